/*
 * Holds a PDAP slave's two flags, locked and semaphore required, on top of the checker memory
 * slave settings. Both flags are saved to storage as the text "true" or "false" and read back with
 * Boolean.parseBoolean. Any other stored text, or null, therefore loads as false. For a peripheral
 * slave no memory region is reported. Equality and hashing extend the parent's with the two flags.
 */
package com.ralvelor.swtools.tee.model.config.rdc.pdap;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCheckerSlaveConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeRdcCheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.ILockableConfig;
import com.ralvelor.swtools.tee.model.config.ISemaphoreConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerMemorySlaveConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.data.Peripheral;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

import java.util.List;
import java.util.Objects;

/**
 * Configuration of a memory slave of the PDAP.<br/>
 * 
 */
public class PdapSlaveConfig extends CheckerMemorySlaveConfig<CheckerSlaveDomainConfig>
        implements ILockableConfig, ISemaphoreConfig {

    /**
     * Both flags start false, so a new config is unlocked and needs no semaphore until set or
     * loaded from storage.
     */
    private boolean locked = false;
    private boolean semaphoreRequired = false;

    public PdapSlaveConfig(final List<CheckerSlaveDomainConfig> slaveDomains,
            final ISlave slave,
            final RelativeMemRegionConfig regionConfig) {
        super(slaveDomains, slave, regionConfig);
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void setLocked(final boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean isSemaphoreRequired() {
        return this.semaphoreRequired;
    }

    @Override
    public void setSemaphoreRequired(final boolean semaphoreRequired) {
        this.semaphoreRequired = semaphoreRequired;
    }

    @Override
    public @Nullable RelativeMemRegionConfig getRelativeMemRegionConfig(final int domainIdx) {
        // peripherals have no memory region
        if (this.getSlave() instanceof Peripheral) {
            // domainIdx is ignored in this branch: any index gives null for a peripheral, so
            // callers must handle null.
            return null;
        }
        return super.getRelativeMemRegionConfig(domainIdx);
    }

    @Override
    public void applyToStorage(final StorageTeeCheckerSlaveConfig storage) {
        super.applyToStorage(storage);
        assert (storage instanceof StorageTeeRdcCheckerSlaveConfig) : "StorageTeeRdcCheckerSlaveConfig storage is expected here";
        final StorageTeeRdcCheckerSlaveConfig storageTeeRdcCheckerSlaveConfig = (StorageTeeRdcCheckerSlaveConfig) storage;
        // Boolean.toString writes exactly "true" or "false", the form that updateFromStorage
        // parses back.
        storageTeeRdcCheckerSlaveConfig.setLocked(Boolean.toString(this.locked));
        storageTeeRdcCheckerSlaveConfig.setSemaphoreRequired(Boolean.toString(this.semaphoreRequired));
    }

    @Override
    public void updateFromStorage(final StorageTeeCheckerSlaveConfig storage,
            final ITemplateProvidable templateProvidable) {
        super.updateFromStorage(storage, templateProvidable);
        assert (storage instanceof StorageTeeRdcCheckerSlaveConfig) : "RDC checker slave config storage expected";
        final StorageTeeRdcCheckerSlaveConfig storageRdc = (StorageTeeRdcCheckerSlaveConfig) storage;
        // parseBoolean gives true only for "true" in any letter case; null, empty or other text
        // gives false.
        this.setLocked(Boolean.parseBoolean(storageRdc.getLocked()));
        this.setSemaphoreRequired(Boolean.parseBoolean(storageRdc.getSemaphoreRequired()));
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Mixes the parent hash with the flags; with both false Objects.hash gives
        // 31*(31+1237)+1237 = 40545, which is added to 31 times the parent hash, wrapping on int
        // overflow.
        result = prime * result + Objects.hash(this.locked, this.semaphoreRequired);
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // The parent comparison runs before the class check, so the parent's own rules decide
        // first.
        if ((obj == null) || (!super.equals(obj))) {
            return false;
        }
        // Requires the exact same class, so an instance of any subclass is never equal to a plain
        // PdapSlaveConfig.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        final PdapSlaveConfig other = (PdapSlaveConfig) obj;
        // Equal only when both flags match, after the parent state already matched.
        if ((this.locked == other.locked) && (this.semaphoreRequired == other.semaphoreRequired)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Prints only the two flags held here, without the parent's state.
        return String.format("PdapSlaveConfig [locked=%s, semaphoreRequired=%s]", Boolean.toString(this.locked),
                Boolean.toString(this.semaphoreRequired));
    }
}

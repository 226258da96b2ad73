/*
 * Holds an RDC slave's enabled and locked flags on top of the checker memory slave settings; the
 * fields are declared near the end of the class. In storage, enabled is passed through as a value
 * while locked is written as "true" or "false" text and parsed back with Boolean.parseBoolean.
 * Equality needs the exact same class, the parent's equality and both flags. The hash is the
 * parent hash plus a hash of the flags. The MRC indexed slave config extends this class and reuses
 * its equality, hashing and text form.
 */
package com.ralvelor.swtools.tee.model.config.rdc.pdap;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCheckerSlaveConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeRdcCheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.IDisableableConfig;
import com.ralvelor.swtools.tee.model.config.ILockableConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerMemorySlaveConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

import java.util.List;
import java.util.Objects;

/**
 * Configuration of a memory slave of the RDC.<br/>
 * 
 */
public class RdcCheckerSlaveConfig extends CheckerMemorySlaveConfig<CheckerSlaveDomainConfig>
        implements ILockableConfig, IDisableableConfig {

    public RdcCheckerSlaveConfig(final List<CheckerSlaveDomainConfig> slaveDomains,
            final ISlave slave,
            final RelativeMemRegionConfig memConfig) {
        super(slaveDomains, slave, memConfig);
    }

    @Override
    public boolean isEnabled() {
        // Reads the field declared further down; it is false until set or loaded.
        return enabled;
    }

    @Override
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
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
    public void applyToStorage(final StorageTeeCheckerSlaveConfig storage) {
        super.applyToStorage(storage);
        assert (storage instanceof StorageTeeRdcCheckerSlaveConfig) : "RDC checker slave config storage expected";
        final StorageTeeRdcCheckerSlaveConfig storageRdc = (StorageTeeRdcCheckerSlaveConfig) storage;
        // enabled goes to storage as a value, while locked goes as the text "true" or "false".
        storageRdc.setEnabled(this.enabled);
        storageRdc.setLocked(Boolean.toString(this.locked));
    }

    @Override
    public void updateFromStorage(final StorageTeeCheckerSlaveConfig storage,
            final ITemplateProvidable templateProvidable) {
        super.updateFromStorage(storage, templateProvidable);
        assert (storage instanceof StorageTeeRdcCheckerSlaveConfig) : "RDC checker slave config storage expected";
        final StorageTeeRdcCheckerSlaveConfig storageRdc = (StorageTeeRdcCheckerSlaveConfig) storage;
        this.setEnabled(storageRdc.getEnabled());
        // Stored text other than "true" in any letter case, including null, loads as unlocked.
        this.setLocked(Boolean.parseBoolean(storageRdc.getLocked()));
    }

    
    @Override
    public int hashCode() {
        // Example: with enabled true and locked false, Objects.hash gives 31*(31+1231)+1237 =
        // 40359, added to the parent hash with int wraparound.
        return super.hashCode()+ Objects.hash(this.enabled, this.locked);
    }

    
    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (!super.equals(obj))) {
            return false;
        }
        // Exact class match, so an indexed MRC slave config, which delegates here, is never equal
        // to a plain RdcCheckerSlaveConfig.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        final RdcCheckerSlaveConfig other = (RdcCheckerSlaveConfig) obj;
        // Equal only when both flags match, after the parent state already matched.
        if ((this.enabled == other.enabled ) && (this.locked == other.locked)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both flags default to false, so a new slave config is disabled and unlocked.
     */
    private boolean enabled = false;
    private boolean locked = false;

    
    @Override
    public String toString() {
        // The class literal keeps this name in subclasses too, so an indexed MRC slave prints as
        // "RdcIndexedCheckerSlaveConfig [RdcCheckerSlaveConfig [enabled=false, locked=false]]".
        return String.format("%s [enabled=%s, locked=%s]", RdcCheckerSlaveConfig.class.getSimpleName(), Boolean.toString(this.enabled), Boolean.toString(this.locked));
    }
    
}

/*
 * Extends the generic checker memory slave config with three XRDC-2 states: an enabled flag, a
 * lock and an exclusive access lock (EAL), which start as false, DISABLED and DISABLED. Both
 * storage methods first let the parent handle the shared fields, then cast the storage to the
 * XRDC-2 subtype to write or read these three values. The lock and EAL are stored by their enum
 * IDs and turned back into enum values with findById. equals and hashCode build on the parent's
 * versions, so two configs match only when the parent's fields and all three states agree.
 */
package com.ralvelor.swtools.tee.model.config.xrdc2;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCheckerSlaveConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeXrdc2CheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.GenericRdcLocks;
import com.ralvelor.swtools.tee.model.config.IDisableableConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.Xrdc2ExclusiveAccessLocks;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerMemorySlaveConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

import java.util.List;
import java.util.Objects;

/**
 * Config for checker slave for XRDC-2
 */
public class Xrdc2CheckerSlaveConfig extends CheckerMemorySlaveConfig<CheckerSlaveDomainConfig>
        implements IXrdc2LockableConfig, IDisableableConfig, IXrdc2ExclusiveAccessLockableConfig {

    /**
     * Enabled state
     */
    private boolean enabled = false;

    /**
     * Lock state
     */
    private GenericRdcLocks lock = GenericRdcLocks.DISABLED;

    /**
     * Exclusive access lock state
     */
    private Xrdc2ExclusiveAccessLocks eal = Xrdc2ExclusiveAccessLocks.DISABLED;

    /**
     * The three states keep their defaults until a setter or updateFromStorage changes them.
     */
    public Xrdc2CheckerSlaveConfig(List<CheckerSlaveDomainConfig> slaveDomains, ISlave slave,
            RelativeMemRegionConfig regionConfig) {
        super(slaveDomains, slave, regionConfig);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public GenericRdcLocks getLock() {
        return lock;
    }

    @Override
    public void setLock(GenericRdcLocks lock) {
        this.lock = lock;
    }

    @Override
    public Xrdc2ExclusiveAccessLocks getExclusiveAccessLock() {
        return eal;
    }

    @Override
    public void setExclusiveAccessLock(Xrdc2ExclusiveAccessLocks eal) {
        this.eal = eal;
    }

    @Override
    public void applyToStorage(StorageTeeCheckerSlaveConfig storage) {
        super.applyToStorage(storage);
        // The parent writes its fields before this check runs. When assertions are off, a storage
        // of the wrong type instead fails at the cast below with a ClassCastException.
        assert (storage instanceof StorageTeeXrdc2CheckerSlaveConfig) : "XRDC2 Checker Slave config storage expected";

        StorageTeeXrdc2CheckerSlaveConfig storageXrdc2 = (StorageTeeXrdc2CheckerSlaveConfig) storage;

        storageXrdc2.setEnabled(enabled);
        // The lock and EAL are written as IDs, the same form that updateFromStorage maps back with
        // findById.
        storageXrdc2.setLocked(lock.getId());
        storageXrdc2.setEal(eal.getId());
    }

    @SuppressWarnings("null")
    @Override
    public void updateFromStorage(StorageTeeCheckerSlaveConfig storage, ITemplateProvidable templateProvidable) {
        super.updateFromStorage(storage, templateProvidable);
        assert (storage instanceof StorageTeeXrdc2CheckerSlaveConfig) : "XRDC2 Checker Slave config storage expected";

        StorageTeeXrdc2CheckerSlaveConfig storageXrdc2 = (StorageTeeXrdc2CheckerSlaveConfig) storage;

        setEnabled(storageXrdc2.isEnabled());

        // set lock config
        String lockedFromStorage = storageXrdc2.getLocked();
        // convert to enum value
        GenericRdcLocks lockedEnumValue = GenericRdcLocks.findById(lockedFromStorage);
        // When the stored ID matches no enum value, the current lock is kept. For a newly created
        // config that is still DISABLED.
        if (lockedEnumValue != null) {
            // set enum lock state
            setLock(lockedEnumValue);
        }

        // set EAL config
        String ealFromStorage = storageXrdc2.getEal();
        // convert to enum value
        Xrdc2ExclusiveAccessLocks ealEnumValue = Xrdc2ExclusiveAccessLocks.findById(ealFromStorage);
        // The EAL follows the same rule: an unmatched ID leaves the current EAL unchanged.
        if (ealEnumValue != null) {
            // set enum EAL state
            setExclusiveAccessLock(ealEnumValue);
        }
    }

    @Override
    public int hashCode() {
        // Adds the hash of the three states to the parent's hash. Objects that are equal have
        // equal parts, so their sums match as equals requires.
        return super.hashCode() + Objects.hash(enabled, lock, eal);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || !super.equals(obj)) {
            return false;
        }

        // Requires the exact same class, so an instance of any subclass never equals an instance
        // of this class.
        if (getClass() != obj.getClass()) {
            return false;
        }

        Xrdc2CheckerSlaveConfig other = (Xrdc2CheckerSlaveConfig) obj;

        return (this.enabled == other.enabled) && this.lock == other.lock && this.eal == other.eal;
    }

    @Override
    public String toString() {
        // Shows the lock and EAL by their IDs rather than their enum names, and labels the EAL as
        // "ea".
        return String.format("%s [enabled=%s, lock=%s, ea=%s]", Xrdc2CheckerSlaveConfig.class.getSimpleName(),
                Boolean.toString(this.enabled), this.lock.getId(), this.eal.getId());
    }
}

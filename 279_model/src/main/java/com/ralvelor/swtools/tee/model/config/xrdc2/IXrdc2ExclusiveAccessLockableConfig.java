package com.ralvelor.swtools.tee.model.config.xrdc2;

import com.ralvelor.swtools.tee.model.config.Xrdc2ExclusiveAccessLocks;

/**
 * Interface providing config of XRDC-2 exclusive access lock register.
 */
public interface IXrdc2ExclusiveAccessLockableConfig {

    /**
     * @return the exclusiveAccessLock
     */
    Xrdc2ExclusiveAccessLocks getExclusiveAccessLock();

    /**
     * @param exclusiveAccessLock the exclusiveAccessLock to set
     */
    void setExclusiveAccessLock(Xrdc2ExclusiveAccessLocks exclusiveAccessLock);
}

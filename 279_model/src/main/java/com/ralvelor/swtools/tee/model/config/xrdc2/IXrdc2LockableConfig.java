package com.ralvelor.swtools.tee.model.config.xrdc2;

import com.ralvelor.swtools.tee.model.config.GenericRdcLocks;

/**
 * Interface providing config of XRDC-2 lock register.
 */
public interface IXrdc2LockableConfig {

    /**
     * @return the lock
     */
    GenericRdcLocks getLock();

    /**
     * @param lock the lock to set
     */
    void setLock(GenericRdcLocks lock);
}

package com.ralvelor.swtools.tee.model.config.xtrdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.XtrdcExclusiveAccessLocks;

/**
 * Configuration for a checker or slave that can set an Exclusive Access Lock
 * for a semaphored master.
 */
public interface IXtrdcExclusiveAccessLockableConfig {

    /**Returns whether this configuration can lock access for an exclusive access capable master.*/
    public boolean isEalAvailable();
    
     /**Returns the checker/slave exclusive access locking functionality for exclusive access 
     * capable masters.<br>
     * <b>NOTE:</b> {@link #isEalAvailable() exclusive access lock} is only supported 
     * on certain Xrdcs/Checkers/Slaves.<br>
     * Check {@link #isEalAvailable()} to see if this call can return non-null and if adding
     * locking functionality is required.
     * @return the current XRDC exclusive access locking functionality level
     * for this Access Checker Slave.*/
    public @Nullable XtrdcExclusiveAccessLocks getExclusiveAccessLock();
    
     /**Sets the checker/slave's exclusive access locking functionality for exclusive access 
     * capable masters.
     * @param exclusiveAccessLock the new XRDC exclusive access locking functionality
     * for this Access Checker Slave.*/
    public void setExclusiveAccessLock(@Nullable XtrdcExclusiveAccessLocks exclusiveAccessLock);

}

package com.ralvelor.swtools.tee.model.scripting.api;

import com.ralvelor.swtools.tee.model.config.AccessPermissions;
import com.ralvelor.swtools.tee.model.config.AccessPrivileges;
import com.ralvelor.swtools.tee.model.data.memorymap.Shareability;

import java.math.BigInteger;

/**
 * Interface to get the configuration of a memory region.
 */
public interface IScriptMpuMemoryRegionConfig extends IScriptMemoryRegionConfig {

    /**
     * @return true if execution is allowed in that memory region configured for an MPU
     */
    public boolean isExecutable();

    /**
     * @return the shareability for that memory region
     */
    public Shareability getShareability();

    /**
     * @return the access permissions for that memory region
     */
    public AccessPermissions getAccessPermissions();

    /**
     * @return the access privileges for that memory region
     */
    public AccessPrivileges getAccessPrivileges();

    /**
     * The type of this attribute config decides whether inner and outer attributes exist, as they
     * are null for Device memory.
     */
    public IScriptMpuMemAttrConfig getSelectedAttrConfig();
    
	/**
	 * Kept as a BigInteger, like the addresses and the size.
	 */
	public BigInteger getSubRegionDisable();
}

package com.ralvelor.swtools.tee.model.scripting.api;

import java.math.BigInteger;

/**
 * Interface to get the configuration of a memory region.
 */
public interface IScriptMemoryRegionConfig
{

    /**
     * @return The start address of the memory region.
     */
    public BigInteger getStartAddr();

    /**
     * @return The start address of the memory region as a HEX string.
     */
    public String getStartAddrHex();

    /**
     * @return The end address of the memory region.
     */
    public BigInteger getEndAddr();

    /**
     * @return The end address of the memory region as a HEX string.
     */
    public String getEndAddrHex();

    /**
     * @return The size of the region as a BigInteger.
     */
    public BigInteger getSize();

    /**
     * @return The size of the region as a HEX string.
     */
    public String getSizeHex();

    /**
     * @return the id of the security level of the memory region
     */
    public String getSecurityLevelId();

    /**
     * @return true if the region is enabled, false otherwise
     */
    public boolean isEnabled();
}

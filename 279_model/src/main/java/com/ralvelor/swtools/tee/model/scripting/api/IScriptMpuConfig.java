package com.ralvelor.swtools.tee.model.scripting.api;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;

/**
 * Interface containing the current MPU configuration of one master.
 * <br>The MPU config can contain either a single MPU bank, or two MPU banks, secure and nonsecure.
 * Call getNonSecureMpuConfig and getSecureMpuConfig to get the MPU configuration for each bank.
 * Call getSingularMpuConfig to get the MPU configuration for the single MPU.
 */
public interface IScriptMpuConfig {

    /**
     * @return the master ids that are associated to this MPU config, or null
     */
    public @Nullable Collection<String> getMastersIds();

    /**
     * A single MPU is configured.
     * 
     * @return The configuration of the singular MPU, null if none
     */
    public @Nullable IScriptMpuBankConfig getSingularMpuConfig();

    /**
     * A secure and non-secure MPU is configured.
     * 
     * @return The configuration of the secure MPU, null if none
     */
    public @Nullable IScriptMpuBankConfig getSecureMpuConfig();

    /**
     * A secure and non-secure MPU is configured.
     * 
     * @return The configuration of the non-secure MPU, null if none
     */
    public @Nullable IScriptMpuBankConfig getNonSecureMpuConfig();

}

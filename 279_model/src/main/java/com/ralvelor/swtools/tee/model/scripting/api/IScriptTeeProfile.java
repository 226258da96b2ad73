package com.ralvelor.swtools.tee.model.scripting.api;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.scripting.api.IScriptProfile;

import java.util.List;

/**
 * API for TEE script profiles. All possible properties and settings can be retrieved via this API.
 */
public interface IScriptTeeProfile extends IScriptProfile, IScriptTeeFunctionalGroupBase {

	/**
	 * @deprecated use {@link #getFunctionalGroup(String)} 
	 */
	@Deprecated
	public @Nullable IScriptTeeFunctionalGroup getFunctinalGroup(String id);
	
	/**
	 * May return null, so check the result before use.
	 */
	public @Nullable IScriptTeeFunctionalGroup getFunctionalGroup(String id);
	
	/**
	 * @deprecated use {@link #getFunctionalGroups()}
	 */
	@Deprecated
	public List<? extends IScriptTeeFunctionalGroup> getFunctinalGroups();	
	
	public List<? extends IScriptTeeFunctionalGroup> getFunctionalGroups();
	
	/**
	 * Tool-level options, separate from getGlobalOptionsConfig of the base interface.
	 */
	public IScriptGlobalOptionsConfig getToolOptionsConfig();
	
	/**
	 * The deprecated bank getters below cover only one singular bank or one secure and non-secure
	 * pair. getMpuConfigs covers every master.
	 */
	public int getMpuCount();
	
    /**
     * @deprecated Use {@link #getMpuConfigs()}.
     * A single MPU is configured.
     * 
     * @return The configuration of the singular MPU, null if none
     */
    @Deprecated
    public @Nullable IScriptMpuBankConfig getSingularMpuConfig();

    /**
     * @deprecated Use {@link #getMpuConfigs()}.
     * A secure and non-secure MPU is configured.
     * 
     * @return The configuration of the secure MPU, null if none
     */
    @Deprecated
    public @Nullable IScriptMpuBankConfig getSecureMpuConfig();

    /**
     * @deprecated Use {@link #getMpuConfigs()}.
     * A secure and non-secure MPU is configured.
     * 
     * @return The configuration of the non-secure MPU, null if none
     */
    @Deprecated
    public @Nullable IScriptMpuBankConfig getNonSecureMpuConfig();	
	
	/**
	 * @deprecated use {@link #getYaml()}
	 */
	@Deprecated
	public String getFunctionYaml();
	
	/**
	 * @return true if code is generated only for registers modified by the user
	 */
	public boolean isGenerateCodeModifiedRegistersOnly();
	
	/**
	 * Id of the selected core, as a string.
	 */
	public String getSelectedCoreId();
	
}

/*
 * Adapts a TEE profile to the scripting API by wrapping each of its functional groups in a
 * ScriptTeeFunctionalGroup and passing most configuration queries to one of them, the default
 * group. The default group is the first group reporting that it is called from default init; if
 * none reports that, the first group in the list is used. Queries about the whole profile, such as
 * tool options, MPU count, MCU data and the full YAML, go straight to the wrapped TeeProfile. The
 * selected core comes from the shared configuration singleton, not from the profile.
 */
package com.ralvelor.swtools.tee.model.scripting.api;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTool;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.config.sau.SauConfig;
import com.ralvelor.swtools.tee.model.scripting.ScriptSubModule;
import com.ralvelor.swtools.tee.model.scripting.ScriptTeeFunctionalGroup;
import com.ralvelor.swtools.tee.model.yaml.TeeProfileInfo;
import com.ralvelor.swtools.tee.model.yaml.TeeYamlConverter;
import com.ralvelor.swtools.utils.registers.IRegistersInfo;
import com.ralvelor.swtools.utils.scripting.ScriptDependencyHelper;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;
import com.ralvelor.swtools.utils.scripting.api.IScriptDependencyHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implementation of {@link IScriptTeeProfile} interface.
 */
public class ScriptTeeProfile extends ScriptSubModule implements IScriptTeeProfile {

	/**
	 * Wrapped profile; read on every profile-level query, so later changes to it show through the
	 * getters.
	 */
	private final TeeProfile teeProfile;
	/**
	 * Built once in the constructor in the profile's group order, which decides which group wins
	 * in getDefaultFunctionalGroup and getFunctionalGroup.
	 */
	private final List<ScriptTeeFunctionalGroup> functionalGroups;
	/**
	 * One helper per instance, created with an empty list; getDependencyHelper hands out this same
	 * object each time.
	 */
	private final ScriptDependencyHelper dependencyHelper = new ScriptDependencyHelper(new ArrayList<>(),
			false);

	/**
	 * Constructs a ScriptTeeProfile class with the given teeProfile.
	 *
	 * @param teeProfile the TEEProfile module to be wrapped.
	 */
	public ScriptTeeProfile(TeeProfile teeProfile) {
		// The superclass receives the profile's security peripheral config, not the profile
		// itself.
		super(teeProfile.getSecurityPeripheralConfig());
		this.teeProfile = teeProfile;
		// Each group is told whether YAML is enabled on the profile, so group-level YAML follows
		// the same switch as getYaml.
		this.functionalGroups = teeProfile.getFnGroups().stream()
				.map(fg -> new ScriptTeeFunctionalGroup(fg, teeProfile.isYamlEnabled()))
				.collect(CollectorsUtils.toList());
	}

	@Override
	public IScriptInterruptsConfig getInterruptsConfig() {
		return getDefaultFunctionalGroup().getInterruptsConfig();
	}

	@Override
	public List<IScriptInterruptsConfig> getInterruptsConfigs() {
		return getDefaultFunctionalGroup().getInterruptsConfigs();
	}


	@Override
	public String getFunctionYaml() {
		// safeString is applied to the group's YAML before it is returned.
		return UtilsText.safeString(getDefaultFunctionalGroup().getYaml());
	}

	public String getToolName() {
		return "TEE";
	}

	public String getToolVersion() {
		return StorageTeeTool.TOOL_VERSION;
	}

	public IMcuInfo getMcuInfo() {
		return teeProfile.getMcu();
	}

	@Nullable
	public String getYaml() {
		// When YAML is disabled, null is returned instead of building a converter.
		if (teeProfile.isYamlEnabled()) {
			// Builds YAML for the whole profile through TeeProfileInfo, unlike getFunctionYaml,
			// which covers only the default group.
			return new TeeYamlConverter().createYamlProfile(new TeeProfileInfo(teeProfile));
		}
		return null;
	}

	public IScriptDependencyHelper getDependencyHelper() {
		return dependencyHelper;
	}


	@Override
	public IScriptPinsConfig getPinsConfig() {
		return getDefaultFunctionalGroup().getPinsConfig();
	}

	@Override
	public IScriptTriggersConfig getTriggersConfig() {
		return getDefaultFunctionalGroup().getTriggersConfig();
	}

	@Nullable
	@Override
	public IScriptSauConfig getSauConfig() {
		return getDefaultFunctionalGroup().getSauConfig();
	}

	@Override
	public List<SauConfig> getSauConfigs() {
		return getDefaultFunctionalGroup().getSauConfigs();
	}

	@Nullable
	@Override
	public IScriptMpuBankConfig getSingularMpuConfig() {
		// Shared with the secure and non-secure getters: each takes the first MPU config of the
		// default group and returns null when there is none.
		IScriptMpuConfig firstMpusConfig = getFirstMpuConfig();
		return (firstMpusConfig == null) ? null : firstMpusConfig.getSingularMpuConfig();
	}

	@Nullable
	@Override
	public IScriptMpuBankConfig getSecureMpuConfig() {
		IScriptMpuConfig firstMpusConfig = getFirstMpuConfig();
		return (firstMpusConfig == null) ? null : firstMpusConfig.getSecureMpuConfig();
	}

	@Nullable
	@Override
	public IScriptMpuBankConfig getNonSecureMpuConfig() {
		IScriptMpuConfig firstMpusConfig = getFirstMpuConfig();
		return (firstMpusConfig == null) ? null : firstMpusConfig.getNonSecureMpuConfig();
	}

	@Override
	public IScriptMemoryConfig getUserMemConfig() {
		return getDefaultFunctionalGroup().getUserMemConfig();
	}

	@Override
	public IScriptGlobalOptionsConfig getGlobalOptionsConfig() {
		return getDefaultFunctionalGroup().getGlobalOptionsConfig();
	}

	@Override
	public boolean isGenerateCodeModifiedRegistersOnly() {
		return teeProfile.isGenerateCodeModifiedRegistersOnly();
	}

	@Override
	public boolean hasError(Object config) {
		return getDefaultFunctionalGroup().hasError(config);
	}

	@Override
	public IRegistersInfo getRegistersInfo() {
		return getDefaultFunctionalGroup().getRegistersInfo();
	}

	@Override
	public int getMpuCount() {
		return teeProfile.getMpuCount();
	}

	@Nullable
	public IRegistersDatabaseAPI getRegistersDB() {
		// Reads the registers database from the MCU on each call instead of caching it.
		return teeProfile.getMcu().getRegistersDb();
	}

	@Override
	public List<? extends IScriptMpuConfig> getMpuConfigs() {
		return getDefaultFunctionalGroup().getMpuConfigs();
	}

	@Nullable
	@Override
	public IScriptMpuConfig getMpuConfig(String masterId) {
		// Lookup by master ID is done by the default group; null is allowed when nothing matches.
		return getDefaultFunctionalGroup().getMpuConfig(masterId);
	}

	@Nullable
	private IScriptMpuConfig getFirstMpuConfig() {
		// Null when the default group has no MPU configs; the three MPU bank getters rely on that
		// null.
		return CollectionsUtils.firstOrNull(getMpuConfigs());
	}

	private ScriptTeeFunctionalGroup getDefaultFunctionalGroup() {
		// First match wins, so if several groups are called from default init, the earliest one in
		// the profile's order is used.
		for (ScriptTeeFunctionalGroup functionalGroup : functionalGroups) {
			if (functionalGroup.isCalledFromDefaultInit()) {
				return functionalGroup;
			}
		}

		// Fallback when no group is flagged: the first group in the list.
		return CollectionsUtils.first(functionalGroups);
	}

	@Nullable
	@Override
	public IScriptTeeFunctionalGroup getFunctinalGroup(String functionalGroupName) {
		// Alias of getFunctionalGroup with the same lookup and the same result.
		return getFunctionalGroup(functionalGroupName);
	}

	@Nullable
	@Override
	public IScriptTeeFunctionalGroup getFunctionalGroup(String functionalGroupName) {
		// Linear search in list order; with duplicate names the first group returns.
		for (ScriptTeeFunctionalGroup functionalGroup : functionalGroups) {
			// Objects.equals lets a null name match a group whose name is also null.
			if (Objects.equals(functionalGroupName, functionalGroup.getName())) {
				return functionalGroup;
			}
		}
		// Null when no group has that name.
		return null;
	}

	@Override
	public List<? extends IScriptTeeFunctionalGroup> getFunctinalGroups() {
		// Returns the field list itself, the same object that getFunctionalGroups returns.
		return functionalGroups;
	}

	@Override
	public List<? extends IScriptTeeFunctionalGroup> getFunctionalGroups() {
		return functionalGroups;
	}

	@Override
	public IScriptGlobalOptionsConfig getToolOptionsConfig() {
		return teeProfile.getToolOptionsConfig();
	}

	@Override
	public String getSelectedCoreId() {
		// Reads the process-wide shared configuration, so the result does not depend on this
		// profile.
		ISharedConfiguration sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		ProcessorCore selectedCore = sharedConfiguration.getCommonConfig().getSelectedCore();

		// With no core selected, the ID of the CORE_NOT_SELECTED constant is returned, so the
		// result is never null.
		return (selectedCore != null) ? selectedCore.getID() : ProcessorCore.CORE_NOT_SELECTED.getID();
	}

	@Override
	public IScriptCrossbarSwitchConfig getCrossbarSwitchConfig() {
		return getDefaultFunctionalGroup().getCrossbarSwitchConfig();
	}
}

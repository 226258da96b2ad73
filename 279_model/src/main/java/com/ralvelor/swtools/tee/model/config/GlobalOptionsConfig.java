/*
 * Holds the editable global option configs of a trust model and their groups, keyed by option id
 * and by group name, in insertion order. A build starts with createToolOptions or
 * createGlobalOptions. The first adds the output-type and legacy-source-names options plus the
 * tool-scoped options, and the second adds only the options outside tool scope. Both clear the
 * option map and then rebuild the group configs, which look their options up in that map, so
 * groups must be built after options. Stored values and disabled group names are applied
 * afterwards through the update methods. Lookups by an absent id fall back to a default, null or
 * false.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.stream.StreamsUtils;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeDisabledGlobalOptionsGroup;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeGlobalOption;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTool;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.trust_model.GlobalOptionGroup;
import com.ralvelor.swtools.tee.model.data.trust_model.GlobalOptions;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptBitFieldsProvidable;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptGlobalOptionsConfig;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class GlobalOptionsConfig implements IScriptGlobalOptionsConfig {

	public static final String TOOL_SCOPE = "tool";
	/**
	 * Global option that marks everything behind the AHB secure controller IDAU as non-secure
	 */
	public static final String GLB_OPT_AHBSC_IDAU_DISABLED = "AHB_MISC_CTRL_REG_IDAU_ALL_NS";
	/**
	 * Global option that marks everything behind the AHB secure controller IDAU as non-secure for the cm33_core1 core
	 */
	public static final String AGLOBAL_OPT_AHBSC_SENSE_IDAU_DISABLED = "AHB_SENSE_MISC_CTRL_REG_IDAU_ALL_NS";
	/**
	 * Global option that marks everything behind the AHB media secure controller IDAU as non-secure
	 */
	public static final String AGLOBAL_OPT_AHBSC_MEDIA_IDAU_DISABLED = "AHB_MEDIA_MISC_CTRL_REG_IDAU_ALL_NS";

	/** Global option that marks the IDAU configuration as valid through the TRDC */
	public static final String GLB_OPT_TRDC_IDAU_ENABLED = "TRDC_IDAU_CR_VLD";

	public static final String GLB_OPT_OUTPUT_TYPE = "_output_type_";
	public static final String GLB_OPT_LEGACY_SOURCE_NAMES = "_legacy_source_names_";

	//MRC FLOW PROT Global
	public static final String GLB_OPT_FLW_ENABLED = "TDRC_FLW_CTL_V";
	public static final String GLB_OPT_FLW_ABASE = "TRDC_FLW_ABASE";
	public static final String GLB_OPT_FLW_CNT = "TRDC_FLW_BCNT";

	/**
	 * Option configs by option id; LinkedHashMap keeps creation order, which is the order used for
	 * storage, bit field infos and validation problems.
	 */
	private Map<String, IOptionConfig> globalOptionConfigs;
	/**
	 * Group configs by group name; a later group with an already used name, nested ones included,
	 * replaces the earlier entry.
	 */
	private Map<String, GlobalOptionsGroupConfig> groupConfigs;

	GlobalOptionsConfig() {
		globalOptionConfigs = new LinkedHashMap<>();
		groupConfigs = new LinkedHashMap<>();
	}

	public static boolean isToolOption(String id) {
		return StorageTeeTool.isToolOption(id);
	}

	/**
	 * Factory method to create the tool-scoped GlobalOptions configs found into device configuration in {@link GlobalOptionGroup} list.
	 *
	 * @param mcu Mcu instance
	 */
	void createToolOptions(IMcu mcu) {
		// Drops configs from any earlier build; groupConfigs is cleared separately in
		// createGroupEnableConfigs.
		globalOptionConfigs.clear();
		addGlobalOutputTypeOption(mcu);
		addGlobalLegacySourceNamesOption(mcu);
		Collection<String> newOptions = createGlobalOptionsConfigs(mcu.getTrustModel().getGlobalOptionsGroups(), mcu, true, true);
		createGroupEnableConfigs(mcu);
		// Receives only the tool-scoped ids collected by the walk, including ids whose factory
		// call returned null, but not the output-type and legacy ids added above.
		StorageTeeTool.updateToolOptions(newOptions);
	}

	/**
	 * Factory method to create the non tool-scoped GlobalOptions configs found into device configuration in {@link GlobalOptionGroup} list.
	 *
	 * @param mcu Mcu instance
	 */
	void createGlobalOptions(IMcu mcu) {
		globalOptionConfigs.clear();
		createGlobalOptionsConfigs(mcu.getTrustModel().getGlobalOptionsGroups(), mcu, true, false);
		createGroupEnableConfigs(mcu);
	}

	/**
	 * A group is visited only when its tool scope matches toolScope, and a skipped group takes all
	 * its subgroups with it. An option is enabled only when its own group and every ancestor
	 * generate defaults, e.g. parent false and child true gives false. Returned ids include
	 * options for which the factory returned null.
	 */
	private Collection<String> createGlobalOptionsConfigs(List<GlobalOptionGroup> groups, IMcu mcu, boolean parentEnabled, boolean toolScope) {
		Set<String> optionsIds = new HashSet<>();
		groups.forEach(group -> {
			if (toolScope == group.checkScope(TOOL_SCOPE)) {
				group.getOptions().forEach(option -> {
					String optionId = option.getId();
					optionsIds.add(optionId);
					boolean isGroupEnabled = group.isGenerateDefault() && parentEnabled;
					IOptionConfig optionConfig = GlobalOptionConfigFactory.create(mcu, option, isGroupEnabled);
					if (optionConfig != null) {
						// A later option with the same id replaces the earlier config.
						globalOptionConfigs.put(optionId, optionConfig);
					}
				});
				// Subgroups receive this group's generateDefault flag combined with parentEnabled.
				optionsIds.addAll(createGlobalOptionsConfigs(group.getGroups(), mcu, group.isGenerateDefault() && parentEnabled, toolScope));
			}
		});
		return optionsIds;
	}

	private void createGroupEnableConfigs(IMcu mcu) {
		groupConfigs.clear();
		createGroupConfigs(mcu.getTrustModel().getGlobalOptionsGroups());
	}

	/**
	 * Builds configs for every group regardless of scope; options with no entry in the option map
	 * (other scope or null from the factory) are dropped by filterNull, so a group may hold no
	 * options. Subgroups are built and registered in groupConfigs before their parent, because the
	 * recursive call runs as a constructor argument.
	 */
	private List<GlobalOptionsGroupConfig> createGroupConfigs(List<GlobalOptionGroup> groups) {
		List<GlobalOptionsGroupConfig> result = new ArrayList<>();
		groups.forEach(group -> {
			List<IOptionConfig> optionConfigs = StreamsUtils.<IOptionConfig> filterNull(group.getOptions().stream()
					.map(option -> getGlobalOptionConfigMap().get(option.getId()))).collect(Collectors.toList());
			String name = group.getName();
			GlobalOptionsGroupConfig globalOptionConfig = new GlobalOptionsGroupConfig(group, optionConfigs, createGroupConfigs(group.getGroups()),
					group.isGenerateDefault());
			result.add(globalOptionConfig);
			groupConfigs.put(name, globalOptionConfig);
		});
		return result;
	}

	private void addGlobalOutputTypeOption(IMcu mcu) {
		GlobalOptions globalOptions = mcu.getTrustModel().getGlobalOptions();
		boolean isAllowed = globalOptions == null || globalOptions.isOutputTypeOptionAllowed();
		// The option is added only when output type is allowed (or there are no GlobalOptions) and
		// the MCU has a compiled ROM script, with C_CODE as default.
		if (isAllowed && mcu.getCompiledRomScript() != null) {
			globalOptionConfigs.put(GLB_OPT_OUTPUT_TYPE,
					new EnumOptionConfig<>(OutputType.values(), OutputType.C_CODE, GLB_OPT_OUTPUT_TYPE, //
							Messages.get().GlobalOptionsConfig_OutputType_Label, //
							Messages.get().GlobalOptionsConfig_OutputType_Tooltip));
		}
	}

	private void addGlobalLegacySourceNamesOption(IMcu mcu) {
		GlobalOptions globalOptions = mcu.getTrustModel().getGlobalOptions();
		if (globalOptions == null || globalOptions.isLegacySourceNameOptionAllowed()) {
			globalOptionConfigs.put(GLB_OPT_LEGACY_SOURCE_NAMES, //
					GlobalOptionConfigFactory.createBooleanOptionWithoutBitFields(GLB_OPT_LEGACY_SOURCE_NAMES, 0, //
							Messages.get().GlobalOptionsConfig_LegacySourceNames_Label, //
							Messages.get().GlobalOptionsConfig_LegacySourceNames_Tooltip));
		}
	}

	public Map<String, IOptionConfig> getGlobalOptionConfigMap() {
		return globalOptionConfigs;
	}

	List<StorageTeeGlobalOption> getGlobalOptionsToStorage() {
		// Only savable configs are written, each as its id and current string value.
		return globalOptionConfigs.entrySet().stream().map(Map.Entry::getValue).filter(IOptionConfig::isSavable)
				.map(cfg -> new StorageTeeGlobalOption(cfg.getOptionId(), cfg.getValueAsString())).collect(CollectorsUtils.toList());
	}

	void updateOptionsFromStorage(Map<String, String> globalOptionsMap) {
		// An empty map means nothing was stored, so no default is forced; otherwise the caller's
		// map is modified in place.
		if (!globalOptionsMap.isEmpty()) {
			// Stored projects without this option get legacy source names enabled.
			globalOptionsMap.putIfAbsent(GlobalOptionsConfig.GLB_OPT_LEGACY_SOURCE_NAMES, "yes");
		}
		// Only ids present both here and in storage are set; stored ids without a config are
		// ignored and configs without a stored value keep their current value.
		globalOptionConfigs.entrySet().forEach(entry -> {
			String value = globalOptionsMap.get(entry.getKey());
			if (value != null) {
				entry.getValue().setValue(value);
			}
		});
	}

	/**
	 * Only disabled groups are stored, since updateGroupsFromStorage treats any unlisted group as
	 * enabled.
	 */
	public List<StorageTeeDisabledGlobalOptionsGroup> getGlobalOptionsGroupsToStorage() {
		List<StorageTeeDisabledGlobalOptionsGroup> result = new ArrayList<>();
		groupConfigs.values().forEach(config -> {
			if (!config.isEnabled()) {
				result.add(new StorageTeeDisabledGlobalOptionsGroup(config.getName()));
			}
		});
		return result;

	}

	public void updateGroupsFromStorage(@Nullable List<StorageTeeDisabledGlobalOptionsGroup> groups) {
		// With no stored list every group is enabled; otherwise a group is enabled exactly when
		// its name is not listed, and listed names without a group are ignored.
		if (groups != null) {
			Set<String> disabledGroupNamesFromStorage = groups.stream().map(group -> group.getName()).collect(Collectors.toSet());
			groupConfigs.forEach((name, config) -> {
				config.setEnable(!disabledGroupNamesFromStorage.contains(name));
			});
		} else {
			groupConfigs.forEach((name, config) -> {
				config.setEnable(true);
			});
		}
	}

	/**
	 * Checks the matching AHB secure controller global option for the core in order to know if the IDAU should be set to full non-secure.
	 * <p>
	 * In case that global option is not found, the TRDC IDAU_CR_VLD global option is checked instead.
	 *
	 * @param core for which it is necessary to be check
	 * @return the value of the matching AHB secure controller global option, or else the negated value of the TRDC IDAU_CR_VLD global option,
	 *         or else false
	 */
	boolean isIdauAllNonSecure(@Nullable String core) {
		// A null core or any core other than cm33_core1 uses the general AHB secure controller
		// option. Example: for cm33_core1 with no sense option and a TRDC option set to true, the
		// result is false.
		String idauDisabledId = GLB_OPT_AHBSC_IDAU_DISABLED;
		if (core != null && core.equals("cm33_core1")) {
			idauDisabledId = AGLOBAL_OPT_AHBSC_SENSE_IDAU_DISABLED;

		}
		Boolean ahbscOption = getBooleanOptionOrNull(idauDisabledId);
		if (ahbscOption != null) {
			return ahbscOption;
		}

		Boolean trdcOption = getBooleanOptionOrNull(GLB_OPT_TRDC_IDAU_ENABLED);
		if (trdcOption != null) {
			return !trdcOption;
		}
		return false;
	}

	@Deprecated
	boolean isAllGlobalEnabled() {
		// Returns true only when all three options exist as boolean configs and are true; a
		// missing one counts as false.
		if (getBooleanOption("TRDC_CR_GVLDM", false) && getBooleanOption("TRDC_CR_GVLDB", false) && getBooleanOption("TRDC_CR_GVLDR", false)) {
			return true;
		}
		return false;
	}

	public boolean getBooleanOption(String id, boolean defaultValue) {
		IOptionConfig config = getGlobalOptionConfigMap().get(id);
		// A config of another kind under this id, such as a text option, yields the default rather
		// than a cast failure.
		if (config instanceof IBooleanOptionConfig) {
			return ((IBooleanOptionConfig) config).asBooleanOption();
		}
		return defaultValue;
	}

	public @Nullable Boolean getBooleanOptionOrNull(String id) {
		IOptionConfig config = getGlobalOptionConfigMap().get(id);
		// Null distinguishes a missing or non-boolean option from a false one, which
		// isIdauAllNonSecure relies on for its fallback.
		if (config instanceof IBooleanOptionConfig) {
			return ((IBooleanOptionConfig) config).asBooleanOption();
		}
		return null;
	}

	public void setBooleanOption(String id, boolean value) {
		IOptionConfig config = getGlobalOptionConfigMap().get(id);
		// Missing or non-boolean ids are silently ignored.
		if (config instanceof IBooleanOptionConfig) {
			((IBooleanOptionConfig) config).setAsBooleanOption(value);
		}
	}

	public void setOptionValue(String optionId, String itemId) {
		IOptionConfig config = getGlobalOptionConfigMap().get(optionId);
		// The value is passed on unchecked; each config decides how to store or validate it.
		if (config != null) {
			config.setValue(itemId);
		}
	}

	@Override
	public boolean getOptionValue(String optionId) {
		// Missing and non-boolean options both read as false.
		return getBooleanOption(optionId, false);
	}

	public @Nullable String getOptionValueAsString(String optionId) {
		IOptionConfig config = getGlobalOptionConfigMap().get(optionId);
		if (config != null) {
			return config.getValueAsString();
		}
		return null;
	}

	public Map<String, GlobalOptionsGroupConfig> getGroupConfigMap() {
		return groupConfigs;
	}

	@Override
	public boolean isGlobalOptionEnabled(String optionId) {
		IOptionConfig optionConfig = getGlobalOptionConfigMap().get(optionId);
		if (optionConfig != null) {
			return optionConfig.isEnabled();
		}
		return false;
	}

	@Override
	public boolean isGlobalOptionsGroupEnabled(String groupName) {
		GlobalOptionsGroupConfig globalOptionsGroupConfig = getGroupConfigMap().get(groupName);
		if (globalOptionsGroupConfig != null) {
			return globalOptionsGroupConfig.isEnabled();
		}
		return false;
	}

	@Override
	public List<BitFieldInfo> getBitFieldsInfo() {
		return getBitFieldsInfo(true);
	}

	public List<BitFieldInfo> getBitFieldsInfo(boolean ignoreDisabled) {
		Predicate<IOptionConfig> isBfProvidable = IScriptBitFieldsProvidable.class::isInstance;
		// With ignoreDisabled false every bit-field-providing config contributes; configs of other
		// kinds never do.
		Predicate<IOptionConfig> isEnabled = ignoreDisabled ? IOptionConfig::isEnabled : enabled -> true;
		return globalOptionConfigs.values().stream() //
				.filter(isBfProvidable.and(isEnabled)) //
				.map(bfProvidable -> ((IScriptBitFieldsProvidable) bfProvidable).getBitFieldsInfo()) //
				.flatMap(Collection::stream).collect(Collectors.toList());
	}

	/**
	 * Validate the options config and issue a error message for each invalid one
	 *
	 * @return a list with all validation issues
	 */
	public Collection<TeeProblemWithResource> validateOptionsConfig() {
		Map<String, IOptionConfig> options = getGlobalOptionConfigMap();
		// Valid options return null from validate and are dropped, leaving one problem per invalid
		// option.
		return StreamsUtils.<TeeProblemWithResource> filterNull(options.values().stream().map(IOptionConfig::validate)).collect(Collectors.toList());
	}

	@Override
	public String toString() {
		return String.format("%s [globalOptionConfigs=%s]", getClass().getSimpleName(), CollectionsUtils.firstN(globalOptionConfigs, 3));
	}
}

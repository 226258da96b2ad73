/*
 * Node of the group config tree: it pairs a trust-model group with the configs of its options and
 * sub-groups. setEnable records the group's flag and pushes the resulting enabled state down to
 * every option below it, without changing any sub-group's own flag.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.tee.model.data.trust_model.GlobalOptionGroup;

import java.util.List;

public class GlobalOptionsGroupConfig {

	private final GlobalOptionGroup groupModel;
	private final List<IOptionConfig> optionConfigs;
	private final List<GlobalOptionsGroupConfig> subGroupConfigs;
	/**
	 * The group's own flag; it can be true while the options stay disabled because an ancestor is
	 * disabled.
	 */
	private boolean enabled;

	public GlobalOptionsGroupConfig(GlobalOptionGroup groupModel, List<IOptionConfig> optionConfigs, List<GlobalOptionsGroupConfig> subGroupConfigs,
			boolean enabled) {
		this.groupModel = groupModel;
		this.optionConfigs = optionConfigs;
		this.subGroupConfigs = subGroupConfigs;
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnable(boolean enable) {
		enabled = enable;
		enableGroupOptions(enable);
	}

	private void enableGroupOptions(boolean enable) {
		optionConfigs.forEach(option -> option.setEnabled(enable));
		// A sub-group's options are enabled only when this push enables and the sub-group's own
		// flag is set. So re-enabling a parent leaves a disabled child's options disabled.
		subGroupConfigs.forEach(subconfig -> subconfig.enableGroupOptions(enable && subconfig.isEnabled()));
	}

	public String getName() {
		return groupModel.getName();
	}

	public GlobalOptionGroup getGroupModel() {
		return groupModel;
	}

	public List<GlobalOptionsGroupConfig> getSubGroupConfigs() {
		return subGroupConfigs;
	}

	public List<IOptionConfig> getOptionConfigs() {
		return optionConfigs;
	}

}

package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Register settings assigned to a config value; see IConfigValue.
 */
public interface IAssignConfiguration {
	@NonNull RegistersSettings getRegistersSettings();
	boolean isActive();
	/** 
	 * Update parent configuration value to make it active.
	 * Usually call it when assignment is changed to be Active.
	 */
	void updateParentConfigValue();
}

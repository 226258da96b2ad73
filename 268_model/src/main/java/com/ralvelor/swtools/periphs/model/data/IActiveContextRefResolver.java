package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;
import com.ralvelor.swtools.periphs.model.data.setting.ISetting;

import java.util.Map;

/**
 * Interface for resolving setting reference in model elements that are in configuration set of selected mode or
 * quick_selection.
 */
public interface IActiveContextRefResolver {
	/**
	 * Resolve setting reference.
	 * 
	 * @param activeContext The current active context. (Either mode or quicksetting)
	 * @param settings Map of settings that were defined in the processed configuration set(s)
	 * @param configComp The configuration component that owns the reference
	 * @param settingRefID The ID of setting that should be resolved
	 */
	void resolve(@NonNull IID activeContext, @NonNull Map<String, ISetting> settings,
			@Nullable ConfigurationComponent configComp, @NonNull String settingRefID);
}

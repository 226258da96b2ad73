/*
 * Common base for script-facing wrappers of one global option, forwarding ID, label and
 * description to the wrapped option. Subclasses add the typed value and a type tag.
 */
package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.globaloptions.IGlobalOption;
import com.ralvelor.swtools.core.service.scriptapi.IGlobalOptionAPI;

/**
 * Internal implementation class for the global option API for IComponen, IProject, IProcessor etc.
 */
@NonNullByDefault
abstract public class AGlobalOptionAPI<T extends IGlobalOption<?>> implements IGlobalOptionAPI {

	/**
	 * Package-private so subclasses read the value straight from the wrapped option.
	 */
	T option;

	public AGlobalOptionAPI(T option) {
		this.option = option;
	}

	@Override
	public @NonNull String getId() {
		return option.getId();
	}

	@Override
	public @Nullable String getDescription() {
		// The description is passed through UtilsText.safeString before being returned.
		return UtilsText.safeString(option.getDescription());
	}

	@Override
	public @NonNull String getLabel() {
		return option.getLabel();
	}

}

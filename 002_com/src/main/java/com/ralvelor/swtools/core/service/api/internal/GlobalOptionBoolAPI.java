/*
 * Exposes a boolean global option to scripts, reading its value live from the wrapped option on
 * every call.
 */
package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptionBool;
import com.ralvelor.swtools.core.service.scriptapi.IGlobalOptionBoolAPI;

@NonNullByDefault
public class GlobalOptionBoolAPI extends AGlobalOptionAPI<IGlobalOptionBool> implements IGlobalOptionBoolAPI {

	public GlobalOptionBoolAPI(IGlobalOptionBool option) {
		super(option);
	}

	@Override
	public @NonNull String getType() {
		// Fixed type tag telling script callers to read the value as a boolean.
		return "bool"; //$NON-NLS-1$
	}

	@Override
	public boolean getValue() {
		return option.getValue();
	}
}

/*
 * Exposes a string global option to scripts, returning the wrapped option's current value on each
 * call.
 */
package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptionString;
import com.ralvelor.swtools.core.service.scriptapi.IGlobalOptionStringAPI;

/**
 * Internal implementation class for the global option API for IComponen, IProject, IProcessor etc.
 */
@NonNullByDefault
public class GlobalOptionStringAPI extends AGlobalOptionAPI<IGlobalOptionString> implements IGlobalOptionStringAPI {

	public GlobalOptionStringAPI(IGlobalOptionString option) {
		super(option);
	}

	@Override
	public @NonNull String getType() {
		// Fixed type tag telling script callers to read the value as text.
		return "string"; //$NON-NLS-1$
	}

	@Override
	public @NonNull String getValue() {
		return option.getValue();
	}

}

package com.ralvelor.swtools.utils;

import com.ralvelor.swtools.common.utils.NonNull;

public class FunctionalGroupUtils {

	/* Valid name: letter or underscore followed by up to 127 letters, digits or underscores */
	public static boolean isNameValid(@NonNull final String fGroupName) {
		// The whole string must match: 1 to 128 characters, not starting with a digit. Example:
		// "_a1" passes, "1a" fails.
		return fGroupName.matches("[_a-zA-Z][_a-zA-Z0-9]{0,127}"); //$NON-NLS-1$
	}

}

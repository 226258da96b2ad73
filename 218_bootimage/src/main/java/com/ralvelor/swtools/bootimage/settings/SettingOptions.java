/*
 * Finds the setting an option string points to, in the form EDIT_BTN='id'.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingOptions {

	public static Pattern EDIT_BIN_PATTERN = Pattern.compile("(EDIT_BTN)(=)'(\\w*)'");

	@Nullable
	public static ABaseComponentSetting getSettingUsedForEditing(String option, ReferencesDefinition referencesDef) {
		// matches() needs the whole option to fit; EDIT_BTN='abc' yields group 3 "abc", and any
		// other text returns null.
		Matcher matcher = EDIT_BIN_PATTERN.matcher(option);
		assert matcher != null;

		if (matcher.matches() && matcher.groupCount() > 2) {
			String referenceId = matcher.group(3);
			if (referenceId != null) {
				return referencesDef.getComponentSettingById(referenceId);
			}
		}

		return null;
	}
}

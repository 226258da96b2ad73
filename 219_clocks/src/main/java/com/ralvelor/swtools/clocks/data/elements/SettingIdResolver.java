/*
 * Replaces each {{id}} placeholder in a text with the name of the setting that id selects on the
 * given MCU, found through SettingProvider; an unknown id is logged as a warning and replaced by
 * the bare id without braces.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingIdResolver {
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(SettingIdResolver.class);

	@NonNull
	private static final Pattern PATTERN_ID = Pattern.compile("\\{\\{(\\w+)\\}\\}");

	public static @NonNull String resolve(@NonNull String text, @NonNull IMcu mcu) {

		final Matcher matcher = PATTERN_ID.matcher(text);
		StringBuffer resolvedBuilder = new StringBuffer();
		while (matcher.find()) {
			final String id = UtilsText.safeString(matcher.group(1));

			// Quoting is needed because a setting name holding $ or \ would otherwise be read by
			// appendReplacement as a group reference or escape.
			matcher.appendReplacement(resolvedBuilder, Matcher.quoteReplacement(resolveId(id, mcu)));
		}

		// Copies the text after the last match; with no placeholders the whole text comes back
		// unchanged.
		matcher.appendTail(resolvedBuilder);
		return UtilsText.safeString(resolvedBuilder.toString());
	}

	private static @NonNull String resolveId(@NonNull String id, @NonNull IMcu mcu) {
		final ISetting setting = SettingProvider.getSettingById(id, mcu);
		if (setting == null) {
			LOGGER.warning(() -> "Setting does not exist: "+ id);
			return id;
		}
		return setting.getName();
	}

	private SettingIdResolver() {
		// avoid instantiation of utility class
	}
}

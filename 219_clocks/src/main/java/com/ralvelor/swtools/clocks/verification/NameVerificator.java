package com.ralvelor.swtools.clocks.verification;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.settings.BitFieldSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Utility class to verify lengths of strings.
 */
@NonNullByDefault
public class NameVerificator {

	/**
	 * maximum recommended name length in characters
	 */
	public static final int RECOMENDED_LENGTH = 50;

	/**
	 * maximum allowed name length in characters (should be reached in limited number of cases)
	 */
	public static final int MAX_ALLOWED_LENGTH = 60;

	/**
	 * All findings go only to this logger. Nothing is returned or thrown.
	 */
	private static final Logger LOGGER = LogManager.getLogger(NameVerificator.class);

	private static final String ERROR_MESSAGE = "Name \"%s\" of %s has more than %d characters";

	private NameVerificator() {
		// prevent instantiation
	}

	/**
	 * Verifies length of names of all elements (IElement) and settings
	 * 
	 * @param mcu model to verify
	 */
	public static void verifyMcuNames(IMcu mcu) {
		// A HashSet, so an element found in more than one of these maps is checked only once.
		Set<IElement> elements = new HashSet<>();
		elements.addAll(mcu.getAllElements().values());
		elements.addAll(mcu.getAllGlobalConfigElements());
		elements.addAll(mcu.getAllPins().values());
		LOGGER.info("\"----------- Name validation started ----------\"");
		for (IElement element : elements) {
			verifyName(element.getName(), element.getID());
		}
		for (ISetting setting : mcu.getSettings().getAllSettings()) {
			// Bit-field settings are not length-checked.
			if (setting instanceof BitFieldSetting)
				continue;
			verifyName(setting.getName(), setting.getId());
		}
		LOGGER.info("\"----------- Name validation finished ----------\"");
	}

	private static void verifyName(String name, String id) {
		// Leading and trailing whitespace does not count toward the limits.
		int length = name.trim().length();
		// For example, a length of 55 logs a warning citing 50, and a length of 61 logs a severe
		// message citing 60. A length of exactly 50 logs nothing.
		if (length > RECOMENDED_LENGTH) {
			if (length <= MAX_ALLOWED_LENGTH)
				LOGGER.warning(() -> String.format(ERROR_MESSAGE, name, id, RECOMENDED_LENGTH));
			else
				LOGGER.severe(() -> String.format(ERROR_MESSAGE, name, id, MAX_ALLOWED_LENGTH));
		}
	}
}

package com.ralvelor.swtools.common.utils.frequency;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Frequency units from Hz to THz with their short notation.
 */
public enum FrequencyUnit {

	/**
	 * Constants are in ascending order, one step being a factor of 1000 in FrequencyCalculator.
	 * The short names are both printed and parsed.
	 */
	@NonNull HERTZ("Hz"),
	@NonNull KILO_HERTZ("kHz"),
	@NonNull MEGA_HERTZ("MHz"),
	@NonNull GIGA_HERTZ("GHz"),
	@NonNull TERA_HERTZ("THz");

	@NonNull
	private String unit;

	FrequencyUnit(@NonNull final String unit) {
		this.unit = unit;
	}

	/**
	 * @return the short name of the frequency unit.
	 */
	@Override
	public String toString() {
		return unit;
	}

	/**
	 * @return <code>true</code> if it is possible to transit this to a lower unit
	 */
	public boolean existsLower() {
		// Loops in FrequencyCalculator stop on existsLower and existsHigher, not on getLower or
		// getHigher returning the same constant. Each pair must agree, or those loops never end.
		return (!(this == HERTZ));
	}

	/**
	 * @return the lower unit of the current non minimal value or the value itself
	 *         for the minimal value HERTZ.
	 */
	@NonNull
	public FrequencyUnit getLower() {
		switch (this) {
		case HERTZ: // can't be smaller
			return HERTZ;

		case KILO_HERTZ:
			return HERTZ;

		case MEGA_HERTZ:
			return KILO_HERTZ;

		case GIGA_HERTZ:
			return MEGA_HERTZ;

		case TERA_HERTZ:
			return GIGA_HERTZ;
		default:
			return this;
		}
	}

	/**
	 * @return <code>true</code> if it is possible to transit this to a higher unit
	 */
	public boolean existsHigher() {
		return (!(this == TERA_HERTZ));
	}

	/**
	 * @return the next unit of the current non maximal value or the value itself
	 *         for the maximal value THz.
	 */
	@NonNull
	public FrequencyUnit getHigher() {
		switch (this) {
		case HERTZ:
			return KILO_HERTZ;

		case KILO_HERTZ:
			return MEGA_HERTZ;

		case MEGA_HERTZ:
			return GIGA_HERTZ;

		case GIGA_HERTZ:
			return TERA_HERTZ;

		case TERA_HERTZ: // can't be bigger
			return TERA_HERTZ;

		default:
			return this;
		}
	}

	/**
	 * Parses the frequency unit, first with exact case, then with no regard to the case.
	 * 
	 * @param text
	 *            - any text, not necessarily frequency unit.
	 * @return frequency unit for the given text or <code>null</code> when not
	 *         found
	 */
	@Nullable
	public static FrequencyUnit parse(@Nullable final String text) {
		if (text == null) {
			return null;
		}
		for (FrequencyUnit frequencyUnit : values()) {
			if (frequencyUnit.toString().equals(text)) {
				return frequencyUnit;
			}
		}
		for (FrequencyUnit frequencyUnit : values()) {
			// Case-insensitive fallback: "mhz" and "MHZ" both give MEGA_HERTZ. An empty or unknown
			// text gives null.
			if (frequencyUnit.toString().toLowerCase().equals(text.toLowerCase())) {
				return frequencyUnit;
			}
		}
			return null;
	}

}

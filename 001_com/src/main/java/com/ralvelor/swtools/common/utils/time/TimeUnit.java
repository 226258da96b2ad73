package com.ralvelor.swtools.common.utils.time;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Constants run from lowest to highest, but getLower, getHigher and both factor methods are
 * explicit switches; a new unit must be added to each of them and to existsHigher.
 */
public enum TimeUnit {
	@NonNull PICO_SECOND("ps", "picosecond"),
	@NonNull NANO_SECOND("ns", "nanosecond"),
	@NonNull MICRO_SECOND("\u00b5s", "microsecond"),
	@NonNull MILLI_SECOND("ms", "millisecond"),
	@NonNull SECOND("s", "second"),
	@NonNull MINUTE("m", "minute"),
	@NonNull HOUR("h", "hour"),
	@NonNull DAY("d", "day"),
	@NonNull YEAR("yr", "year");

	@NonNull
	private String unit;
	@NonNull
	private String word;

	private TimeUnit(@NonNull final String unit, @NonNull final String word) {
		this.unit = unit;
		this.word = word;
	}

	@Override
	@NonNull
	public String toString() {
		// parse matches against this symbol, so changing a symbol changes what parse accepts.
		return unit;
	}

	public String getReadableForm() {
		return word;
	}

	/**
	 * @return The lowest time unit
	 */
	@NonNull
	public static TimeUnit getLowest() {
		return PICO_SECOND;
	}

	/**
	 * @return The lower time unit or the same time unit if it is the lowest
	 */
	@NonNull
	public TimeUnit getLower() {
		switch (this) {
		case NANO_SECOND:
			return PICO_SECOND;
		case MICRO_SECOND:
			return NANO_SECOND;
		case MILLI_SECOND:
			return MICRO_SECOND;
		case SECOND:
			return MILLI_SECOND;
		case MINUTE:
			return SECOND;
		case HOUR:
			return MINUTE;
		case DAY:
			return HOUR;
		case YEAR:
			return DAY;
		default:
			return this;
		}
	}

	/**
	 * @return The higher time unit or the same time unit if it is the highest
	 */
	@NonNull
	public TimeUnit getHigher() {
		switch (this) {
		case PICO_SECOND:
			return NANO_SECOND;
		case NANO_SECOND:
			return MICRO_SECOND;
		case MICRO_SECOND:
			return MILLI_SECOND;
		case MILLI_SECOND:
			return SECOND;
		case SECOND:
			return MINUTE;
		case MINUTE:
			return HOUR;
		case HOUR:
			return DAY;
		case DAY:
			return YEAR;
		default:
			return this;
		}
	}

	/**
	 * @return The factor by what you multiply the smaller time unit in order
	 *         to get this unit
	 */
	public int getLowerMultiplyFactor() {
		// Example: MINUTE gives 60, as 1 minute is 60 seconds, and YEAR counts 365 days.
		// PICO_SECOND falls to the default 1.
		switch (this) {
		case NANO_SECOND:
			return 1000;
		case MICRO_SECOND:
			return 1000;
		case MILLI_SECOND:
			return 1000;
		case SECOND:
			return 1000;
		case MINUTE:
			return 60;
		case HOUR:
			return 60;
		case DAY:
			return 24;
		case YEAR:
			return 365;
		default:
			return 1;
		}
	}

	/**
	 * @return The factor by what you divide a higher time unit in order to get
	 *         this unit
	 */
	public int getHigherDivideFactor() {
		// Equals getLowerMultiplyFactor of getHigher(): SECOND gives 60, matching MINUTE. YEAR has
		// no higher unit and gives 1.
		switch (this) {
		case PICO_SECOND:
			return 1000;
		case NANO_SECOND:
			return 1000;
		case MICRO_SECOND:
			return 1000;
		case MILLI_SECOND:
			return 1000;
		case SECOND:
			return 60;
		case MINUTE:
			return 60;
		case HOUR:
			return 24;
		case DAY:
			return 365;
		default:
			return 1;
		}
	}

	/**
	 * Checks whether the time unit has a lower time unit or it is the lowest
	 * time unit
	 *
	 * @return True, when a lower time unit exists, otherwise the false
	 */
	public boolean existsLower() {
		if (this != getLowest()) {
			return true;
		}
		return false;
	}

	/**
	 * Checks whether the time unit has a higher time unit or it is the highest
	 * time unit
	 *
	 * @return True, when a higher time unit exists, otherwise the false
	 */
	public boolean existsHigher() {
		if (this != YEAR) {
			return true;
		}
		return false;
	}

	/**
	 * @param string
	 *            - The string of the time unit
	 * @return The time unit corresponding to the string
	 */
	@Nullable
	public static TimeUnit parse(@Nullable String string) {
		// An exact symbol match wins first, then a case-insensitive one, then "us" for µs; null or
		// unknown text gives null.
		if (string != null) {
			for (TimeUnit currentUnit : values()) {
				if (currentUnit.toString().equals(string)) {
					return currentUnit;
				}
			}

			for (TimeUnit currentUnit : values()) {
				if (currentUnit.toString().toLowerCase().equals(string.toLowerCase())) {
					return currentUnit;
				}
			}

			// ASCII spelling of the micro symbol, accepted in any case.
			if (string.toLowerCase().equals("us")) {
				return MICRO_SECOND;
			}

			return null;
		}
		return null;
	}
}

package com.ralvelor.swtools.common.utils.time;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Enumeration with time units.
 * 
 */
public enum TimeUnit {
	/**
	 * Constants ascend from picoseconds to years. The abbreviation is what toString and parse use;
	 * the word is for readable output.
	 */
	@NonNull PICO_SECOND("ps", "picosecond"), 
	@NonNull NANO_SECOND("ns", "nanosecond"), 
	@NonNull MICRO_SECOND("\u00b5s", "microsecond"), 
	@NonNull MILLI_SECOND("ms", "millisecond"), 
	@NonNull SECOND("s", "second"), 
	@NonNull MINUTE("m", "minute"), 
	@NonNull HOUR("h", "hour"), 
	@NonNull DAY("d", "day"), 
	/**
	 * A year is fixed at 365 days here.
	 */
	@NonNull YEAR("yr", "year"),;
	
	@NonNull
	private String unit;
	@NonNull
	private String word;

	TimeUnit(@NonNull String unit, @NonNull String word) {
		this.unit = unit;
		this.word = word;
	}

	@Override
	public @NonNull String toString() {
		return this.unit;
	}

	public String getReadableForm() {
		return this.word;
	}

	/**
	 * 
	 * @return The TimeUnit with the lowest level.
	 */
	public static @NonNull TimeUnit getLowest() {
		return PICO_SECOND;
	}

	/**
	 * Provides the lower level corresponding unit.
	 * 
	 * @return The lower TimeUnit.
	 */
	public @NonNull TimeUnit getLower() {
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
		}

		// Only PICO_SECOND gets here; the lowest unit is its own lower unit.
		return this;
	}

	/**
	 * Provides the higher level corresponding unit.
	 * 
	 * @return The higher TimeUnit.
	 */
	public @NonNull TimeUnit getHigher() {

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
		}

		// Only YEAR gets here; the highest unit is its own higher unit.
		return this;
	}

	/**
	 * Provides the multiply factor corresponding to the lower level unit.
	 * 
	 * @return The multiply factor corresponding to the lower level unit.
	 */
	public int getLowerMultiplyFactor() {
		// Each factor must equal getHigherDivideFactor of the next lower unit, such as 60 for
		// MINUTE and SECOND. Otherwise converting down and back up would not return the same
		// value.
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

		}

		// Only PICO_SECOND gets here; a factor of 1 leaves the value unchanged.
		return 1;
	}

	/**
	 * Provides the divide factor corresponding to the higher level unit.
	 * 
	 * @return The divide factor corresponding to the higher level unit.
	 */
	public int getHigherDivideFactor() {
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
		}
		// Only YEAR gets here; a factor of 1 leaves the value unchanged.
		return 1;
	}

	/**
	 * Checks if time units lower level exists.
	 * 
	 * @return True if exists.
	 */
	public boolean existsLower() {
		if (this != getLowest()) {
			return true;
		}

		return false;
	}

	/**
	 * Checks if corresponding higher time unit exists.
	 * 
	 * @return True if exists.
	 */
	public boolean existsHigher() {
		if (this != YEAR) {
			return true;
		}

		return false;
	}

	
	/**
	 * Tries an exact abbreviation match first, then a case-insensitive one, so "MS" gives
	 * milliseconds. Returns null if nothing matches.
	 */
	public static @Nullable TimeUnit parse(@Nullable String string) {
		if (string == null) {
			return null;
		}
		
		for (TimeUnit currentUnit : TimeUnit.values()) {
			if (currentUnit.toString().equals(string)) {
				return currentUnit;
			}
		}
		
		for (TimeUnit currentUnit : TimeUnit.values()) {
			if (currentUnit.toString().toLowerCase().equals(
					string.toLowerCase())) {
				return currentUnit;
			}
		}
		
		// Accepts "us" in any case as an ASCII spelling of µs.
		if (string.toLowerCase().equals("us")) {
			return TimeUnit.MICRO_SECOND;
		}
		
		return null;
	}

}

/*
 * Defines five frequency units, each a factor of 1000 above the previous, with the symbol toString
 * prints and parse reads back. Callers move one unit at a time through getHigher or getLower and
 * must check existsHigher or existsLower first, because the end units return themselves instead of
 * failing. toLowestUnitMultiplyFactor gives the factor that converts a value in this unit to
 * hertz.
 */
package com.ralvelor.swtools.common.utils.frequency;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.math.BigInteger;

/**
 * Represent available frequency units in following order {Hz, kHz, MHz, GHz, THz}.
 * 
 */
public enum FrequencyUnit {

    @NonNull
    HERTZ("Hz"),
    @NonNull
    KILO_HERTZ("kHz"),
    @NonNull
    MEGA_HERTZ("MHz"),
    @NonNull
    GIGA_HERTZ("GHz"),
    @NonNull
    TERA_HERTZ("THz");

    @NonNull
    private String unit;

    private FrequencyUnit(@NonNull final String unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        return this.unit;
    }

    /**
     * Returns true when lower unit for this instance exists, otherwise returns false.
     * 
     * @return
     */
    public boolean existsLower() {
        return this != HERTZ;
    }

    @NonNull
    public FrequencyUnit getLower() {
        // HERTZ maps to itself, so a loop that steps down has to test existsLower to stop.
        switch (this) {
            case HERTZ:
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

    @NonNull
    public BigInteger toLowestUnitMultiplyFactor() {
        // The factor is 1000 raised to the unit's position in the enum; for example, MEGA_HERTZ
        // gives 1000000, so 2.5 MHz becomes 2500000 Hz.
        switch (this) {
            case HERTZ:
                return BigInteger.ONE;
            case KILO_HERTZ:
                return BigInteger.valueOf(1000L);
            case MEGA_HERTZ:
                return BigInteger.valueOf(1000000L);
            case GIGA_HERTZ:
                return BigInteger.valueOf(1000000000L);
            case TERA_HERTZ:
                return BigInteger.valueOf(1000000000000L);
            default:
                return BigInteger.ONE;
        }
    }

    @NonNull
    public static FrequencyUnit getLowest() {
        return HERTZ;
    }

    /**
     * Returns true when higher unit for this instance exists, otherwise returns false.
     * 
     * @return
     */
    public boolean existsHigher() {
        return this != TERA_HERTZ;
    }

    @NonNull
    public FrequencyUnit getHigher() {
        // TERA_HERTZ falls through to the default branch and returns itself, so stepping up stops
        // at the top unit.
        switch (this) {
            case HERTZ:
                return KILO_HERTZ;
            case KILO_HERTZ:
                return MEGA_HERTZ;
            case MEGA_HERTZ:
                return GIGA_HERTZ;
            case GIGA_HERTZ:
                return TERA_HERTZ;
            default:
                return this;
        }
    }

    @Nullable
    public static FrequencyUnit parse(@Nullable final String string) {
        if (string != null) {
            // An exact match is tried first, so "MHz" resolves at once; the second,
            // case-insensitive pass still accepts text such as "mhz" or "MHZ". Null or unknown
            // text returns null.
            for (FrequencyUnit frequencyUnit : values()) {
                if (frequencyUnit.toString().equals(string)) {
                    return frequencyUnit;
                }
            }
            for (FrequencyUnit frequencyUnit : values()) {
                if (frequencyUnit.toString().toLowerCase().equals(string.toLowerCase())) {
                    return frequencyUnit;
                }
            }
        }
        return null;
    }

}

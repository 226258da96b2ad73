package com.ralvelor.swtools.common.utils.frequency;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This Class represent frequency with greater precision then 'Frequency' class.
 * 
 * 
 */
public class FrequencyDecimal extends AbstractUnit implements Comparable<FrequencyDecimal> {

    /**
     * Default number of decimal digits.
     */
    private static final int MAX_DECIMALS_DEFAULT = 2;

    /**
     * Has no sign, so negative numbers never parse. A digit must follow any dot, so "5." is
     * rejected. The unit text is only checked later by FrequencyUnit.parse.
     */
    @NonNull
    private static final Pattern FREQUENCY_PATTERN = Pattern.compile("\\s*(\\d*\\.?\\d+)\\s*((µ|\\w)+)\\s*");

    /**
     * Shown for a negative value whose mode is empty.
     */
    @NonNull
    private static final String TEXT_OFF = "OFF";

    /**
     * Value of this frequency.
     */
    @NonNull
    private final BigDecimal value;

    /**
     * Frequency unit of this frequency
     */
    @NonNull
    private final FrequencyUnit unit;

    /**
     * Mode that can be used to indicate one of special frequencies like OFF etc.
     */
    @NonNull
    private final String mode;

    /**
     * Creates new frequency with the given value and unit.
     * 
     * @param value
     *            value of this frequency
     * @param unit
     *            unit of this frequency
     */
    public FrequencyDecimal(final int value, @NonNull final FrequencyUnit unit) {
        this(new BigDecimal(value), unit);
    }

    /**
     * Creates new frequency with the given value and unit.
     * 
     * @param value
     *            value of this frequency
     * @param unit
     *            unit of this frequency
     */
    public FrequencyDecimal(final double value, @NonNull final FrequencyUnit unit) {
        // new BigDecimal(double) keeps the exact binary value. For example, 0.1 becomes
        // 0.1000000000000000055511151231257827021181583404541015625.
        this(new BigDecimal(value), unit);
    }

    /**
     * Creates new frequency with the given value and unit.
     * 
     * @param value
     *            value of this frequency
     * @param unit
     *            unit of this frequency
     */
    public FrequencyDecimal(@NonNull final BigDecimal value, @NonNull final FrequencyUnit unit) {
        this(value, unit, null);
    }

    /**
     * Creates new frequency with the given value, unit and mode.
     * 
     * @param value
     *            value of this frequency
     * @param unit
     *            unit of this frequency
     * @param mode
     *            mode of this frequency (is used to indicate one of special frequencies like OFF etc.)
     */
    public FrequencyDecimal(@NonNull final BigDecimal value, @NonNull final FrequencyUnit unit, @Nullable final String mode) {
        this.value = value;
        this.unit = unit;
        // A null mode is stored as "", so getMode never returns null.
        if (mode != null) {
            this.mode = mode;
        } else {
            this.mode = "";
        }
    }

    /**
     * Returns value of this frequency.
     * 
     * @return value of this frequency
     */
    @NonNull
    @Override
    public BigDecimal getValue() {
        return this.value;
    }

    /**
     * Returns unit of this frequency.
     * 
     * @return unit of this frequency
     */
    @NonNull
    @Override
    public FrequencyUnit getUnit() {
        return this.unit;
    }

    /**
     * Returns mode of this frequency that can be used to indicate one of special frequencies like OFF etc.
     * 
     * @return mode of this frequency
     */
    @Override
    @NonNull
    public String getMode() {
        return this.mode;
    }

    /**
     * Returns human-readable form of this frequency. The number is beautified (limited to {@link #MAX_DECIMALS_DEFAULT} decimal digits).
     * 
     * @return human-readable form of this frequency
     */
    @Override
    public String toString() {
        return toString(MAX_DECIMALS_DEFAULT);
    }

    /**
     * Returns human-readable form of this frequency. The number is beautified (limited to {@code maxDecimals} decimal digits).
     * 
     * @return human-readable form of this frequency
     */
    @NonNull
    public String toString(final int maxDecimals) {
        return nonNegativeString(maxDecimals);
    }

    /**
     * Converts this frequency to String
     * 
     * @return
     */
    @NonNull
    public String convertToString(final int maxDecimals) {
        // normalize to avoid 1000000000's zeros etc.
        BigDecimal newVal = this.value.stripTrailingZeros();
        // A negative maxDecimals skips rounding. The scale is only lowered, never raised. 1.005
        // with 2 becomes 1.01 (HALF_UP). 1000 strips to 1E+3 with scale -3, which is left as is
        // and printed as "1000".
        if (maxDecimals >= 0) {
            int newScale = Math.min(newVal.scale(), maxDecimals);
            newVal = newVal.setScale(newScale, RoundingMode.HALF_UP);
        }
        // format of the frequency is e.g. "0.4 kHz"
        return newVal.toPlainString() + " " + this.unit + (this.mode.isEmpty() ? "" : " ") + this.mode;
    }

    /**
     * Returns true when given objects is an instance of {@link FrequencyDecimal} and both object are equal after translation to the lowest possible
     * Frequency unit, i.e.<br>
     * 1. 1 KHz == 1000 Hz -> true<br>
     * 2. 1 Hz == 1000 Hz -> false<br>
     * 3. 1 Hz == 10 Hz -> false<br>
     * 
     * @param obj
     * @return
     */
    @Override
    public boolean equals(final Object obj) {
        // Compares the Hz values numerically, so mode and scale are ignored: 1.0 kHz equals 1000
        // Hz.
        if (obj instanceof FrequencyDecimal) {
            FrequencyDecimal frequency = FrequencyCalculator.toLowestUnit((FrequencyDecimal) obj);
            FrequencyDecimal thisFreqency = FrequencyCalculator.toLowestUnit(this);
            if (thisFreqency.compareTo(frequency) == 0) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        FrequencyDecimal freqency = FrequencyCalculator.toLowestUnit(this);
        // toLowestUnit always yields HERTZ, so the unit term is constant. Equal objects have
        // numerically equal Hz values and therefore the same intValue. intValue drops the
        // fraction, which can only cause collisions.
        return 57 * freqency.getValue().intValue() + 21 * freqency.getUnit().hashCode();
    }

    /**
     * Returns human-readable form of this frequency if it is >= 0. The number is beautified (limited to {@code maxDecimals} decimal digits). If it is
     * negative it returns its mode or, when the mode is empty, just "OFF".
     * 
     * @return human-readable form of this frequency
     */
    @NonNull
    public String nonNegativeString(final int maxDecimals) {
        return offIfNegative(this, maxDecimals);
    }

    @NonNull
    private static String offIfNegative(@NonNull final FrequencyDecimal frequency, final int maxDecimals) {
        // A negative value marks a special frequency. Its mode, or "OFF" when the mode is empty,
        // is shown instead of the number.
        if (frequency.isNegative()) {
            if (frequency.getMode().isEmpty()) {
                return TEXT_OFF;
            }
            return frequency.getMode();
        }
        return frequency.convertToString(maxDecimals);
    }

    /**
     * Parses frequency stored in the given string in the following format "{number} {unit}". Returns null if string cannot be parsed.
     * 
     * @param string
     * @return
     */
    @Nullable
    public static FrequencyDecimal parse(@Nullable final String string) {
        if (string == null) {
            return null;
        }
        Matcher matcher = FREQUENCY_PATTERN.matcher(string);
        if (matcher.matches()) {
            // The pattern guarantees group 1 is a valid BigDecimal literal.
            BigDecimal value = new BigDecimal(matcher.group(1));
            FrequencyUnit unit = FrequencyUnit.parse(matcher.group(2));
            if (unit != null) {
                // Parsed frequencies always have an empty mode.
                return new FrequencyDecimal(value, unit);
            }
        }
        return null;
    }

    @NonNull
    public static FrequencyDecimal parseNonNull(@NonNull final String string) {
        FrequencyDecimal result = parse(string);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("Incorrect frequency format: " + string);
    }

    @Override
    public int compareTo(final FrequencyDecimal other) {
        // null sorts below every frequency.
        if (other == null) {
            return 1;
        }
        FrequencyDecimal thisInLowest = FrequencyCalculator.toLowestUnit(this);
        FrequencyDecimal otherInLowest = FrequencyCalculator.toLowestUnit(other);
        // Mode is ignored, which keeps this consistent with equals.
        return thisInLowest.getValue().compareTo(otherInLowest.getValue());
    }

    /**
     * Return true when this frequency is negative, otherwise false.
     * 
     * @return
     */
    @Override
    public boolean isNegative() {
        // Negative values are the sentinel that offIfNegative renders as a mode or "OFF".
        return this.getValue().compareTo(BigDecimal.ZERO) < 0;
    }
}

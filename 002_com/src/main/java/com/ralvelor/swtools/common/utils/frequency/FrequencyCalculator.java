package com.ralvelor.swtools.common.utils.frequency;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Utility class that enables operations over {@link Frequency} and {@link FrequencyDecimal} objects
 * 
 */
public class FrequencyCalculator {

    /**
     * Ratio between adjacent units, used when stepping a FrequencyDecimal up or down one unit.
     */
    @NonNull
    private static final BigDecimal THOUSAND_DECIMAL = new BigDecimal(1000);

    @NonNull
    private static final BigInteger THOUSAND = BigInteger.valueOf(1000);

    /**
     * Removed from UI text in fromUiValue before parsing, so a shortened value such as "12..."
     * still parses.
     */
    @NonNull
    public static final String ELLIPSIS = "...";

    /**
     * Converts frequency object to the lowest available frequency unit. For instance it can convert:<br>
     * 1 KHz to 1000 Hz<br>
     * 2.5 MHz to 2500000 Hz<br>
     * 500 MHz to 500000000 Hz
     * 
     * @param frequency
     * @return
     */
    @NonNull
    public static Frequency toLowestUnit(@NonNull final Frequency frequency) {
        // A value already in HERTZ is returned as the same instance. Otherwise the mode is carried
        // over.
        Frequency resultFreq = frequency;
        String mode = resultFreq.getMode();
        if (resultFreq.getUnit().existsLower()) {
            // Exact rational product, e.g. 2.5 MHz * 1000000 = 2500000 Hz.
            BigRational newValue = resultFreq.getValue().multiply(resultFreq.getUnit().toLowestUnitMultiplyFactor());
            resultFreq = new Frequency(newValue, FrequencyUnit.getLowest(), mode);
        }
        return resultFreq;
    }

    /**
     * Converts frequency object to the next frequency unit. For instance it can convert:<br>
     * 1000 Hz to 1 kHz<br>
     * 2500000 Hz to 2.5 MHz<br>
     * 500000000 Hz to 500 MHz
     * 
     * @param frequency
     * @return null if it is already in the highest unit
     */
    @Nullable
    public static Frequency toHigherUnit(@NonNull final Frequency frequency) {
        Frequency resultFreq = frequency;
        String mode = resultFreq.getMode();
        // Only TERA_HERTZ has no higher unit, so only it yields null.
        if (!resultFreq.getUnit().existsHigher()) {
            return null;
        }
        // Moves a single step only, e.g. 2500 Hz becomes 2.5 kHz, not MHz.
        BigRational newValue = resultFreq.getValue().divide(THOUSAND);
        FrequencyUnit newUnit = resultFreq.getUnit().getHigher();
        assert newValue != null;
        resultFreq = new Frequency(newValue, newUnit, mode);
        return resultFreq;
    }

    /**
     * Normalizes frequency into the unit where {@code threhold <= frequency value < threshold*1000} .<br>
     * For instance it can convert:<br>
     * 1500 KHz to 1.5 MHz when threshold is 1000<br>
     * 0.2 KHz to 200 Hz when threshold is 100
     * 
     * @param frequency
     * @return
     */
    @NonNull
    public static Frequency normalize(@NonNull final Frequency frequency, final long threshold) {
        BigRational threshholdBD = new BigRational(threshold);
        BigRational threshholdHigh = new BigRational(threshold * 1000);
        Frequency resultFreq = frequency;
        // Scales up first, then down. Both loops stop at THz or Hz, so values outside the range at
        // those ends stay out of range. Example with threshold 1: 1500 kHz becomes 1.5 MHz, and
        // 0.2 kHz becomes 200 Hz.
        while (resultFreq.getValue().compareTo(threshholdHigh) >= 0 && resultFreq.getUnit().existsHigher()) {
            BigRational newValue = resultFreq.getValue().divide(THOUSAND);
            FrequencyUnit newUnit = resultFreq.getUnit().getHigher();
            assert newValue != null;
            // This constructor takes no mode, so the normalized result has an empty mode.
            resultFreq = new Frequency(newValue, newUnit);
        }
        // Zero and negative values are always below a positive threshold, so they end in HERTZ.
        while (resultFreq.getValue().compareTo(threshholdBD) < 0 && resultFreq.getUnit().existsLower()) {
            BigRational newValue = resultFreq.getValue().multiply(THOUSAND);
            FrequencyUnit newUnit = resultFreq.getUnit().getLower();
            assert newValue != null;
            resultFreq = new Frequency(newValue, newUnit);
        }
        return resultFreq;
    }

    /**
     * Converts given Frequency to the given unit.
     * 
     * @param frequency
     * @param unit
     * @return
     */
    @NonNull
    public static Frequency toUnit(@NonNull final Frequency frequency, @NonNull final FrequencyUnit unit) {
        Frequency resultFreq = frequency;
        // Same unit returns the input instance unchanged.
        if (resultFreq.getUnit() == unit) {
            return resultFreq;
        }
        // Every unit can be reached by stepping up from HERTZ, so the exception fires only when no
        // unit matches.
        resultFreq = toLowestUnit(frequency);
        while (resultFreq.getUnit() != unit) {
            Frequency freq = toHigherUnit(resultFreq);
            if (freq == null) {
                throw new IllegalArgumentException("Unit: " + unit.toString() + " was not found.");
            }
            resultFreq = freq;
        }
        return resultFreq;
    }

    /**
     * Converts given Frequency to Herzt.
     * 
     * @param frequency
     * @return
     */
    @NonNull
    public static Frequency toHertz(@NonNull final Frequency frequency) {
        return toUnit(frequency, FrequencyUnit.HERTZ);
    }

    /**
     * Converts frequency object to the lowest available frequency unit. For instance it can convert:<br>
     * 1 KHz to 1000 Hz<br>
     * 2.5 MHz to 2500000 Hz<br>
     * 500 MHz to 500000000 Hz
     * 
     * @param frequency
     * @return
     */
    @NonNull
    public static FrequencyDecimal toLowestUnit(@NonNull final FrequencyDecimal frequency) {
        FrequencyDecimal resultFreq = frequency;
        String mode = resultFreq.getMode();
        if (resultFreq.getUnit().existsLower()) {
            // The BigInteger factor converts to BigDecimal exactly, so no rounding happens here.
            BigDecimal newValue = resultFreq.getValue().multiply(new BigDecimal(resultFreq.getUnit().toLowestUnitMultiplyFactor()));
            assert newValue != null;
            resultFreq = new FrequencyDecimal(newValue, FrequencyUnit.getLowest(), mode);
        }
        return resultFreq;
    }

    /**
     * Converts frequency object to the next frequency unit. For instance it can convert:<br>
     * 1000 Hz to 1 kHz<br>
     * 2500000 Hz to 2.5 MHz<br>
     * 500000000 Hz to 500 MHz
     * 
     * @param frequency
     * @return null if it is already in the highest unit
     */
    @Nullable
    public static FrequencyDecimal toHigherUnit(@NonNull final FrequencyDecimal frequency) {
        FrequencyDecimal resultFreq = frequency;
        String mode = resultFreq.getMode();
        if (!resultFreq.getUnit().existsHigher()) {
            return null;
        }
        // Plain BigDecimal.divide throws on a non-terminating result. Dividing by 1000 always
        // terminates, so this is exact and the scale grows by 3.
        BigDecimal newValue = resultFreq.getValue().divide(THOUSAND_DECIMAL);
        FrequencyUnit newUnit = resultFreq.getUnit().getHigher();
        assert newValue != null;
        resultFreq = new FrequencyDecimal(newValue, newUnit, mode);
        return resultFreq;
    }

    /**
     * Normalizes frequency into the unit where {@code threhold <= frequency value < threshold*1000} .<br>
     * For instance it can convert:<br>
     * 1500 KHz to 1.5 MHz when threshold is 1000<br>
     * 0.2 KHz to 200 Hz when threshold is 100
     * 
     * @param frequency
     * @return
     */
    @NonNull
    public static FrequencyDecimal normalize(@NonNull final FrequencyDecimal frequency, final long threshold) {
        // BigDecimal.compareTo ignores scale, so 1000 and 1000.00 count as equal to the bounds.
        BigDecimal threshholdBD = new BigDecimal(threshold);
        BigDecimal threshholdHigh = new BigDecimal(threshold * 1000);
        FrequencyDecimal resultFreq = frequency;
        while (resultFreq.getValue().compareTo(threshholdHigh) >= 0 && resultFreq.getUnit().existsHigher()) {
            BigDecimal newValue = resultFreq.getValue().divide(THOUSAND_DECIMAL);
            FrequencyUnit newUnit = resultFreq.getUnit().getHigher();
            assert newValue != null;
            resultFreq = new FrequencyDecimal(newValue, newUnit);
        }
        while (resultFreq.getValue().compareTo(threshholdBD) < 0 && resultFreq.getUnit().existsLower()) {
            BigDecimal newValue = resultFreq.getValue().multiply(THOUSAND_DECIMAL);
            FrequencyUnit newUnit = resultFreq.getUnit().getLower();
            assert newValue != null;
            resultFreq = new FrequencyDecimal(newValue, newUnit);
        }
        return resultFreq;
    }

    /**
     * Converts given Frequency to the given unit.
     * 
     * @param frequency
     * @param unit
     * @return
     */
    @NonNull
    public static FrequencyDecimal toUnit(@NonNull final FrequencyDecimal frequency, @NonNull final FrequencyUnit unit) {
        FrequencyDecimal resultFreq = frequency;
        if (resultFreq.getUnit() == unit) {
            return resultFreq;
        }
        resultFreq = toLowestUnit(resultFreq);
        while (resultFreq.getUnit() != unit) {
            FrequencyDecimal freq = toHigherUnit(resultFreq);
            if (freq == null) {
                throw new IllegalArgumentException("Unit: " + unit.toString() + " was not found.");
            }
            resultFreq = freq;
        }
        return resultFreq;
    }

    /**
     * Converts given Frequency to Herzt.
     * 
     * @param frequency
     * @return
     */
    @NonNull
    public static FrequencyDecimal toHertz(@NonNull final FrequencyDecimal frequency) {
        return toUnit(frequency, FrequencyUnit.HERTZ);
    }

    @Nullable
    public static Frequency fromUiValue(@NonNull final String uiValue, @NonNull final Frequency prevValue) {
        // If the text does not parse and ends in a digit, the previous value's unit is appended.
        // For example "12" with a previous value in kHz is parsed as "12 kHz". The previous mode
        // is not carried over.
        String uiValueToParse = uiValue.trim().replace(ELLIPSIS, "");
        Frequency parsedFrequency = Frequency.parse(uiValueToParse);
        if (parsedFrequency == null && !uiValueToParse.isEmpty() && Character.isDigit(uiValueToParse.charAt(uiValueToParse.length() - 1))) {
            parsedFrequency = Frequency.parse(uiValueToParse + " " + prevValue.getUnit());
        }
        return parsedFrequency;
    }

}

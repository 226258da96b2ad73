/*
 * Adapts a Prescaler element to the setting interface, translating between the UI form (a "/" or
 * "*" prefix, a space, then a decimal scale) and the control value held in the element's active
 * value map for the given config. That active map drives nearly every conversion. getValues and
 * getScaleValues list the mapped scales, and parseUiValue and parseValue look up a single value in
 * either direction. findNearestUiValue snaps a typed scale either to the nearest listed entry or
 * onto a stepped range bounded by the prescaler's minimum and maximum scale. Number format
 * failures in findNearestUiValue and fromString are logged rather than thrown.
 */
package com.ralvelor.swtools.clocks.data.settings;

import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.Prescaler;
import com.ralvelor.swtools.clocks.data.model.ClocksProblem;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.clocks.data.valueMaps.ValueMap;
import com.ralvelor.swtools.clocks.model.ICalculus;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class PrescalerSetting extends AFrequencyModifierSetting
{
    //
    // Constants
    //

    private @NonNull
    static final String MULTIPLY = "*";
    private @NonNull
    static final String DIVIDE = "/";

    /**
     * Returned by getIdSuffix.
     */
    public @NonNull
    static final String ID_SUFFIX = "scale";

    //
    // Fields
    //

    private @NonNull
    Prescaler prescaler;

    //
    // Constructors
    //

    public PrescalerSetting(final @NonNull Prescaler prescaler)
    {
        super(prescaler);
        // A typed reference is kept so Prescaler-specific calls need no cast.
        this.prescaler = prescaler;
    }

    @Override
    public List<SettingValue> getValues(final IClocksConfig clocksConfig)
    {
        // Stays null, not empty, when the prescaler offers no scales or more than 256 of them, so
        // no enumerated list is produced.
        List<SettingValue> values = null;

        List<@NonNull String> scaleValues = prescaler.getUiScaleValues(clocksConfig);

        if ((scaleValues.size() <= 256) && !scaleValues.isEmpty())
        {
            values = getScaleValues(clocksConfig, scaleValues);

        }

        return values;
    }

    /**
     * Each UI scale string is looked up in the active map, and strings with no control value are
     * dropped. Without an active map the result is empty. For example, a divider scale "4" becomes
     * the label "/ 4" paired with the map's control value for "4".
     */
    protected @NonNull List<SettingValue> getScaleValues(final @NonNull IClocksConfig clocksConfig, final @NonNull List<@NonNull String> scaleValues)
    {
        final ValueMap activeMap = prescaler.getActiveValueMap(clocksConfig);
        final List<SettingValue> values = new ArrayList<>();

        if (activeMap != null)
        {
            for (String strValue : scaleValues)
            {
                String uiValue = getScalePrefix() + " " + strValue;

                final String val = strValue;
                assert val != null;

                final Object controlValue = activeMap.getControlValueByUiValue(val);

                if (controlValue != null)
                {
                    values.add(new SettingValue(controlValue, uiValue));
                }
            }
        }

        return values;
    }

    @Override
    public SettingValue parseUiValue(String uiValue, IClocksConfig clocksConfig)
    {
        final String unPrefixedUiValue = getUnprefixedPart(uiValue);
        ValueMap activeValueMap = prescaler.getActiveValueMap(clocksConfig);

        if (activeValueMap != null)
        {
            final Object value = activeValueMap.getControlValueByUiValue(unPrefixedUiValue);

            if (value != null)
            {
                // The label is rebuilt from the parsed scale with toExactDecimalString(4) rather
                // than echoing the user's text, so equal scales typed differently get the same
                // label.
                return new SettingValue(UtilsText.safeToString(value), getScalePrefix() + " " + BigRational.parse(unPrefixedUiValue).toExactDecimalString(4));
            }
            else
            {
                ICalculus calculus = activeValueMap.getCalculus();

                if (calculus != null)
                {
                    // An unmapped scale is kept only when the calculus names an applicable
                    // violated constraint. The error is then recorded against this setting and the
                    // raw text is returned, so the entry survives while flagged. Otherwise the
                    // method returns null.
                    Constraint constraint = (Constraint) calculus.getProblematicConstraint();

                    if ((constraint != null) && constraint.isApplicable(clocksConfig))
                    {
                        clocksConfig.addError(getId(), constraint.getDescription(), ClocksProblem.Type.SETTING);

                        return new SettingValue(UtilsText.safeToString(unPrefixedUiValue), getScalePrefix() + " " + unPrefixedUiValue);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Trims, strips this prescaler's own prefix and the space after it, then unlocalizes decimals;
     * " / 2.5 " becomes "2.5". A prefix of the other kind, such as "*" on a divider, is not
     * stripped and reaches BigRational unchanged.
     */
    private @NonNull String getUnprefixedPart(final @NonNull String uiValue)
    {
        String unPrefixedUiValue;
        final String trimmedScalePrefix = getScalePrefix();
        final String trimmedUiValue = uiValue.trim();

        if (trimmedUiValue.startsWith(trimmedScalePrefix))
        {
            unPrefixedUiValue = trimmedUiValue.substring(trimmedScalePrefix.length()).trim();
        }
        else
        {
            unPrefixedUiValue = trimmedUiValue;
        }

        assert unPrefixedUiValue != null;
        unPrefixedUiValue = BigRational.unlocalizeDecimals(unPrefixedUiValue);
        return unPrefixedUiValue;
    }

    @Override
    public @Nullable SettingValue findNearestUiValue(final @NonNull String uiValue, final @NonNull IClocksConfig clocksConfig)
    {
        String unPrefixedUiValue = getUnprefixedPart(uiValue);

        try
        {
            BigRational fraction = new BigRational(getPrescaler().getFraction(clocksConfig));
            // The UI scale is multiplied by the prescaler's fraction to reach control-value units;
            // the result is divided by the same fraction again when the label is built.
            BigRational contrValue = new BigRational(new BigDecimal(unPrefixedUiValue)).multiply(fraction);
            assert contrValue != null;
            BigRational rationalContrValue = new BigRational(contrValue);

            BigRational nearest = null;

            Range range = getRangeOfValues(clocksConfig);

            if (range == null)
            {
                BigRational nearestDst = null;

                List<@NonNull String> uiScaleValues = prescaler.getUiScaleValues(clocksConfig);
                List<SettingValue> scaleValues = getScaleValues(clocksConfig, uiScaleValues);

                for (SettingValue settVal : scaleValues)
                {
                    // Control values from the map must parse as rationals; otherwise
                    // NumberFormatException ends the search and null is returned.
                    BigRational contrSettValue = new BigRational(settVal.getValue().toString());
                    BigRational dist = contrValue.subtract(contrSettValue).abs();

                    // assess the nearest
                    if ((nearestDst == null) || (dist.compareTo(nearestDst) < 0))
                    {
                        nearestDst = dist;
                        nearest = contrSettValue;
                    }
                }
            }
            else
            {
                // Counts steps from the range minimum, rounds to a whole count and rebuilds the
                // value. With min 1, step 2 and a value of 6.4, (6.4 - 1) / 2 = 2.7 rounds to 3,
                // giving 1 + 2 * 3 = 7.
                BigRational steps = rationalContrValue.subtract(range.getMin()).divide(range.getStep());

                BigInteger roundedSteps = steps.toBigIntegerRounded(true);
                steps = new BigRational(roundedSteps);
                nearest = range.getMin().add(range.getStep().multiply(steps));

                // A snapped result outside the range is replaced by the nearest range limit.
                if (nearest.compareTo(range.getMin()) < 0)
                {
                    nearest = range.getMin();
                }
                else if (nearest.compareTo(range.getMax()) > 0)
                {
                    nearest = range.getMax();
                }
            }

            if (nearest != null)
            {
                final BigRational nearestUiValueDecimal = new BigRational(nearest).divide(fraction);

                return new SettingValue(nearest, getScalePrefix() + " " + nearestUiValueDecimal.toExactDecimalString(4));
            }
        }
        catch (final NumberFormatException ex)
        {
            LOGGER.log(Level.WARNING, ex, () -> "Error while performing find nearest UI value of setting: " + getId() + ", requested UI value: " + uiValue);
        }

        return null;
    }

    @Override
    public @Nullable SettingValue parseValue(final @NonNull Object value, final @NonNull IClocksConfig clocksConfig)
    {
        ValueMap activeValueMap = prescaler.getActiveValueMap(clocksConfig);

        if (activeValueMap != null)
        {
            String uiValue = activeValueMap.getUiValueByControlValue(UtilsText.safeToString(value));

            if (uiValue != null)
            {
                return new SettingValue(UtilsText.safeToString(value), getScalePrefix() + " " + BigRational.parse(uiValue).toExactDecimalString(4));
            }
        }

        LOGGER.warning(() -> value + " of setting: " + getId() + " was not parsed properly.");

        return new SettingValue(UtilsText.safeToString(value), getScalePrefix() + " " + UtilsText.safeToString(value));
    }

    @Override
    public boolean isValid(final SettingValue settingValue, final IClocksConfig clocksConfig)
    {
        List<SettingValue> values = getScaleValues(clocksConfig, prescaler.getUiScaleValues(clocksConfig));

        if (!values.isEmpty() && !values.contains(settingValue))
        {
            return false;
        }

        if (!isElementValid(clocksConfig))
        {
            return false;
        }

        return true;
    }

    @Override
    public SettingValue getDefaultValue(final IClocksConfig clockConfig)
    {
        ValueMap activeValueMap = prescaler.getActiveValueMap(clockConfig);

        if (activeValueMap != null)
        {
            String defaultScale = activeValueMap.getDefaultUiValue();
            String uiValue = getScalePrefix() + " " + defaultScale;

            return parseUiValue(uiValue, clockConfig);
        }

        return null;
    }

    private @NonNull String getScalePrefix()
    {
        return prescaler.isDivider() ? PrescalerSetting.DIVIDE : PrescalerSetting.MULTIPLY;
    }

    public @NonNull Prescaler getPrescaler()
    {
        return prescaler;
    }

    @Override
    protected @NonNull String getIdSuffix()
    {
        return ID_SUFFIX;
    }

    @Override
    public @NonNull String toString(final @NonNull SettingValue settingValue)
    {
        return (UtilsText.safeString(settingValue.getValue().toString()));
    }

    @Override
    public @Nullable SettingValue fromString(final @NonNull String string, final @NonNull IClocksConfig clocksConfig)
    {
        try
        {
            // tryParse is tried first; the constructor is the fallback, and its
            // NumberFormatException yields SettingValue.N_A. The exact decimal string gives
            // parseValue one canonical text form to look up.
            BigRational rationalValue = BigRational.tryParse(string);

            if (rationalValue == null)
            {
                rationalValue = new BigRational(string);
            }

            return parseValue(rationalValue.toExactDecimalString(), clocksConfig);
        }
        catch (NumberFormatException exception)
        {
            LOGGER.log(Level.WARNING, exception, () -> "Could not parse value: " + string + " of setting: " + getId());
            return SettingValue.N_A;
        }
    }

    @Override
    public boolean isComboSuppressionAllowed()
    {
        return true;
    }

    @Override
    public @Nullable Range getRangeOfValues(final @NonNull IClocksConfig config)
    {
        if (element instanceof IClockElement)
        {
            final ValueMap activeValueMap = ((IClockElement) element).getActiveValueMap(config);

            if (activeValueMap != null)
            {
                final Range range = activeValueMap.getRange();

                if (range != null)
                {
                    final BigRational minScale = new BigRational(prescaler.getMinScale(), 1L);
                    final BigRational maxScale = new BigRational(prescaler.getMaxScale(), 1L);

                    final BigRational min = range.getMin().compareTo(minScale) > 0 ? range.getMin() : minScale;
                    final BigRational max = range.getMax().compareTo(maxScale) < 0 ? range.getMax() : maxScale;

                    final Range prescalerRange = new Range(min, max);
                    prescalerRange.setStep(range.getStep());

                    return prescalerRange;
                }
            }
        }

        return null;
    }

    @Override
    public @Nullable String getAllowedValueDescription(final @NonNull IClocksConfig clocksConfig)
    {
        // Returns an empty description rather than null.
        return "";
    }

    @Override
    public boolean isPrioritized()
    {
        // Priority comes straight from the underlying prescaler element.
        return prescaler.isPrioritized();
    }

}

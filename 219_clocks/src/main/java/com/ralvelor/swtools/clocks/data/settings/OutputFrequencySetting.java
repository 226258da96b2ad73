package com.ralvelor.swtools.clocks.data.settings;

import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.LockState;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.utils.ToolTipBuilder;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.frequency.FrequencyCalculator;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.text.MessageFormat;
import java.util.List;

/**
 * Class represents output frequency setting of a clock element.
 * Extends {@link AGeneralSetting}.
 *
 */
public class OutputFrequencySetting extends AGeneralSetting {
    @NonNull
    public static final String ID_SUFFIX = "outFreq";

    /**
     * Constructor. The setting is editable and visible.
     *
     * @param clockElement - represents clock element with output frequency
     */
    public OutputFrequencySetting(@NonNull final IClockElement clockElement) {
        // The same as the three-argument constructor with editable and visible both true.
        super(clockElement.getName(), SettingType.FREQUENCY_OUTPUT, clockElement,
                        false, true, true);
    }

    /**
     * Constructor.
     *
     * @param clockElement - represents clock element with output frequency
     * @param editable whether the setting is editable
     * @param visible whether the setting is visible
     */
    public OutputFrequencySetting(
                    @NonNull final IClockElement clockElement, final boolean editable, final boolean visible) {
        super(clockElement.getName(), SettingType.FREQUENCY_OUTPUT, clockElement, false, editable, visible);
    }

    @Override
    public @NonNull IClockElement getElement() {
        // Both constructors pass an IClockElement, so this cast holds; the assert only runs when
        // assertions are enabled.
        assert (element instanceof IClockElement);
        return (@NonNull IClockElement) element;
    }

    @Override
    @NonNull
    protected String getIdSuffix() {
        return OutputFrequencySetting.ID_SUFFIX;
    }

    /**
     * Provides setting name in the form "&lt;element_name&gt; Frequency".
     *
     * @return human readable setting name
     */
    @Override
    public @NonNull String getName() {
        // For example, an element named "CLKOUT" gives "CLKOUT Frequency".
        return name + " Frequency";
    }

    /**
     * Gets allowed value description.
     *
     * @param clocksConfig board configuration
     * @return allowed value description {@link Messages}
     */
    @Override
    public @Nullable String getAllowedValueDescription(@NonNull final IClocksConfig clocksConfig) {
        return Messages.get().OutputFrequencySetting_AllowedValueDescription;
    }

    /**
     * Parse Setting ui value to Frequency setting value.
     *
     * @param uiValue frequency represented as string
     * @return {@link SettingValue} object with related {@link Frequency} object
     */
    @Override
    public @Nullable SettingValue parseUiValue(final @NonNull String uiValue,
                    final @NonNull IClocksConfig clocksConfig) {
        final Frequency frequencyValue = parseFrequency(uiValue, clocksConfig);
        // Text that cannot be parsed and a zero frequency are both rejected with null.
        if (frequencyValue == null || BigRational.ZERO.equals(frequencyValue.getValue())) {
            return null;
        }

        /* Check of list not null, if true look for value */
        final List<@NonNull SettingValue> values = getValues(clocksConfig);
        // getValues always returns null in this class, so the parsed frequency is normally wrapped
        // directly.
        if (values == null) return parseValue(frequencyValue);
        for (SettingValue value : values) {
            // Enumerated values are compared by their text form, not by object equality.
            if (value.getValue().toString().equals(frequencyValue.toString())) {
                return value;
            }
        }
        return null;
    }

    public @Nullable Frequency parseFrequency(String uiValue, IClocksConfig clocksConfig) {
        /* Try locked frequency as pattern */
        LockState lockState = clocksConfig.getSettingsConfig().getLockState(this);
        Frequency prevValue = (Frequency) clocksConfig.getSettingsConfig().getSettingValue(this).getValue();
        if (lockState != null) {
            final Object valueFromLock = lockState.getValue().getValue();
            if (valueFromLock instanceof Frequency frequencyFromLock) {
                prevValue = frequencyFromLock;
            }
        }
        // A null text gives a null frequency, which parseUiValue then rejects.
        return (uiValue != null) ? FrequencyCalculator.fromUiValue(uiValue, prevValue) : null;
    }

    @Override
    public boolean isValid(@NonNull final SettingValue settingValue, @NonNull final IClocksConfig clocksConfig) {
        // Validity depends only on the element's state in the configuration; the given value is
        // not examined.
        return getElement().isValid(clocksConfig);
    }

    /* ---- SETTING VALUE PARSERS ---- */

    /**
     * Parse Object to Frequency Setting value
     *
     * @param frequency Frequency object
     * @return frequency value
     */
    public static @NonNull SettingValue parseValue(@NonNull final Frequency frequency) {
        return parseFreqValue(frequency, null);
    }

    /**
     * Parse Object to Frequency Setting value with suggested UI value text
     *
     * @param uiValueFrequency frequency value
     * @param uiValue suggested UI value text, may be null
     * @return frequency setting value
     */
    public static @NonNull SettingValue parseFreqValue(@NonNull final Frequency uiValueFrequency,
                    @Nullable final String uiValue) {

        // The value is normalized first, so the stored frequency and its display text describe the
        // same value.
        final Frequency freq = FrequencyCalculator.normalize(uiValueFrequency, 1L);
        // A value that does not fit 4 decimal digits, such as one third of a hertz, is shown with
        // "..." and the suggested UI text is ignored.
        if (!freq.getValue().fitsToDecimalNumber(4)) return new SettingValue(freq,
                        freq.toStringWithEllipsis("..."));
        // The caller's UI text is used only when the value fits 4 decimal digits; otherwise the
        // text is generated.
        return new SettingValue(freq, uiValue != null ? uiValue : freq.toString(4));
    }

    /**
     * Parse Object to Frequency Setting value
     *
     * @param value has to be of the class {@link Frequency}
     * @return frequency setting value, or null when value is not a frequency
     */
    @Override
    public @Nullable SettingValue parseValue(final @NonNull Object value, final @NonNull IClocksConfig clocksConfig) {
        // Anything other than a Frequency is logged and rejected with null.
        if (!(value instanceof Frequency freq)) {
            LOGGER.warning(() -> "Frequency expected, but got: " + value.getClass().getSimpleName() + ": " + value);
            return null;
        }
        return parseValue(freq);
    }

    @Override
    public boolean isUserLockable() {
        return false;
    }

    @Override
    public boolean isLockedByDefault() {
        return false;
    }

    /**
     * Visibility is given by the constructor.
     */
    @Override
    public boolean isVisible(@Nullable final IClocksConfig config) {
        // The config is ignored; only the constructor flag counts, even when config is null.
        return visible;
    }

    /**
     * Gets setting editable flag.
     *
     * @param clocksConfig configuration
     * @return true if the setting is editable and not read-only
     */
    @Override
    public boolean isEditable(@NonNull final IClocksConfig clocksConfig) {
        // Editable only if the constructor allowed it and the setting is not read-only.
        if (!editable || isReadOnly()) return false;
        return true;
    }

    /**
     * Gets default value of setting.
     *
     * @return default output frequency text
     */
    @Override
    public @Nullable SettingValue getDefaultValue(final IClocksConfig clockConfig) {
        // The default is the shared N/A frequency, not a numeric value.
        return SettingValue.FREQ_N_A;
    }

    /**
     * Output frequency has no enumerated values.
     *
     * @return always null
     */
    @Override
    public @Nullable List<@NonNull SettingValue> getValues(@NonNull final IClocksConfig clocksConfig) {
        return null;
    }

    /**
     * Gets string representation of value from setting object.
     *
     * @param settingValue setting value, which represents frequency
     * @return frequency value
     * @throws IllegalArgumentException when frequency has other type than the frequency
     */
    @Override
    public @NonNull String toString(@NonNull final SettingValue settingValue) {
        final Object value = settingValue.getValue();

        if (value instanceof Frequency) {
            final Frequency normalized = FrequencyCalculator.normalize((Frequency) value, 1L);
            // The exact string keeps full precision, so fromString can read the value back
            // unchanged.
            return normalized.toExactString();
        } else {
            throw new IllegalArgumentException(
                            "SettingValue must be of the frequency type, actual type: " + value.getClass()
                                            .getSimpleName());
        }
    }

    /**
     * Gets setting value from string value represented with the full precision.
     *
     * @param string The setting value string representation with full precision
     * @return frequency represented as setting value
     */
    @Override
    public @Nullable SettingValue fromString(@NonNull final String string, @NonNull final IClocksConfig clocksConfig) {
        final Frequency frequency = Frequency.parseNonNull(string);
        // The N/A marker is caught before normalizing, so it maps back to the shared FREQ_N_A
        // constant.
        if (frequency.compareTo((Frequency) SettingValue.FREQ_N_A.getValue()) == 0) return SettingValue.FREQ_N_A;
        return parseValue(frequency, clocksConfig);
    }

    /**
     * Returns tool tip text for output frequency of element.
     *
     * @param clocksConfig configuration
     * @return tool tip text for cell of table of settings.
     */
    @Override
    public @Nullable String getToolTipText(@NonNull final IClocksConfig clocksConfig) {
        return ToolTipBuilder.create(getElement(), this, clocksConfig);
    }

    @Override
    public boolean shouldBeSaved(@NonNull final IClocksConfig currentConfig) {
        // Never saved, whatever the configuration.
        return false;
    }

    @Override
    public @Nullable String getDescription() {
        return MessageFormat.format(Messages.get().OutputFrequencySetting_OutputFrequencyOf, getElement().getName());
    }

    @Override
    public boolean isFindNearValueSupported() {
        // This allows callers to use findNearestUiValue on this setting.
        return true;
    }
}

/*
 * Turns the options of a clock selector into setting values, each pairing the control signal an
 * option activates with the option itself. Signals the MCU lists as not available are left out.
 * Every parse method rebuilds that list from the current configuration and returns the first entry
 * that matches, so the choices follow the configuration. The default is found by parsing the
 * selector's default UI input signal. The setting is locked by default and cannot be locked by the
 * user.
 */
package com.ralvelor.swtools.clocks.data.settings;

import com.ralvelor.swtools.clocks.data.elements.ClockSelect;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.valueMaps.ValueMap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Setting for a selection of a value map of a clock selection.
 * 
 */
public class ClockSelectSetting extends AFrequencyModifierSetting
{
	/** Suffix for ID of clock select setting */
	public static @NonNull final String ID_SUFFIX = "sel";
	/** The clock selection of the setting.*/
	private @NonNull ClockSelect clockSelect;

	/**
	 * Create a setting for the selection of a clock selection of a bit field.
	 * @param clockSelect
	 */
	public ClockSelectSetting(final @NonNull ClockSelect clockSelect)
	{
		super(clockSelect);
		this.clockSelect = clockSelect;
	}

	@Override
	public @NonNull List<@NonNull SettingValue> getValues(@NonNull final IClocksConfig clocksConfig)
	{
		final List<@NonNull SettingValue> result = new ArrayList<>();
		for (final String option : clockSelect.getOptions(clocksConfig))
		{
			// Looked up once per option; when no value map is active, that option is dropped
			// silently, so the list can end up empty.
			final ValueMap activeValueMap = clockSelect.getActiveValueMap(clocksConfig);
			if (null != activeValueMap)
			{
				final String controlValue = clockSelect.getActivatedSignal(option, clocksConfig);
				// The availability check runs even when the signal is null.
				final boolean flag = !clocksConfig.getMcu().getNotAvailableElements().contains(controlValue);
				// Three outcomes: an available signal is added; a missing signal that is not
				// excluded logs a warning; an excluded signal is only logged when verification is
				// on.
				if (controlValue != null && flag)
				{
					result.add(new SettingValue(controlValue, option));
				}
				else if (flag)
				{
					LOGGER.warning(() -> "Bit field value(s) and/or control value not found for: " + clockSelect.getID());
				}
				else if (SWToolsProperties.isVerificationOn()) 
				{
                    LOGGER.info(
                        () -> controlValue + " not available for: " + clockSelect.getID());
                }
			}
		}
		return result;
	}

	@Override
	public @Nullable SettingValue parseUiValue(@NonNull final String uiValue, @NonNull final IClocksConfig clocksConfig)
	{
		// The list is rebuilt on every call, so a repeated UI value resolves to its first entry.
		for (final SettingValue value : getValues(clocksConfig))
		{
			if (value.getUiValue().equals(uiValue))
			{
				return value;
			}
		}
		// Unmatched text gives null here, whereas fromString turns a failed match into N/A.
		return null;
	}

	@Override
	public @Nullable SettingValue parseValue(@NonNull final Object value, @NonNull final IClocksConfig clocksConfig)
	{
		for (final SettingValue settingValue : getValues(clocksConfig))
		{
			if (settingValue.getValue().equals(value))
			{
				return settingValue;
			}
		}
		return null;
	}

	@Override
	public boolean isValid(@NonNull final SettingValue settingValue, @NonNull final IClocksConfig clocksConfig)
	{
		return clockSelect.isValid(clocksConfig);
	}

	@Override
	public @Nullable SettingValue getDefaultValue(final IClocksConfig clockConfig)
	{
		final String defaultInputSignal = clockSelect.getDefaultUiInputSignal(clockConfig);
		// A null default signal is passed through safeString before the lookup, so parseUiValue
		// gets a non-null argument.
		return parseUiValue(UtilsText.safeString(defaultInputSignal), clockConfig);
	}

	/**
	 * @return the clock selection
	 */
	public @NonNull ClockSelect getClockSelect()
	{
		return clockSelect;
	}

	@Override
	protected @NonNull String getIdSuffix()
	{
		return ID_SUFFIX;
	}

	@Override
	public boolean isUserLockable()
	{
		return false;
	}

	@Override
	public boolean isLockedByDefault()
	{
		return true;
	}

	@Override
	public @NonNull String toString(@NonNull final SettingValue settingValue)
	{
		// The stored value's text is written, not the UI text, so fromString must look it up by
		// value.
		return UtilsText.safeString(settingValue.getValue().toString());
	}

	@Override
	public @Nullable SettingValue fromString(@NonNull final String string, @NonNull final IClocksConfig clocksConfig)
	{
		SettingValue result;
	    // Matches the string against stored values with equals, which works when the stored value
	    // is that same string.
	    result = parseValue(string, clocksConfig);
	    if (result == null)
	    {
	        result = SettingValue.N_A;
	    }
		return result;
	}

	@Override
    public boolean isPrioritized()
    {
        // Priority is taken from the selector itself.
        return clockSelect.isPrioritized();
    }
}

/*
 * Lets the user choose a frequency for one clock output, building on the output-frequency parsing
 * of its parent. Validity is taken from the output element for the whole configuration. The
 * setting is saved only when its lock state differs from the MCU's default configuration or it
 * holds a value other than N/A. UI input that parses to a zero or negative frequency is rejected.
 */
package com.ralvelor.swtools.clocks.data.settings;

import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;

/**
 * Setting for selecting the one frequency from all possible values for an output of any clock.
 * 
 */
public class ClockOutputSetting extends OutputFrequencySetting
{
	/** Output element. */
	private @NonNull ClockOutput output;

	/**
	 * Create the setting for the output.
	 * @param output The output for which it should be created.
	 */
	public ClockOutputSetting(final @NonNull ClockOutput output)
	{
		// These flags are set after the parent constructor, so they replace whatever values it
		// assigned.
		super(output);
		visible = true;
		editable = true;
		editableByDefault = true;
		this.output = output;
	}

	/**
	 * @return the output.
	 */
	public @NonNull ClockOutput getClockOutput()
	{
		return output;
	}

    @Override
    public String getName(){
        return super.name;
    }

	/**
	 * @return the group of the output.
	 */
	public @NonNull String getGroup()
	{
		return output.getGroup();
	}

	@Override
	public boolean isValid(@NonNull final SettingValue settingValue, @NonNull final IClocksConfig clocksConfig)
	{
		// The given value is ignored; the result depends only on the output's state in this
		// configuration.
		return output.isValid(clocksConfig);
	}

	@Override
    public boolean isUserLockable()
    {
        return true;
    }

    @Override
    public boolean isLockedByDefault()
    {
        return false;
    }

    @Override
    public boolean isFindNearValueSupported()
    {
        // Allows a requested frequency to be matched to a nearby reachable value.
        return true;
    }

    @Override
	public boolean shouldBeSaved(@NonNull final IClocksConfig currentConfig)
	{
		// Example: with the same lock as the default and an N/A value, both tests fail and the
		// setting is not saved; setting either one makes it saved.
		if (isLockDifferent(currentConfig, currentConfig.getMcu().getDefaultConfig())
		        || !currentConfig.getSettingsConfig().getSettingValue(this).isN_A())
		{
			return true;
		}
        return false;
	}

    @Override
    public @Nullable SettingValue parseUiValue(@NonNull final String uiValue,
            @NonNull final IClocksConfig clocksConfig)
    {
        final SettingValue value = super.parseUiValue(uiValue, clocksConfig);
        if (value != null ){
            final Object object = value.getValue();
            // Values that are not a Frequency pass through unchanged; only frequencies are
            // range-checked.
            if (object instanceof Frequency){
                // Example: text parsing to Frequency.ZERO compares equal to zero, so null is
                // returned and the input is refused.
                if (((Frequency)object).compareTo(Frequency.ZERO) <= 0){
                    return null;
                }
            }
        }
        return value;
    }

}

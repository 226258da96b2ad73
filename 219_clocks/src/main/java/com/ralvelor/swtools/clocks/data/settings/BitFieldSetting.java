package com.ralvelor.swtools.clocks.data.settings;

import com.ralvelor.swtools.clocks.data.elements.ClocksBitFieldProvider;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings for bit fields
 * 
 */
public class BitFieldSetting extends AGeneralSetting
{
    /** Suffix of bit field IDs. */
	public static @NonNull final String BIT_FIELD_SUF = "bitField";

	/** Current bit field element. */
	private @NonNull BitFieldElement bitField;

	/** The number two. */
	public static final int TWO = 2;

	/**
	 * Create a setting for a bit field.
	 * @param bitField The bit field for which it should be created.
	 */
	public BitFieldSetting(final @NonNull BitFieldElement bitField)
	{
		// The description becomes the setting name. The flags below are set after the superclass
		// constructor has run, so they override whatever it set.
		super(bitField.getBitField().getDescription(), SettingType.BIT_FIELD, bitField);
		this.bitField = bitField;

		editable = true;
		editableByDefault = true;
		enabled = true;
		visible = true;
	}

	@Override
	public boolean shouldBeSaved(@NonNull final IClocksConfig currentConfig)
	{
		// Bit field settings are never saved, whatever the configuration holds.
		return false;
	}

	@Override
	public @Nullable SettingValue parseUiValue(@NonNull final String uiValue, @NonNull final IClocksConfig clocksConfig)
	{
		// Matches the UI text exactly against the listed values. With no list or no match the
		// result is N_A, never null.
		final List<@NonNull SettingValue> values = getValues(clocksConfig);
		if (values != null)
		{
			for (final SettingValue value : values)
			{
				if (uiValue.equals(value.getUiValue()))
				{
					return value;
				}
			}
		}
		return SettingValue.N_A;
	}

	@Override
	public @Nullable SettingValue parseBfValue(@NonNull final Object value, @NonNull final IClocksConfig clocksConfig)
	{
		return parseBfValue(value, bitField.getBitField());
	}

	/**
	 * Parse the bit field value from the actual value of the bit field.
	 * @param value
	 * @param bitFieldApi
	 * @return the parsed value.
	 */
    public static @Nullable SettingValue parseBfValue(@NonNull final Object value,
            @NonNull final IRegBitFieldAPI bitFieldApi)
	{
		// Listed values are compared with equals, so a boxed Integer does not match a listed Long
		// of the same number. Such input falls through to the range check.
		final List<@NonNull SettingValue> values = getValues(bitFieldApi);
		if (values != null)
		{
			// check the values list
			for (final SettingValue settingValue : values)
			{
				if (settingValue.getValue().equals(value))
				{
					return settingValue;
				}
			}
		}
		// check possible integer value
		if (value instanceof Number)
		{
			final Range range = getRangeOfValues(bitFieldApi);
			// Going through the decimal text lets any Number subtype be compared against the range
			// as a rational.
			BigRational rationalValue = BigRational.parse(UtilsText.safeString(value.toString()));
			if (range.isInRange(rationalValue))
			{
				return new SettingValue(value);
			}
		}
		return null;
	}

	@Override
	protected @NonNull String getIdSuffix()
	{
		return BIT_FIELD_SUF;
	}

	@Override
	public @NonNull String getId()
	{
		return createId(bitField);
	}

	/**
	 * Create the id for a corresponding bit field setting for the given bit field
	 * element.
	 * 
	 * @param bitField
	 * @return the ID that corresponds to the a bit field setting for the given
	 *         bitField.
	 */
	public static @NonNull String createId(final BitFieldElement bitField)
	{
		// For example, an element ID of abc yields abc.bitField.
		return bitField.getId() + "." + BIT_FIELD_SUF;
	}

	@Override
	public @NonNull SettingType getType()
	{
		return SettingType.BIT_FIELD;
	}

	@Override
	public @Nullable SettingValue parseValue(@NonNull final Object value, @NonNull final IClocksConfig clocksConfig)
	{
		return parseBfValue(value, clocksConfig);
	}

	@Override
	public @Nullable List<@NonNull SettingValue> getValues(@NonNull final IClocksConfig clocksConfig)
	{
		return getValues(bitField.getBitField());
	}

	/**
	 * @param bitFieldApi
	 *            the bit field.
	 * @return the setting values for the given bit fied.
	 */
    public static @Nullable List<@NonNull SettingValue> getValues(
            @NonNull final IRegBitFieldAPI bitFieldApi)
	{
	    final List<@NonNull SettingValue> settingValues = new ArrayList<>();
        @NonNull
        final IRegBitFieldValueAPI @NonNull [] bitFieldValues = bitFieldApi
                .getValues();
		// A bit field that defines no values gives null rather than an empty list.
		if (bitFieldValues.length != 0)
		{
			for (final IRegBitFieldValueAPI bitFieldValue : bitFieldValues)
			{
				final long valueCount = bitFieldValue.numberOfValues();
				// A value count above Integer.MAX_VALUE abandons the whole listing and returns
				// null, because a list cannot index that many entries.
				if (valueCount > Integer.MAX_VALUE)
				{
					LOGGER.severe(() -> "Number of values was too big to be generated for " + bitFieldApi.getName() + " bit-field setting");
					return null;
				}
				// Adds one setting value for each counted value of this entry.
				for (long i = 0; i < valueCount; i++)
				{
				    final Long longValue = bitFieldValue.getValues((int) i, 1).get(0);
				    settingValues.add(new SettingValue(longValue));
				}
			}
		}
		else
		{
			return null;
		}
		return settingValues;
	}

	/**
	 * Create the Setting value for the given bit field info.
	 * 
	 * @param bitFieldInfo
	 *            the bit field info.
	 * @return the Setting value for the given bit field info.
	 */
	public static @Nullable SettingValue createValue(@NonNull final BitFieldInfo bitFieldInfo)
	{
		final BigInteger value = bitFieldInfo.getValue();
		if ( value != null)
		{
			// longValue keeps only the low 64 bits of the BigInteger. The result is null when the
			// info holds no value or the number is neither listed nor in range.
			return BitFieldSetting.parseBfValue(value.longValue(), bitFieldInfo.getBitFieldAPI());
		}
		return null;
	}

	@Override
	public @NonNull SettingValue createCurrentValue(@NonNull final IClocksConfig config)
	{
		final IRegBitFieldValueAPI bfValue = ClocksBitFieldProvider.getBitFieldValueOrResetValue(bitField, config);
		final Long longValue = bfValue.getValue();
		return new SettingValue(longValue);
	}

	/**
	 * Get the register bit field which corresponds to this setting.
	 * @return the bit field element.
	 */
	public @NonNull BitFieldElement getBitField()
	{
		return bitField;
	}

	@Override
	public @Nullable SettingValue getDefaultValue(final IClocksConfig clockConfig)
	{
	    // The default is always the reset value, whatever configuration is passed.
	    final Long longValue = bitField.getResetValue().longValue();
	    assert longValue != null;
        return new SettingValue(longValue);
	}

	@Override
	public boolean isEnabled(@NonNull final IClocksConfig clocksConfig)
	{
		// Always enabled, and any value counts as valid here. Range and list checks happen only
		// when parsing.
		return true;
	}

	@Override
	public boolean isValid(@NonNull final SettingValue settingValue, @NonNull final IClocksConfig clocksConfig)
	{
		return true;
	}

    @Override
    public @NonNull String toString(@NonNull final SettingValue settingValue)
    {
        return settingValue.getUiValue();
    }

    @Override
    public @Nullable SettingValue fromString(@NonNull final String string,
            @NonNull final IClocksConfig clocksConfig)
    {
        return parseUiValue(string, clocksConfig);
    }

    @Override
    public boolean isUserLockable()
    {
        return true;
    }

    @Override
    public @NonNull Range getRangeOfValues(@NonNull final IClocksConfig config)
    {
        return getRangeOfValues(bitField.getBitField());
    }

    /**
     * Get range of values for a given bit field.
     * @param bitFieldApi the bit field.
     * @return the range of values for the given bit field.
     */
    public static @NonNull Range getRangeOfValues(@NonNull final IRegBitFieldAPI bitFieldApi)
    {
        final long width = bitFieldApi.getWidth();
        // The maximum is 2^width - 1, so width 4 gives 15. The range always starts at 0.
        final long maxVal = ((long) Math.pow(2, width) - 1);
        return new Range(0L, maxVal);
    }

}

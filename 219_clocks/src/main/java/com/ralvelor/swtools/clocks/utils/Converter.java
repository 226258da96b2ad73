package com.ralvelor.swtools.clocks.utils;

import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IResolvable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.frequency.FrequencyCalculator;
import com.ralvelor.swtools.common.utils.frequency.FrequencyUnit;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class for static conversions
 */
public class Converter {

	public static @NonNull Frequency toNormalizedFrequency(@NonNull BigRational hertz) {
		return FrequencyCalculator.normalize(toFrequency(hertz), 1L);
	}

	public static @NonNull Frequency toFrequency(@NonNull BigRational hertz) {
		return new Frequency(hertz, FrequencyUnit.HERTZ);
	}

	public static @NonNull BigRational toHertz(@NonNull Frequency frequency) {
		Frequency hertzFrequency = FrequencyCalculator.toHertz(frequency);
		return hertzFrequency.getValue();
	}

	/**
	 * 
	 * @param number      number to convert
	 * @param radix       radix
	 * @param minBitWidth minimal bit width of produced string
	 * @return converted string
	 */
	public static @NonNull String toString(@NonNull BigInteger number, int radix, int minBitWidth) {
		return NumberFormatter.toString(number, radix, minBitWidth);
	}

	/**
	 * 
	 * @param number   number to convert
	 * @param bitMask  mask for number bitwidth
	 * @param radix    radix
	 * @param bitWidth minimal bit width of produced string
	 * @return converted string
	 */
	public static @NonNull String toString(@NonNull BigInteger number, @Nullable BigInteger bitMask, int radix,
			int bitWidth) {
		return NumberFormatter.toString(number, bitMask, radix, bitWidth);
	}

	/**
	 * Converts given power modes to an expression
	 * 
	 * @param powerModes
	 * @param context
	 * @return null or an expression where case "" represents no selected power mode
	 */
	@Nullable
	public static Expression convertPowerModesToExpression(String powerModes, @NonNull IContext context) {
		Expression condition;
		// An empty string means no power-mode condition, so null is returned instead of an
		// expression.
		if (powerModes.isEmpty()) {
			return null;
		}
		condition = com.ralvelor.swtools.clocks.expression.Expression.create("powerMode"); //$NON-NLS-1$
		// Items are split on runs of whitespace, so "RUN  STOP" gives RUN and STOP. Leading
		// whitespace makes split produce an empty first item, which becomes a "" case. Repeated
		// modes collapse into one map key.
		List<String> powerModeItems = Arrays.asList(powerModes.split("\\s+")); //$NON-NLS-1$
		@NonNull
		Map<@NonNull String, @NonNull IResolvable> modes = new HashMap<>();
		for (String powerModeItem : powerModeItems) {
			if (powerModeItem != null) {
				IResolvable exp = Expression.EXPRESSION_TRUE.getMainResolvable();
				modes.put(powerModeItem, exp);
			}
		}
		// Switch on powerMode: each listed mode resolves to TRUE, and every other value resolves
		// to FALSE.
		return Expression.createSwitch(modes, Expression.EXPRESSION_FALSE.getMainResolvable(),
				condition.getMainResolvable(), context);
	}

	/**
	 * Converts given object :
	 * <ul>
	 * <li>Frequency is converted into Number</li>
	 * <li>Number is converted into Long or BigRational depending on the decimal part</li>
	 * <li>Boolean is kept as is</li>
	 * <li>EnableType is converted into Boolean</li>
	 * <li>unexpected type is converted into String</li>
	 * </ul>
	 * 
	 * @param object
	 * @return converted object
	 */
	public static @NonNull Object convertToLRBS(@NonNull Object object) {
		// A Frequency is first turned into its hertz value, and the later branches then classify
		// that value.
		Object objectToConvert = object;
		// handle FREQUENCY
		if (objectToConvert instanceof Frequency) {
			objectToConvert = toHertz((Frequency) objectToConvert);
		}
		Object result;
		if (objectToConvert instanceof Number) {
			long longValue = ((Number) objectToConvert).longValue();
			double doubleValue = ((Number) objectToConvert).doubleValue();
			// 2.0 becomes the Long 2. 2.5 becomes a BigRational. new BigDecimal(double) keeps the
			// exact binary value, so 0.1 becomes
			// 0.1000000000000000055511151231257827021181583404541015625 rather than 1/10.
			if (doubleValue == longValue) {
				// Number without decimal part : expression 'in.0' can be
				// simplified to 'in'
				result = longValue;
			} else {
				// Number with decimal part : expression is kept as is
				result = new BigRational(new BigDecimal(doubleValue));
			}

		} else if (objectToConvert instanceof Boolean) {
			result = objectToConvert;
		} else if (objectToConvert instanceof EnableSetting.EnableType) {
			result = ((EnableSetting.EnableType) objectToConvert).toBoolValue();
		} else if (objectToConvert instanceof BigRational) {
			result = objectToConvert;
		} else {
			// Value is tested as a rational number, backup as a simple string
			BigRational rationalNumberObject = BigRational.tryParse(UtilsText.safeToString(objectToConvert));
			if (rationalNumberObject != null) {
				result = rationalNumberObject;
			} else {
				result = UtilsText.safeToString(objectToConvert);
			}
		}
		return result;
	}

	/**
	 * Convert provided object in LRBS with Double value instead of BigRational LRBS :
	 * <ul>
	 * <li>Frequency is converted into Number</li>
	 * <li>Number is converted into Long or BigRational depending on the decimal part</li>
	 * <li>Boolean is kept as is</li>
	 * <li>EnableType is converted into Boolean</li>
	 * <li>unexpected type is converted into String</li>
	 * </ul>
	 * 
	 * @param object source to convert
	 * @return result
	 * @see #convertToLRBS(Object)
	 */
	public static @NonNull Object convertToLDBS(@NonNull Object object) {
		// Only BigRational results change here: they become Double. Long, Boolean and String
		// results pass through unchanged.
		Object result = convertToLRBS(object);
		if (result instanceof BigRational) {
			result = ((BigRational) result).doubleValue();
		}
		assert result != null;
		return result;
	}

}

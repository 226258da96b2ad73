package com.ralvelor.swtools.clocks.verification;

import com.ralvelor.swtools.clocks.data.LongValues;
import com.ralvelor.swtools.clocks.data.elements.ClocksBitFieldProvider;
import com.ralvelor.swtools.clocks.data.elements.SettingProvider;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.valueMaps.IValueMap;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.expression.BitFieldVariable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Class contains methods for verification of Expressions and ValueMaps
 */
public class ExpressionVerificator {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ExpressionVerificator.class);
	/**
	 * One shared instance collects expressions and value maps until clear() is called.
	 */
	@NonNull
	private static final ExpressionVerificator INSTANCE = new ExpressionVerificator();
	@NonNull
	private Collection<@NonNull Expression> expressions;
	@NonNull
	private Collection<@NonNull IValueMap> valueMaps;

	/**
	 * Constructor
	 */
	private ExpressionVerificator() {
		expressions = new ArrayList<>();
		valueMaps = new ArrayList<>();
	}

	/**
	 * Returns singleton instance
	 *
	 * @return ExpressionVerificator
	 */
	@NonNull
	public static ExpressionVerificator getInstance() {
		return INSTANCE;
	}

	/**
	 * Adds expression to verification.
	 *
	 * @param expr Expression
	 */
	public void addExpression(@NonNull final Expression expr) {
		// Nothing is collected while verification is off. The verify methods then only log their
		// start and finish lines.
		if (SWToolsProperties.isVerificationOn()) {
			expressions.add(expr);
		}
	}

	/**
	 * Adds ValueMap to verification.
	 *
	 * @param valueMap Value map
	 */
	public void addValueMap(@NonNull final IValueMap valueMap) {
		if (SWToolsProperties.isVerificationOn()) {
			valueMaps.add(valueMap);
		}
	}

	/**
	 * For every expression check if all required ids are in config.
	 *
	 * @param config IClocksConfig
	 */
	public void verifyExpressions(@NonNull final IClocksConfig config) {
		LOGGER.info("-------- Expression validation started --------");
		// A set, so a missing id used by many expressions is reported once. The order of the
		// reported lines is not defined.
		final Set<@NonNull String> errors = new HashSet<>();
		for (final Expression expr : expressions) {
			final IContext context = expr.getContext();
			// Verification of bit fields
			for (final BitFieldVariable bfVariable : expr.getBitFields()) {
				// The id is resolved through each expression's own context, so the same register
				// and bit field names may map to different ids in different expressions.
				final String bitFieldId = context.getBitFieldId(bfVariable.getRegisterName(), bfVariable.getBitFieldName());
				final BitFieldElement bitField = ClocksBitFieldProvider.getBitFieldById(bitFieldId, config.getMcu().getBitFieldsCache());
				if (bitField == null) {
					errors.add(String.format("Bit field with id: '%s' not found", bitFieldId));
				}
			}
			// Verification of settings
			for (final String id : expr.getSettings()) {
				final ISetting setting = SettingProvider.getSettingById(id, config.getMcu());
				if (setting == null) {
					errors.add(String.format("Setting with id: '%s' not found", id));
				}
			}
		}
		// Print all ids which were not found
		if (!errors.isEmpty()) {
			final String errorText = UtilsText.join(errors, ",\n");
			LOGGER.severe(() -> "Found Problems:\n" + errorText);
		}
		LOGGER.info("-------- Expression validation finished --------");
	}

	/**
	 * Clear all data, should be called before each new config.
	 */
	public void clear() {
		// Without this, expressions from a previous config would be checked against the next one.
		expressions.clear();
		valueMaps.clear();
	}

	/**
	 * 1. Verifies that the number of values in a valueMap matches the set of bitfield values in the datavase. 2. If
	 * collides the setter will return no result. Only for verification. 3. Verifies for each value in the valueMap that
	 * the corresponding set of bitfield values in the datavase exists and that each bitfield value matches this given
	 * set. Only for verification.
	 */
	public void verifyBitFields() {
		final StringBuilder message = new StringBuilder();
		LOGGER.info("-------- Bit Field validation started --------");
		for (final IValueMap valueMap : valueMaps) {
			Collection<@NonNull String> uiValues = valueMap.getUiValues();
			final Range range = valueMap.getRange();
			final @NonNull BitFieldElement[] bitFields = valueMap.getBitFields();
			// Value maps without bit fields have nothing to check.
			if (bitFields.length == 0) {
				continue;
			}
			String bfNames = UtilsText.join(Arrays.stream(bitFields).map(BitFieldElement::getName), ", ");
			BigInteger mapValuesCount = valueMap.getSize();
			if (mapValuesCount == null) {
				// value map has no known size, only the database values of each bitfield are checked
				for (final BitFieldElement bitField : bitFields) {
					// A field with database values is reported if it defines fewer than 2^width
					// values.
					checkAllOrNoValuesDefined(bitField, message);
				}
				continue;
			}

			// This branch is taken when there are no listed values and either no range or more
			// than 1024 possibilities. In those cases no UI values are enumerated.
			if (uiValues.isEmpty() && (range == null || mapValuesCount.compareTo(BigInteger.valueOf(1024L)) > 0)) {
				if (range != null && mapValuesCount.compareTo(BigInteger.valueOf(1024L)) > 0) {
					// special case for when range is too large to create uivalues for
					// therefore we only check whether the value mapping size is the same as all bitfield values
					// possibilities
					BigInteger bfValues = BigInteger.ONE;
					// Each field contributes its database value count, or 2^width if it has none.
					// For example, fields with 3 values and an undefined 4-bit field give 3 * 16 =
					// 48. Only a map smaller than this product is reported.
					for (final BitFieldElement bitField : bitFields) {
						bfValues = bfValues.multiply(countBitFieldValuesOrSize(bitField));
					}
					if (mapValuesCount.compareTo(bfValues) < 0) {
						message.append("\n").append("Values inconsistent for bitfields: ").append(bfNames).append("\n") //$NON-NLS-1$
								.append("Bitfields have range of ").append(bfValues).append(" values but obtained ") //$NON-NLS-1$
								.append(mapValuesCount).append(" possibilities from value mapping"); //$NON-NLS-1$
					}
				} else {
					message.append("\n").append("[TOOL] Value map contains neither range nor values").append("\n"); //$NON-NLS-1$
				}
				continue;
			}
			// When a range exists, values generated from it replace any listed UI values.
			if (range != null) {
				uiValues = toUiValues(valueMap, range);
			}

			// Duplicate detection relies on LongValues equality.
			final Set<LongValues> usedBfValues = new HashSet<>();
			for (final String uiValue : uiValues) {
				final LongValues bfValues = valueMap.getBfFromUiValue(uiValue);
				// UI values with no bit field mapping are skipped without a message.
				if (bfValues != null) {
					if (!usedBfValues.add(bfValues)) {
						message.append("\n").append("Duplicates in bitfield values combinations: ").append(bfValues) //$NON-NLS-1$
								.append(" for bitfields ").append(bfNames); //$NON-NLS-1$
					}
					checkValuesInRange(bitFields, bfValues, valueMap.isIgnoringBfValues(), message);
				}
			}
		}
		if (message.length() != 0) {
			LOGGER.info(() -> message.append("\n").toString());
		}
		LOGGER.info("-------- Bit Field validation finished --------");
	}

	/**
	 * Verifies that all bitfield values are in range
	 * 
	 * @param bitfields These bitfields are accessed the same time with one setting
	 * @param values values to set onto each bitfield
	 * @param ignoreBfValue if true don't check values
	 * @param message error message
	 */
	private static void checkValuesInRange(@NonNull final BitFieldElement @NonNull [] bitfields, @NonNull final LongValues values,
			final boolean ignoreBfValue, @NonNull final StringBuilder message) {
		// On a count mismatch the per-field checks are skipped, because values cannot be paired
		// with fields.
		if (bitfields.length != values.getLength()) {
			message.append("\n").append("[TOOL] bitfield count does not match bitfield values count"); //$NON-NLS-1$
			return;
		}
		// for each bitfield we have one value from valuemap, check this value
		for (int i = 0; i < bitfields.length; i++) {
			final BitFieldElement bitfield = bitfields[i];
			final Long value = values.getValue(i);
			checkValueInRange(bitfield, value, ignoreBfValue, message);
		}
	}

	/**
	 * Verifies a value is in range If there are no values provided, the method verifies that the value fits in range
	 * given by the bitfield width.
	 * 
	 * @param bitfield bitfield whose value is checked
	 * @param value to check
	 * @param ignoreBfValue true(don't verify values) or false(verify values)
	 * @param message error message
	 */
	private static void checkValueInRange(@NonNull final BitFieldElement bitfield, @NonNull final Long value,
			final boolean ignoreBfValue, @NonNull final StringBuilder message) {
		boolean found = false;
		final IRegBitFieldValueAPI[] values = bitfield.getBitField().getValues();
		// The long is read as unsigned, so -1 becomes 18446744073709551615 with bitLength 64 and
		// fails any narrower width.
		BigInteger bigIntValue = new BigInteger(Long.toUnsignedString(value));
		// Width check: 5 (bitLength 3) fits width 3, but 8 needs width 4.
		if (values.length == 0 || ignoreBfValue) {
			// no database values are checked, only the bitfield width
			found = bigIntValue.bitLength() <= bitfield.getWidth();
		} else {
			for (final IRegBitFieldValueAPI bfValue : values) {
				if (bfValue.matchesValue(value)) {
					found = true;
					break;
				}
			}
		}
		if (!found) {
			message.append("\n").append("Value ").append(bigIntValue).append(" not defined (or out of range) for ") //$NON-NLS-1$
					.append(bitfield.getName());
		}
	}

	/**
	 * returns range as ui values
	 * 
	 * @param valueMap curently verified value map
	 * @param range range of the value map
	 * @return collection of UiValues
	 */
	@NonNull
	private static Collection<@NonNull String> toUiValues(@NonNull final IValueMap valueMap, @NonNull final Range range) {
		final BigInteger size = range.getSize();
		// The size only sets the initial capacity. A null size uses the default capacity.
		final Collection<@NonNull String> values = size == null ? new ArrayList<>() : new ArrayList<>(size.intValue());
		// Max is inclusive, and the step must be positive for the loop to end. For example, min 0,
		// max 1, step 1/4 yields five values.
		for (BigRational value = range.getMin(); value.compareTo(range.getMax()) <= 0; value = value.add(range.getStep())) {
			// verify, that value has representation in ui
			final String uiValue = valueMap.getUiValueByControlValue(value);
			if (uiValue != null) {
				values.add(uiValue);
			}
		}
		return values;
	}

	/**
	 * Reports inconsistency when bitField has values from database and the number of values is less than size of field
	 */
	private static void checkAllOrNoValuesDefined(@NonNull final BitFieldElement bitField, final @NonNull StringBuilder message) {
		final BigInteger dbValuesCount = countBitFieldValues(bitField);
		// A field with no database values is treated as free within its width, so there is nothing
		// to compare.
		if (dbValuesCount.compareTo(BigInteger.ZERO) == 0) {
			return;
		}
		final BigInteger bitFieldSize = countBitFieldSize(bitField);
		if (dbValuesCount.compareTo(bitFieldSize) < 0) {
			message.append("\n").append("Values inconsistent for bitfield: ").append(bitField.getId()).append("\n") //$NON-NLS-1$
					.append("Bitfield has range of ").append(bitFieldSize).append(" values but obtained ") //$NON-NLS-1$
					.append(dbValuesCount).append(" from registers database"); //$NON-NLS-1$
		}
	}

	@NonNull
	private static BigInteger countBitFieldValues(@NonNull final BitFieldElement bitField) {
		final IRegBitFieldValueAPI[] values = bitField.getBitField().getValues();
		BigInteger dbValuesCount = BigInteger.ZERO;
		for (final IRegBitFieldValueAPI value : values) {
			// One database entry may stand for several values, so its numberOfValues is summed
			// instead of counting entries.
			dbValuesCount = dbValuesCount.add(BigInteger.valueOf(value.numberOfValues()));
		}
		return dbValuesCount;
	}

	@NonNull
	private static BigInteger countBitFieldSize(@NonNull final BitFieldElement bitField) {
		// 2^width, e.g. width 3 gives 8. Width 0 gives 1.
		return BigInteger.valueOf(2L).pow(bitField.getBitField().getWidth());
	}

	@NonNull
	private static BigInteger countBitFieldValuesOrSize(@NonNull final BitFieldElement bitField) {
		final BigInteger dbValuesCount = countBitFieldValues(bitField);
		if (dbValuesCount.compareTo(BigInteger.ZERO) != 0) {
			return dbValuesCount;
		}
		return countBitFieldSize(bitField);
	}

}

/*
 * Builds the shared groundwork for value-map builders by resolving every bit field named in an
 * expression against a register cache once, at construction. Subclasses walk every combination of
 * per-field indices with nextBfValues, turn each index vector into raw field values with
 * valuesFromIndices, and can look up the listed value matching a single field or scale a UI value
 * by the fractional bit count. The fluent setters only store settings that subclass code reads
 * later.
 */
package com.ralvelor.swtools.clocks.data.valueMaps;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.LongValues;
import com.ralvelor.swtools.clocks.data.elements.ClocksBitFieldProvider;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.BitFieldVariable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public abstract class AValueMapBuilder implements IValueMapBuilder {

	/**
	 * Count of binary fraction bits; at 0 createFractionalUiValue divides by 1 and leaves the
	 * value unchanged.
	 */
	protected int fractionalBits = 0;

	@NonNull
	protected BitFieldElement @NonNull [] bitFields;
	@NonNull
	protected BitFieldsCache registers;
	@NonNull
	protected Expression expression;
	protected boolean enableDescriptions = true;

	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(EntryValueMap.class);

	@NonNull
	List<@NonNull Constraint> constraint = new ArrayList<>();

	public AValueMapBuilder(@NonNull BitFieldsCache registers, @NonNull Expression expression) {
		this.registers = registers;
		this.expression = expression;
		// Unresolved fields are dropped, so bitFields can be shorter than the expression's
		// variable list, and index arrays handed to the iteration helpers must line up with
		// bitFields by position.
		this.bitFields = findBitFields(expression, registers);
	}

	protected @NonNull String createFractionalUiValue(@NonNull String uiValue) {
		BigDecimal defaultDecimal = new BigDecimal(uiValue);
		// The divisor is 2^fractionalBits, so uiValue "5" with 2 fraction bits gives 5/4 = 1.25; a
		// power of two always yields a terminating quotient, so the divide without a MathContext
		// does not throw.
		BigDecimal fractionDecimal = new BigDecimal(BigInteger.ONE.shiftLeft(fractionalBits));
		return UtilsText.safeString(defaultDecimal.divide(fractionDecimal).toPlainString());
	}

	protected static @NonNull BitFieldElement @NonNull [] findBitFields(
			@NonNull Expression expression,
			@NonNull BitFieldsCache registers) {
		List<@NonNull BitFieldElement> foundBitfields = new ArrayList<>();
		for (BitFieldVariable bfVar : expression.getBitFields()) {
			String bitFieldId = expression.getContext().getBitFieldId(bfVar.getRegisterName(), bfVar.getBitFieldName());
			BitFieldElement foundBitField = ClocksBitFieldProvider.getBitFieldById(bitFieldId, registers);
			if (foundBitField == null) {
				// A missing field is logged and skipped instead of aborting, so the remaining
				// fields still resolve.
				LOGGER.severe(bfVar.getRegisterName() + '.' + bfVar.getBitFieldName() + " not found!"); //$NON-NLS-1$
				continue;
			}
			foundBitfields.add(foundBitField);
		}
		return toArray(foundBitfields);
	}

	private static @NonNull BitFieldElement @NonNull [] toArray(@NonNull List<@NonNull BitFieldElement> bitfields) {
		@NonNull
		BitFieldElement[] array = new BitFieldElement[bitfields.size()];
		array = bitfields.toArray(array);
		assert array != null;
		return array;
	}

	protected @Nullable IRegBitFieldValueAPI getValueFromSingleBf(@NonNull LongValues values) {

		// if we don't have exactly one bitfield, we return null
		if (bitFields.length != 1) {
			return null;
		}

		BitFieldElement bitField = bitFields[0];

		IRegBitFieldValueAPI[] bfVals = bitField.getBitField().getValues();
		// if there are no values in the bitfield, we return null
		if (bfVals.length == 0) {
			return null;
		}

		// Only position 0 is read, matching the single-field requirement checked above.
		long expectedValue = values.getValue(0);
		for (IRegBitFieldValueAPI bfValue : bfVals) {

			// check each value of each group of values, if the values of the bitfield matches
			if (bfValue.matchesValue(expectedValue)) {
				return bfValue;
			}

		}

		// no matches found
		return null;
	}

	/**
	 * Each index is flat across all value groups of its field; with groups of 3 and 2 values,
	 * index 4 skips the first group (4 - 3 = 1) and yields the second value of the second group. A
	 * field without listed values uses the index itself as its value.
	 */
	protected @NonNull LongValues valuesFromIndices(long @NonNull [] indices) {
		LongValues.Builder builder = new LongValues.Builder();
		for (int i = 0; i < indices.length; i++) {
			long bfIndex = indices[i];
			BitFieldElement bitField = bitFields[i];
			IRegBitFieldValueAPI[] bitFieldValues = bitField.getBitField().getValues();

			Long value = null;
			if (bitFieldValues.length != 0) {
				for (int j = 0; j < bitFieldValues.length; j++) {

					if (bfIndex < bitFieldValues[j].numberOfValues()) {
						value = bitFieldValues[j].getValues(bfIndex, 1).get(0);
						break;
					}
					bfIndex -= bitFieldValues[j].numberOfValues();
				}
				assert value != null;
				builder.addValue(value);
			} else {
				value = Long.valueOf(bfIndex);
				assert value != null;
				builder.addValue(value);
			}

		}
		return builder.build();
	}

	protected boolean nextBfValues(long @NonNull [] values) {
		return nextBfValue(0, values);
	}

	/**
	 * Advances the index vector like an odometer with position 0 least significant: a position
	 * that wraps resets to 0 and carries into pos + 1. With two 1-bit fields, [1,0] becomes [0,1]
	 * and returns true, while [1,1] becomes [0,0] and returns false, ending the iteration.
	 */
	protected boolean nextBfValue(int pos, long @NonNull [] values) {
		if (pos >= values.length) {
			// reached end of iteration
			return false;
		}

		long prevIdx = values[pos];
		long nextIdx = 0;
		boolean found = false;

		BitFieldElement bitField = bitFields[pos];
		IRegBitFieldValueAPI[] bitFieldValues = bitField.getBitField().getValues();

		if (bitFieldValues.length == 0) {
			short width = bitField.getBitField().getWidth();
			// A field without listed values counts through every raw value its width allows, e.g.
			// width 3 gives indices 0 to 7.
			long maxValue = (1L << width) - 1;
			if (prevIdx != maxValue) {
				nextIdx = prevIdx + 1;
				found = true;
			} else {
				nextIdx = 0;
			}
		} else {
			// For a field with listed values, the index is a flat index over all values of all groups.
			long totalValues = 0;
			for (IRegBitFieldValueAPI bfValue : bitFieldValues) {
				totalValues += bfValue.numberOfValues();
			}
			if ((prevIdx + 1) < totalValues) {
				nextIdx = prevIdx + 1;
				found = true;
			} else {
				nextIdx = 0;
			}
		}

		// The index is written back even on wrap, so the caller's array is reset to 0 before
		// carrying.
		values[pos] = nextIdx;

		return found ? true : nextBfValue(pos + 1, values);
	}

	@Override
	public @NonNull IValueMapBuilder setFractional(int fractionalBits) {
		this.fractionalBits = fractionalBits;
		return this;
	}

	@Override
	public IValueMapBuilder setDescriptionsEnabled(boolean enabled) {
		enableDescriptions = enabled;
		return this;
	}

	@Override
	public @NonNull IValueMapBuilder setConstraint(@NonNull List<@NonNull Constraint> constraint) {
		// The caller's list itself is kept, so later changes to it are seen by this builder.
		this.constraint = constraint;
		return this;
	}

}

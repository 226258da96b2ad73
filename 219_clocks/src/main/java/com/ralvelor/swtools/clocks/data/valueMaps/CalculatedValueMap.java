/*
 * Value map for expressions whose value is computed rather than chosen from a list. It keeps one
 * current value, a BigRational, together with the bit-field values that produce it. Reading from
 * bit fields resolves the expression against a BitFieldsContext. Writing a UI value asks a
 * Calculus, built from the registers, the expression and the constraints, for bit-field values
 * that reach that value; on success it updates both current fields. getBfFromUiValue depends on
 * this: getControlValueByUiValue must update the state before getBfFromControlValue returns
 * currentBfValues.
 */
package com.ralvelor.swtools.clocks.data.valueMaps;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.LongValues;
import com.ralvelor.swtools.clocks.data.elements.Calculus;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.clocks.expression.BitFieldsContext;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.model.ICalculus;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CalculatedValueMap extends AValueMapInternal {

	/**
	 * The only value reported by getControlValues.
	 */
	@NonNull
	private BigRational currentValue = BigRational.ZERO;
	@NonNull
	protected BitFieldsCache registers;
	@NonNull
	private LongValues currentBfValues = LongValues.EMPTY;
	@NonNull
	private Triplet<LongValues, String, Object> defaultEntry;
	@NonNull
	private ICalculus calculus;

	public CalculatedValueMap(
			@NonNull BitFieldsCache registers, @NonNull Expression expression,
			@NonNull BitFieldElement @NonNull [] bitFields,
			@NonNull List<@NonNull Constraint> constraint, int fractionalBits) {
		super(expression, bitFields, fractionalBits);
		this.registers = registers;
		// The starting bit-field values are the reset value of each bit field.
		this.currentBfValues = this.getDefaultBfValues();
		// this are the initial values
		this.defaultEntry = new Triplet<LongValues, String, Object>(getDefaultBfValues(),
				getDefaultUiValue(), getDefaultControlValue());
		// The starting current value is the expression evaluated at the reset values, parsed into
		// a BigRational.
		Object controlValue = this.getControlValueByBfValue(this.currentBfValues);
		if (controlValue != null) {
			currentValue = BigRational.parse(controlValue.toString());
		}
		// The calculus is created last; the calls above do not use it.
		calculus = new Calculus(registers, expression, constraint);
	}

	@Override
	public @NonNull Collection<@NonNull String> getUiValues() {
		// No enumerable UI values exist, so the inherited getSortedUiValues returns an empty list.
		return CollectionsUtils.<@NonNull String> emptyUnmodifiableList();
	}

	@Override
	public @NonNull Collection<@NonNull Object> getControlValues() {
		return Arrays.<@NonNull Object> asList(currentValue);
	}

	@Override
	public void replaceControlValue(@NonNull Object old, @NonNull Object replacement) { /* no-op */}

	@Override
	public @Nullable String getUiValueByControlValue(@NonNull Object value) {
		return value.toString();
	}

	@Override
	public @Nullable String getUiValueByBfValue(@NonNull LongValues values) {
		// Get the value
		Object retString = getControlValueByBfValue(values);
		assert retString != null;

		return retString.toString();
	}

	@Override
	public @Nullable Object getControlValueByUiValue(@NonNull String uiValue) {
		// When uiValue equals the current value's string, no recalculation is done and the stored
		// value is returned.
		if (!uiValue.equals(currentValue.toString())) {
			CollectionsUtils.@Nullable Pair<BigRational, Long[]> result = this.calculus.calculate(uiValue);
			if (result == null && this.calculus.getProblematicConstraint() != null) {
				// result couldn't be calculated. If there was a problem
				// with the constraint we'll set it to the next valid integer.
				// Let's check if we have an integer value
				result = this.calculus.calculate(Double.toString(Math.ceil(BigRational.parse(uiValue).doubleValue())));

			}
			if (result == null) {
				return null;
			}
			BigRational bigRational = result.getFirst();
			// A missing or negative result is rejected and leaves the current state untouched;
			// zero is accepted.
			if (bigRational == null || BigRational.ZERO.compareTo(bigRational) > 0) {
				return null;
			}
			// Both fields are updated together so the stored value and its bit-field values stay
			// in step.
			this.currentBfValues = new LongValues(result.getSecond());
			this.currentValue = bigRational;
		}
		return this.currentValue.toExactDecimalString();
	}

	@Override
	public @Nullable Object getControlValueByBfValue(@NonNull LongValues values) {
		// Evaluates the expression with the given bit-field values in place of the registers'
		// current contents.
		BitFieldsContext bfContext = new BitFieldsContext(this.registers, this.bitFields, values, expression.getContext());
		IValue expressionResult = expression.resolve(bfContext);
		return expressionResult.toString();
	}

	@Override
	public @Nullable LongValues getBfFromUiValue(@NonNull String uiValue) {

		Object controlValue = getControlValueByUiValue(uiValue);

		if (controlValue != null) {
			return getBfFromControlValue(controlValue);
		} else {
			return null;
		}
	}

	@Override
	public @Nullable LongValues getBfFromControlValue(@NonNull Object value) {
		// A value equal to the default control value computed at construction resets the state to
		// the defaults; any other value returns the bit-field values left by the last calculation.
		if (this.defaultEntry.getThird().equals(value)) {
			BigRational parsedValue = BigRational.tryParse(getDefaultControlValue().toString());
			assert parsedValue != null;
			this.currentValue = parsedValue;
			this.currentBfValues = this.getDefaultBfValues();
		}
		return this.currentBfValues;
	}

	@Override
	public @NonNull Object getDefaultControlValue() {
		BitFieldsContext bfContext = new BitFieldsContext(this.registers, this.bitFields, getDefaultBfValues(),
				expression.getContext());
		IValue expressionResult = expression.resolve(bfContext);
		return UtilsText.safeToString(expressionResult);
	}

	@Override
	public @NonNull LongValues getDefaultBfValues() {
		LongValues.Builder builder = new LongValues.Builder();
		for (BitFieldElement bitField : bitFields) {
			// Reset values are taken in bitFields order, so positions match the bitFields array.
			Long value = Long.valueOf(bitField.getBitField().getResetValue().longValue());
			assert value != null;
			builder.addValue(value);
		}
		return builder.build();
	}

	@Override
	public @NonNull String getDefaultUiValue() {
		return getDefaultControlValue().toString();
	}

	@Override
	public @Nullable Range getRange() {
		return null;
	}

	@Override
	public @NonNull ICalculus getCalculus() {
		return this.calculus;
	}

	@Override
	public @NonNull BigInteger getSize() {
		// The calculated value map gives indefinite values as it
		// calculates arbitrary values
		return BigInteger.ONE;
	}

}

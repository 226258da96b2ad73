/*
 * Builder that returns a CalculatedValueMap unless requirements were added. The first
 * addRequirement call creates an EntryValueMapBuilder, which collects every later requirement, and
 * build then returns the entry map that builder produces.
 */
package com.ralvelor.swtools.clocks.data.valueMaps;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

public class CalculatedValueMapBuilder extends AValueMapBuilder {

	private EntryValueMapBuilder entryValueMapBuilder;

	public CalculatedValueMapBuilder(@NonNull BitFieldsCache registers, @NonNull Expression expression) {
		super(registers, expression);
	}

	// need to store the requirements in an entry value map builder, in case
	// there are requirements related to the formula.
	@Override
	public @NonNull IValueMapBuilder addRequirement(@NonNull String expressionResult, @Nullable String uiValue,
			@Nullable Object controlValue) {
		// The entry builder is created on first use. It receives only the expression, the
		// registers and false, not this builder's fractional bits or constraints. It is returned,
		// so chained calls continue on it.
		if (entryValueMapBuilder == null) {
			entryValueMapBuilder = new EntryValueMapBuilder(expression, registers, false);
		}
		entryValueMapBuilder.addRequirement(expressionResult, uiValue, controlValue);
		return entryValueMapBuilder;
	}

	@Override
	public @NonNull IValueMap build() {
		if (entryValueMapBuilder != null) {
			return entryValueMapBuilder.build();
		} else {
			return new CalculatedValueMap(registers, expression, bitFields, constraint, fractionalBits);
		}
	}
}

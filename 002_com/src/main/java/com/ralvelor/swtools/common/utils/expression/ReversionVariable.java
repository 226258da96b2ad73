/*
 * Acts as a mutable placeholder value inside a reversed expression: whatever setValue stored last
 * is what resolve returns, whatever the context. ReverseConcatenationOperator sets it before
 * resolving the argument built around it. It adds no bit fields or settings, has no concatenation,
 * and cannot itself be reversed.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Collection;

@NonNullByDefault
public class ReversionVariable implements IResolvable {
	/**
	 * Replaced through setValue and returned as-is by resolve.
	 */
	IValue value;

	public ReversionVariable(IValue value) {
		this.value = value;

	}

	@Override
	public String formatOutput(FormatOptions format, IExpressionPrintable parent) {

		StringBuilder result = new StringBuilder();
		Object realValue = value.getValue();
		// Rationals get the 0r prefix and are wrapped in parentheses only when the format asks for
		// parentheses always.
		if (value.getType() == IValue.Type.BIG_RATIONAL) {
			if (format.parenthesisAroundExpression == FormatOptions.ParenthesesAroundExpression.ALWAYS) {
				result.append("(");
			}
			result.append("0r");
			result.append(realValue.toString());
			if (format.parenthesisAroundExpression == FormatOptions.ParenthesesAroundExpression.ALWAYS) {
				result.append(")");
			}
		} else if (value.getType() == IValue.Type.STRING) {
			result.append("`");
			result.append(realValue.toString());
			result.append("`");
		} else if (value.getType() == IValue.Type.LONG) {
			// Example for 10: DECIMAL gives 10, HEX 0xa, BINARY 0b1010, OCTAL 012; a number format
			// other than these four appends nothing.
			if (format.convertLongFormat == FormatOptions.NumberFormat.DECIMAL) {
				result.append(value.getLong());
			}
			if (format.convertLongFormat == FormatOptions.NumberFormat.HEX) {
				result.append("0x" + Long.toHexString(value.getLong()));
			}
			if (format.convertLongFormat == FormatOptions.NumberFormat.BINARY) {
				result.append("0b" + Long.toBinaryString(value.getLong()));
			}
			if (format.convertLongFormat == FormatOptions.NumberFormat.OCTAL) {
				result.append("0" + Long.toOctalString(value.getLong()));
			}
		} else {
			result.append(realValue.toString());
		}

		return UtilsText.safeString(result.toString());
	}

	@Override
	public void addBitFields(Collection<BitFieldVariable> bitFields) {
		// nothing to do
	}

	@Override
	public void addSettings(Collection<String> settings) {
		// nothing to do
	}

	@Override
	public @Nullable IResolvable getFirstConcatenation() {

		return null;
	}

	@Override
	public IResolvable reverseOperator(IResolvable successor) throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Reversion of reversion variable is not supported");
	}

	@Override
	public IValue resolve(IContext context) {
		// The context is ignored.
		return value;
	}

	public void setValue(IValue value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return new StringBuilder("REV_VARIABLE : ").append(value.toString()).toString();
	}

}

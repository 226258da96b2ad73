/*
 * Splits a value computed by a predecessor expression back into the two parts of a bit
 * concatenation. The constructor wraps each original argument in a reversed form that reads a
 * ReversionVariable stored at the same index. resolve computes the predecessor and takes the right
 * part's width from the context's bit-field widths. It then writes the low bits into the right
 * placeholder and the rest into the left one, and resolves each reversed argument. The recovered
 * values, including those of nested reverse concatenations, are collected for getResult.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

@NonNullByDefault
public class ReverseConcatenationOperator extends Operator {
	/**
	 * Expression whose computed value is split again.
	 */
	private IResolvable predecessor;
	/**
	 * Original arguments, used to measure bit widths and to rebuild the forward operator; the
	 * inherited arguments field holds the reversed ones.
	 */
	private IResolvable[] notReversedArguments;
	/**
	 * Flat list of recovered values, left part first; it stays null until resolve has run.
	 */
	private Long @Nullable [] allResults = null;
	/**
	 * Placeholders read by the reversed arguments, one per argument index; resolve fills each one
	 * before resolving its argument.
	 */
	@Nullable
	private ReversionVariable[] reversionVariables = new ReversionVariable[2];

	/**
	 * @param predecessor expression whose value is split by this reverse concatenation
	 * @param arguments concatenation arguments
	 */
	public ReverseConcatenationOperator(IResolvable predecessor, IResolvable[] arguments) {
		// The reversionVariables initializer has already run at this point, so reverseArguments
		// can fill it; the inherited arguments are then replaced with the reversed ones.
		super(OperatorType.BIT_CONCATENATION, arguments);
		this.predecessor = predecessor;
		this.notReversedArguments = arguments;
		this.arguments = reverseArguments(arguments);

	}

	@Override
	public IValue resolve(IContext context) {
		IValue concatValue = predecessor.resolve(context);
		long concatResult = concatValue.getLong();

		IResolvable leftArgument = notReversedArguments[0];
		IResolvable rightArgument = notReversedArguments[1];

		List<BitFieldVariable> bitFields = new LinkedList<>();
		rightArgument.addBitFields(bitFields);
		int rightWith = getBitfieldsSize(bitFields, context);

		// The binary string has no leading zeros, so its length is the number of significant bits;
		// a negative value gives all 64.
		String binaryString = Long.toBinaryString(concatResult);
		int numberSize = binaryString.length();

		// Example: 45 is "101101", which is 6 bits. With right widths summing to 4, leftValueSize
		// is 2, so the left part gets "10" = 2 and the right part "1101" = 13. If the left bit
		// fields total fewer than 2 bits, NumberFormatException is thrown.
		int leftValueSize = numberSize - rightWith;
		bitFields.clear();
		leftArgument.addBitFields(bitFields);
		if (leftValueSize > getBitfieldsSize(bitFields, context)) {
			throw new NumberFormatException("Reverse resolving of an expresion failed - value is too long for given bitfields");
		}

		Long[] leftBitFieldValue;
		Long[] rightBitFieldValue;
		// The whole value fits in the right part; for example, 5 ("101") with right width 4 gives
		// -1, so the left part is 0.
		if (leftValueSize <= 0) {
			leftBitFieldValue = this.procesArgument(0, 0L, context);
			rightBitFieldValue = this.procesArgument(1, concatResult, context);
		} else {
			// parseUnsignedLong also accepts the 64-digit strings that negative values produce.
			long leftValue = Long.parseUnsignedLong(binaryString.substring(0, leftValueSize), 2);
			long rightValue = Long.parseUnsignedLong(binaryString.substring(leftValueSize), 2);
			leftBitFieldValue = this.procesArgument(0, leftValue, context);
			rightBitFieldValue = this.procesArgument(1, rightValue, context);
		}

		// Saved for getResult; the value returned is the predecessor's, unchanged.
		allResults = Objects.requireNonNull(Stream.concat(Arrays.stream(leftBitFieldValue),
				Arrays.stream(rightBitFieldValue)).toArray(i -> new Long[i]));
		return concatValue;
	}

	@Override
	public @NonNull IResolvable reverseOperator(@NonNull IResolvable reverseExpresionBuilder) {
		return new Operator(OperatorType.BIT_CONCATENATION, this.notReversedArguments);
	}

	@Override
	public @NonNull String formatOutput(@NonNull FormatOptions format, @NonNull IExpressionPrintable parent) {
		StringBuilder result = new StringBuilder();
		// Prints the reversed arguments in braces and needs at least two of them.
		result.append("{" + arguments[0].formatOutput(format, this)); //$NON-NLS-1$
		result.append(this.operatorType.toString());
		result.append(arguments[1].formatOutput(format, this) + "}"); //$NON-NLS-1$
		return UtilsText.safeString(result.toString());
	}

	/**
	 * Puts the value into the argument's placeholder, then resolves the reversed argument. If the
	 * argument's first concatenation is itself a reverse concatenation, that operator's collected
	 * results are returned instead; getResult throws if it has not been resolved. Otherwise a LONG
	 * result gives one element and any other type gives none.
	 */
	private Long[] procesArgument(int argumentIndex, long value, IContext context) {
		ReversionVariable variable = reversionVariables[argumentIndex];
		if (variable != null) { // in reality it should allways be
			variable.setValue(Value.of(value));
		}

		IResolvable nextConcat = arguments[argumentIndex].getFirstConcatenation();

		IValue expressionResult = arguments[argumentIndex].resolve(context);

		if (!(nextConcat instanceof ReverseConcatenationOperator)) {
			if (expressionResult.getType() == IValue.Type.LONG) {
				return new Long[] { expressionResult.getLong() };
			} else {
				return new Long[0];
			}
		} else {
			ReverseConcatenationOperator reverseConcat = (ReverseConcatenationOperator) nextConcat;
			return reverseConcat.getResult();
		}
	}

	/**
	 * Sums the context's width for each bit field; an empty list gives 0.
	 */
	private static int getBitfieldsSize(List<BitFieldVariable> bitFieldVariables, IContext context) {
		int result = 0;
		for (BitFieldVariable variable : bitFieldVariables) {
			result += context.getBitFiledWidth(variable.getRegisterName(), variable.getBitFieldName());
		}
		return result;
	}

	public Long[] getResult() {
		// The local copy lets the null check cover the returned reference.
		Long[] locResult = allResults;
		if (locResult == null) {
			throw new IllegalStateException("Reverse concatenation not computed yet and result is desired");
		}
		return locResult;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(@Nullable Object obj) {
		// Equality and hashCode use only the class and the reversed arguments, so the predecessor
		// plays no part.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Operator other = (Operator) obj;
		if (!Arrays.equals(this.arguments, other.arguments))
			return false;
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(this.arguments);
		return result;
	}

	/**
	 * Builds each reversed argument around a new ReversionVariable that starts at 0, and keeps
	 * that variable at the same index for procesArgument.
	 */
	public IResolvable[] reverseArguments(IResolvable[] toReverse) {
		IResolvable[] result = new IResolvable[toReverse.length];
		for (int i = 0; i < toReverse.length; i++) {
			ReversionVariable variable = new ReversionVariable(Value.of(0L));
			result[i] = toReverse[i].reverseOperator(variable);
			reversionVariables[i] = variable;
		}
		return result;
	}

}

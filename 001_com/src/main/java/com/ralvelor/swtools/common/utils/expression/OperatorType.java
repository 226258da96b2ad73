package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares all supported operators.
 */
public enum OperatorType
{
	///////////////////////////// UNARY OPERATORS /////////////////////////////////////////////////////////////////////
	UNARY_ADD("+", 9000, 1), // Unary
	/**
	 * "+" and "-" appear twice, once unary and once binary. This works only because unary and
	 * non-unary operators are kept in separate lookup maps.
	 */
	UNARY_SUBTRACT("-", 9000, 1), // Unary
	NEGATION("!", 9000, 1), // Unary - Logical negation
	BIT_NEGATION("~", 9000, 1), // Unary

	/////////////////////////////// NON - UNARY OPERATORS /////////////////////////////////////////////////////////////
    BIT_CONCATENATION(",",8500,2), //Binary
	/**
	 * A higher priority binds tighter. Operators that share a priority value bind equally
	 * strongly.
	 */
	POWER("**", 8000, 2), //Binary
	MULTIPLY("*", 6000, 2), // Binary
	DIVIDE("/", 6000, 2), // Binary
	MODULO("%", 6000, 2), // Binary
	ADD("+", 5000, 2), // Binary
	SUBTRACT("-", 5000, 2), // Binary
	SHIFT_LEFT("<<", 4000, 2), //Binary
	SHIFT_RIGHT(">>", 4000, 2), //Binary
	LOWER("<", 3000, 2), // Binary
	LOWER_EQUAL("<=", 3000, 2), // Binary
	HIGHER(">", 3000, 2), // Binary
	HIGHER_EQUAL(">=", 3000, 2), // Binary
	EQUAL("==", 2000, 2), //Binary
	NOT_EQUAL("!=", 2000, 2), //Binary
	BIT_AND("&", 1750, 2), // Binary
	BIT_XOR("^", 1500, 2), // Binary
	BIT_NXOR_1("^~", 1500, 2), // Binary
	BIT_NXOR_2("~^", 1500, 2), // Binary
	BIT_OR("|", 1250, 2), // Binary
	AND("&&", 1000, 2), // Binary
	OR("||", 750, 2), // Binary
	/**
	 * This is the only entry with arity 3. Its text is stored in the non-unary map.
	 */
	CONDITIONAL("?:", 500, 3), // Trinary

	;

	/**
	 * Length of the longest operator text
	 */
	final static int MAX_LENGTH;

	final static private @NonNull Map<String, OperatorType> TEXT_UNARY_TYPE_MAP;
	final static private @NonNull Map<String, OperatorType> TEXT_NON_UNARY_TYPE_MAP;
	static
	{
		// With the current entries this ends at 2, the length of texts like "**" and "<<".
		int maxLength = -1;
		int unaryOperators = 0;
		for (OperatorType operatorType : OperatorType.values())
		{
			maxLength = Math.max(maxLength, operatorType.text.length());
			if (operatorType.arity == 1)
			{
				++unaryOperators;
			}
		}
		// The operators are split by arity because one map keyed by text would keep only one of
		// the two "+" or "-" entries.
		TEXT_UNARY_TYPE_MAP = new HashMap<>(unaryOperators);
		TEXT_NON_UNARY_TYPE_MAP = new HashMap<>(OperatorType.values().length - unaryOperators);
		for (OperatorType operatorType : OperatorType.values())
		{
			maxLength = Math.max(maxLength, operatorType.text.length());
			if (operatorType.arity == 1)
			{
				TEXT_UNARY_TYPE_MAP.put(operatorType.text, operatorType);
			}
			else
			{
				TEXT_NON_UNARY_TYPE_MAP.put(operatorType.text, operatorType);
			}
		}
		MAX_LENGTH = maxLength;
	}

	/**
	 * The textual representation of this operator type
	 */
	private final @NonNull String text;

	/**
	 * The priority of this operation
	 */
	private final int priority;

	/**
	 * The number of expected operands
	 */
	private final int arity;

	OperatorType(@NonNull String text, int priority, int arity)
	{
		this.text = text;
		this.priority = priority;
		this.arity = arity;
	}

	/**
	 * Compares this priority with given one. Positive result means this operator is of higher priority then given
	 * one
	 * 
	 * @param otherOperator Target operator to compare
	 * @return Comparison result (positive = higher priority/stronger bonding)
	 */
	int comparePriority(final @NonNull OperatorType otherOperator)
	{
		// For example, MULTIPLY against ADD gives 6000 - 5000 = 1000, so MULTIPLY binds tighter.
		return priority - otherOperator.priority;
	}

	int getArity()
	{
		return arity;
	}

	/**
	 * Returns null for unknown text. Here "+" yields ADD, while parseUnary yields UNARY_ADD.
	 */
	static @Nullable OperatorType parseNonUnary(@NonNull String text)
	{
		return TEXT_NON_UNARY_TYPE_MAP.get(text);
	}

	static @Nullable OperatorType parseUnary(@NonNull String text)
	{
		return TEXT_UNARY_TYPE_MAP.get(text);
	}

	@Override
	public @NonNull String toString()
	{
		return text;

	}

	
}

/*
 * Lists each operator's symbol, binding priority and argument count; a higher priority binds
 * tighter. CUSTOM's -1 arity lets Operator accept any number of arguments. A static block builds
 * two symbol-to-type maps, one for unary and one for other operators, because "+" and "-" each
 * name both a unary and a binary type. MAX_LENGTH keeps the longest symbol text over all
 * constants.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.HashMap;
import java.util.Map;

public enum OperatorType {
	UNARY_ADD("+", 9000, 1),
	UNARY_SUBTRACT("-", 9000, 1),
	NEGATION("!", 9000, 1),
	BIT_NEGATION("~", 9000, 1),
	
	BIT_CONCATENATION(",", 8500, 2),
	
	POWER("**", 8000, 2),
	MULTIPLY("*", 6000, 2),
	DIVIDE("/", 6000, 2),
	MODULO("%", 6000, 2),
	ADD("+", 5000, 2),
	SUBTRACT("-", 5000, 2),
	SHIFT_LEFT("<<", 4000, 2),
	SHIFT_RIGHT(">>", 4000, 2),
	LOWER("<", 3000, 2),
	LOWER_EQUAL("<=", 3000, 2),
	HIGHER(">", 3000, 2),
	HIGHER_EQUAL(">=", 3000, 2),
	EQUAL("==", 2000, 2),
	NOT_EQUAL("!=", 2000, 2),
	BIT_AND("&", 1750, 2),
	BIT_XOR("^", 1500, 2),
	BIT_NXOR_1("^~", 1500, 2),
	BIT_NXOR_2("~^", 1500, 2),
	BIT_OR("|", 1250, 2),
	AND("&&", 1000, 2),
	OR("||", 750, 2),
	CONDITIONAL("?:", 500, 3),
	
	CUSTOM("CUSTOM", -1, -1);

	private final int priority;

	private final int arity;

	@NonNull
	private final String text;

	OperatorType(@NonNull final String text, final int priority, final int arity) {
		this.text = text;
		this.priority = priority;
		this.arity = arity;
	}

	int comparePriority(final @NonNull OperatorType otherOperator) {
		// Positive when this binds tighter than the other, e.g. MULTIPLY against ADD gives 6000 -
		// 5000 = 1000.
		return this.priority - otherOperator.priority;
	}

	int getArity() {
		return this.arity;
	}

	@NonNull
	private static final Map<String, OperatorType> TEXT_NON_UNARY_TYPE_MAP;

	@NonNull
	private static final Map<String, OperatorType> TEXT_UNARY_TYPE_MAP;

	static final int MAX_LENGTH;

	static {
		// The first pass counts unary types only to size the two maps; among the listed texts
		// "CUSTOM" is the longest.
		int maxLength = -1;
		int unaryOperators = 0;
		for (final OperatorType operatorType : OperatorType.values()) {
			maxLength = Math.max(maxLength, operatorType.text.length());
			if (operatorType.arity == 1) {
				unaryOperators ++;
			}
		}
		TEXT_UNARY_TYPE_MAP = new HashMap<>(unaryOperators);
		TEXT_NON_UNARY_TYPE_MAP = new HashMap<>(OperatorType.values().length - unaryOperators);
		for (final OperatorType operatorType : OperatorType.values()) {
			maxLength = Math.max(maxLength, operatorType.text.length());
			// Splitting by arity keeps "+" for UNARY_ADD and "+" for ADD from overwriting each
			// other.
			if (operatorType.arity == 1) {
				TEXT_UNARY_TYPE_MAP.put(operatorType.text, operatorType);
			} else {
				TEXT_NON_UNARY_TYPE_MAP.put(operatorType.text, operatorType);
			}
		}
		MAX_LENGTH = maxLength;
		
	}

	/**
	 * Returns null for text that is not a non-unary symbol.
	 */
	static @Nullable OperatorType parseNonUnary(final @NonNull String text) {
		return TEXT_NON_UNARY_TYPE_MAP.get(text);
	}

	static @Nullable OperatorType parseUnary(final @NonNull String text) {
		return TEXT_UNARY_TYPE_MAP.get(text);
	}

	@Override
	public @NonNull String toString() {
		return this.text;
	}
}

/*
 * Turns expression text into an Expression tree. PostfixParser first produces a stack of tokens,
 * and the tree is built from the top of that stack down. An OperatorType token recursively pops
 * its operands, rightmost first, and any String token becomes a number, a backtick string
 * constant, a bit field variable or a setting variable. parse returns null for null text, an empty
 * stack, a token of neither kind, a missing operand or tokens left over after the root is built.
 * Malformed numbers and names throw instead.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.Stack;

public class ExpressionParser {

	static @Nullable Expression parse(@Nullable String text) {
		if (text == null) return null;

		Stack<@NonNull Object> postfix = new PostfixParser().parse(text);
		Expression expression = toExpression(postfix);
		// Tokens left below a complete tree are not part of it, so the text is rejected as a
		// whole.
		if (!postfix.isEmpty()) return null;
		return expression;
	}

	private static @Nullable Expression toExpression(@NonNull Stack<@NonNull Object> postfix) {
		if (postfix.isEmpty()) return null;
		IResolvable mainResolvable = constructResolvable(postfix);
		if (mainResolvable != null) {
			return new Expression(mainResolvable);

		}
		return null;
	}

	private static @Nullable Operator constructOperator(@NonNull Stack<@NonNull Object> postfix) {
		Object operatorObject = postfix.pop();

		if (!(operatorObject instanceof OperatorType)) return null;

		OperatorType operatorType = (OperatorType) operatorObject;
		Operator operator = new Operator(operatorType);
		// Operands are popped in reverse: for postfix "a b -" the token after the operator is b,
		// which fills index 1, and a then fills index 0.
		for (int i = operatorType.getArity()-1; i >= 0;--i) {			
			IResolvable argument = constructResolvable(postfix);
			// A missing operand discards the whole operator, and the null propagates up until
			// parse returns null.
			if (argument == null) return null;
			operator.setArgument(i, argument);
		}
		return operator;
	}

	private static @Nullable IResolvable constructVariableOrLiteral(@NonNull Stack<@NonNull Object> postfix) {
		Object nextObject = postfix.pop();
		if (nextObject instanceof String) {
			String text = (String) nextObject;			
			// The tests run in order: a leading digit or '.' means a number, matching backticks
			// mean a string constant, a trailing ']' means a bit field, and anything else is
			// treated as a setting name.
			if (ExpressionParser.isNumber(text)) {
				return ExpressionParser.constructNumber(text);
			}
			if (ExpressionParser.isStringConstant(text)) {
				return ExpressionParser.constructStringConstant(text);
			}

			if (ExpressionParser.isBitFieldVariable(text)) {
				return ExpressionParser.constructBitFieldVariable(text);
			} else {
				return ExpressionParser.constructSettingVariable(text);
			}
		}
		return null;
	}

	private static @NonNull IValue getCheckRational(@NonNull String valueString) {
		// The first two characters are the "0r" prefix, so a length under 3 means nothing follows
		// it.
		if (valueString.length() < 3) {
			throw new IllegalArgumentException("Unknown number format: " + valueString);
		}
		int slashCtr = 0;
		boolean wasDigit = false;
		// Accepts digit runs with at most one slash between them: "0r3/4" yields the rational 3/4,
		// while "0r/4", "0r3/", "0r3/4/5" and "0r3a" throw.
		for (int i = 2; i < valueString.length(); i++) {
			if (valueString.charAt(i) == '/') {
				if (++slashCtr > 1 || !wasDigit) {
					throw new IllegalArgumentException("Unknown number format: " + valueString);
				} else {
					wasDigit = false;
				}
			} else {
				if (Character.isDigit(valueString.charAt(i))) {
					wasDigit = true;
				} else {
					throw new IllegalArgumentException("Unknown number format: " + valueString);
				}
			}
		}
		if (!wasDigit) {
			throw new IllegalArgumentException("Unknown number format: " + valueString);
		}
		String trueValueString = valueString.substring(2);
		assert trueValueString != null;
		return Value.of(new BigRational(trueValueString));
	}
	
	static @NonNull IResolvable constructNumber(@NonNull String text) {
		return new Constant(parseNumber(text));
	}

	public static @NonNull IValue parseNumber(@NonNull String text) {
		// Hex text is excluded because hex digits include 'e' and 'E', so "0x1E" stays an integer
		// (30) instead of taking the decimal path.
		if ((contains(text, '.') || contains(text, 'e') || contains(text, 'E')) && (!(contains(text, 'x') || contains(text, 'X')))) {
			return Value.of(BigRational.fromDecimal(text));
		}
		
		String valueString = text;
		int bitWidth = -1;

		// An optional width precedes an apostrophe, so "8'0xFF" gives width 8 and value 255;
		// without one the width stays -1, and a non-numeric prefix makes Integer.parseInt throw
		// NumberFormatException.
		int apostrophePosition = text.indexOf('\'');
		if (apostrophePosition >= 0) {
			String bitWidthString = text.substring(0, apostrophePosition);
			bitWidth = Integer.parseInt(bitWidthString);
			valueString = text.substring(apostrophePosition+1, text.length());
		}

		int radix = 10;

		// A leading zero followed by more characters selects the radix: "0b101" is 5, "0x1F" is
		// 31, "0r" goes to the rational path, and anything else is octal with only the zero
		// stripped, so "017" is 15; a lone "0" stays decimal.
		if (valueString.length() > 1 && valueString.charAt(0) == '0') {
			int valueStringStartPos = 2;
			char sndChar = valueString.charAt(1);
			if (sndChar == 'b' || sndChar == 'B') {
				radix = 2;
			} else if (sndChar == 'x' || sndChar == 'X') {
				radix = 16;
			} else if (sndChar == 'r' || sndChar == 'R') {
				// This returns before the width is applied, so a width prefix on an "0r" literal
				// is dropped.
				return getCheckRational(valueString);
			} else {
				radix = 8;
				valueStringStartPos = 1;
			}
			// strip radix
			valueString = valueString.substring(valueStringStartPos);
		}
		BigInteger bigInt = new BigInteger(valueString, radix);
		// Values whose magnitude fits in a long keep their width; larger ones, including
		// Long.MIN_VALUE whose absolute value exceeds Long.MAX_VALUE, become BigInteger values
		// without a width.
		if (bigInt.abs().compareTo(BigInteger.valueOf(Long.MAX_VALUE)) <= 0) {
			return Value.of(bigInt.longValue(), bitWidth);
		} else {
			return Value.of(bigInt);
		}
	}

	private static @NonNull IResolvable constructSettingVariable(@NonNull String text) {
		// An unmatched backtick such as "`abc" fails every earlier test, reaches this check and
		// throws.
		if (contains(text, '\'') || contains(text, '`') || contains(text, '[') || contains(text, ']')) {
			throw new IllegalArgumentException("Unknown setting format: " + text);
		}
		return new SettingVariable(text);
	}

	public static @NonNull BitFieldVariable constructBitFieldVariable(@NonNull String text) {
		int openingBraketPos = text.indexOf('[');
		// "CTRL[EN]" gives register CTRL and field EN; "[EN]" or text without '[' (index -1)
		// throws. The field is everything up to the final ']', which isBitFieldVariable already
		// confirmed.
		if (openingBraketPos < 1) { //must start with at least one symbol
			throw new IllegalArgumentException("Unknown bit field format: " + text);
		}
		String registerName = text.substring(0, openingBraketPos);
		String bitFieldName = text.substring(openingBraketPos+1, text.length()-1);
		return new BitFieldVariable(registerName, bitFieldName);
	}

	private static boolean isBitFieldVariable(@NonNull String text) {
		if (!text.isEmpty() && text.charAt(text.length()-1) == ']') {
			return true;			
		}
		return false;
	}

	private static @Nullable IResolvable constructStringConstant(@NonNull String text) {
		// Strips the enclosing backticks, so "`abc`" yields abc and "``" yields an empty string.
		String constant = text.substring(1, text.length()-1);
		return new Constant(Value.of(constant));
	}

	private static boolean isStringConstant(@NonNull String text) {
		if (text.isEmpty()) return false;
		char fstChar = text.charAt(0);
		char lstChar = text.charAt(text.length()-1);
		if ((fstChar == '`' && lstChar == '`')) {
			return true;			
		}
		return false;
	}

	private static boolean isNumber(@NonNull String text) {
		if (text.isEmpty()) return false;
		char fstChar = text.charAt(0);
		// starts with a digit '0'..'9' or a decimal point
		if (((fstChar > 0x2F && fstChar < 0x3A) || (fstChar == '.'))) {
			return true;			
		}
		return false;
	}

	private static @Nullable IResolvable constructResolvable(@NonNull Stack<@NonNull Object> postfix) {
		if (postfix.isEmpty()) return null;
		// peek, not pop, so that the chosen builder pops and consumes the token itself.
		Object nextObject = postfix.peek();
		if (nextObject instanceof OperatorType) {
			return constructOperator(postfix);
		} else {
			return constructVariableOrLiteral(postfix);
		}		
	}


	private static boolean contains(@NonNull String source, char expectedChar) {
		if (source.indexOf(expectedChar) >= 0) {
			return true;
		}
		return false;
	}
}

/*
 * Converts an infix text expression into postfix order with an operator stack, in the manner of
 * the shunting-yard algorithm. parse removes whitespace and sorts each character into operand,
 * operator or special (brackets, parentheses, '?' and ':'). Each time the category changes, the
 * run just ended becomes a token: operands go straight to the output, and operator runs are split
 * into a binary operator and unary operators. Special characters are handled one at a time, with
 * marker values on the operator stack. All parsing state lives in fields that every parse call
 * resets first.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Stack;

/**
 * Helper class for parsing text expressions into postfix notation
 *
 */
public class PostfixParser {

	/**
	 * Category of the character run now being read; parse emits a token only when this changes.
	 */
	private int state = STATE_DEFAULT;
	/**
	 * Kind of the last token emitted. An operator run after TOKEN_EXPRESSION starts with one
	 * binary operator; otherwise it holds only unary operators, and TOKEN_ANY at the start makes a
	 * leading run all unary.
	 */
	private int prevToken = TOKEN_ANY;
	/**
	 * Holds pending OperatorType values mixed with HelperOperatorType markers; a marker stops
	 * every popping loop, so operators inside a group cannot be emitted before the group closes.
	 */
	@NonNull
	private Stack<@NonNull Enum<?>> operatorStack = new Stack<>();
	/**
	 * Output in postfix order: operand strings and OperatorType values, never markers. parse
	 * returns this stack itself, and the next call replaces the field rather than clearing it.
	 */
	@NonNull
	private Stack<@NonNull Object> postfix = new Stack<>();

	/**
	 * Characters in STATE_DEFAULT are handled one by one, so consecutive brackets never merge into
	 * a single token.
	 */
	private static final int STATE_DEFAULT = 0;
	private static final int STATE_READING_OPERATOR = 1;
	private static final int STATE_READING_NON_OPERATOR = 2;

	private static final int TOKEN_ANY = 100;
	private static final int TOKEN_EXPRESSION = 101;
	private static final int TOKEN_OPERATORS = 102;

	/**
	 * Markers that exist only on operatorStack and never reach the output.
	 */
	private enum HelperOperatorType {
		OPENING_CURLY_BRACKET,
		OPENING_PARENTHESIS,
		QUESTION_MARK,
		COLON,
		;
	}

	/**
	 * Must run at the start of each parse, because otherwise the fields would carry over from the
	 * previous call.
	 */
	private void prepareFileds() {
		prevToken = TOKEN_ANY;
		state = STATE_DEFAULT;

		operatorStack = new Stack<>();
		postfix = new Stack<>();
	}

	/**
	 * Returns the postfix stack with the first element at the bottom. It throws
	 * IllegalArgumentException for unbalanced groups, a colon without a question mark, or operator
	 * text that does not parse. It is synchronized because all state is kept in instance fields.
	 */
	public synchronized @NonNull Stack<@NonNull Object> parse(@NonNull String expression) {
		prepareFileds();

		// Whitespace is dropped first, so two operands separated only by spaces merge into one
		// token.
		String textWithoutWS = expression.replaceAll("\\s+", ""); //$NON-NLS-1$
		char[] characters = textWithoutWS.toCharArray();
		int pos = 0;
		int tokenStart = 0;
		for (; pos < characters.length; pos++) {
			char c = characters[pos];
			int nextState = state(c);
			if (state != nextState) {
				// State changed
				onTokenRead(textWithoutWS, tokenStart, pos);
				tokenStart = pos;
				state = nextState;
			}
			// Special characters are acted on here, one per character; for example "((" pushes two
			// markers.
			if (nextState == STATE_DEFAULT) {
				processSpecialOperator(c);
			}
		}
		// Flushes the final run, which no state change has closed.
		onTokenRead(textWithoutWS, tokenStart, pos);

		moveOperatorsToPostfix();

		return postfix;
	}

	/**
	 * @param specialOperator parenthesis, curly bracket or ternary operator character
	 */
	private void processSpecialOperator(char specialOperator) {
		// Only the six characters that state() maps to STATE_DEFAULT reach this switch.
		switch (specialOperator) {
			case '(':
				onOpeningParenthesisRead();
				break;
			case ')':
				onClosingParenthesisRead();
				break;
			case '{':
				onOpeningCurlyBracketRead();
				break;
			case '}':
				onClosingCurlyBracketRead();
				break;
			case '?':
				onQuestionMarkRead();
				break;
			case ':':
				onColonRead();
				break;
		}
	}

	/**
	 * Any marker still on the stack means an unclosed group. An opening parenthesis gets its own
	 * message, while an open curly bracket or a question mark without a colon gets "Operator
	 * mismatch".
	 */
	private void moveOperatorsToPostfix() {
		while (!operatorStack.isEmpty()) {
			Enum<?> operatorType = operatorStack.pop();
			if (operatorType instanceof OperatorType) {
				postfix.push(operatorType);
			} else {
				if (operatorType == HelperOperatorType.OPENING_PARENTHESIS) {
					throw new IllegalArgumentException("Opening parenthesis has not any matching closing parenthesis."); //$NON-NLS-1$
				} else {
					throw new IllegalArgumentException("Operator mismatch."); //$NON-NLS-1$
				}
			}
		}

	}

	/**
	 * Receives the category of the run that ended. A STATE_DEFAULT run does nothing here because
	 * its characters were already processed, so prevToken keeps the value the special-character
	 * handler set.
	 */
	private void onTokenRead(@NonNull String text, int startPos, int endPos) {
		String token;
		switch (state) {
			case STATE_READING_OPERATOR:
				token = text.substring(startPos, endPos);
				processOperators(token);
				prevToken = TOKEN_OPERATORS;
				break;
			case STATE_READING_NON_OPERATOR:
				token = text.substring(startPos, endPos);
				processNonOperator(token);
				prevToken = TOKEN_EXPRESSION;
				break;
		}
	}

	/**
	 * Pops operators down to the nearest marker. It is an error if no marker exists, or if the
	 * marker is not an opening parenthesis, such as an open curly bracket or a pending question
	 * mark. The closed group then counts as an operand, so the next operator run starts with a
	 * binary operator.
	 */
	private void onClosingParenthesisRead() {
		// All operators until start parenthesis are transfered to postfix
		while (!operatorStack.isEmpty() && operatorStack.peek() instanceof OperatorType) {
			postfix.push(operatorStack.pop());
		}
		if (operatorStack.isEmpty()) {
			throw new IllegalArgumentException("Closing parenthesis has not any matching opening parenthesis."); //$NON-NLS-1$
		}

		if (operatorStack.pop() != HelperOperatorType.OPENING_PARENTHESIS) {
			throw new IllegalArgumentException("Parenthesis mismatch."); //$NON-NLS-1$
		}

		prevToken = TOKEN_EXPRESSION;
	}

	private void onOpeningParenthesisRead() {
		operatorStack.push(HelperOperatorType.OPENING_PARENTHESIS);
		prevToken = TOKEN_OPERATORS;
	}

	/**
	 * Works like the parenthesis case, but requires an opening curly bracket marker.
	 */
	private void onClosingCurlyBracketRead() {
		// All operators until start curly bracket are transfered to postfix
		while (!operatorStack.isEmpty() && operatorStack.peek() instanceof OperatorType) {
			postfix.push(operatorStack.pop());
		}
		if (operatorStack.isEmpty()) {
			throw new IllegalArgumentException("Closing curly bracket has not any matching opening curly bracket."); //$NON-NLS-1$
		}

		if (operatorStack.pop() != HelperOperatorType.OPENING_CURLY_BRACKET) {
			throw new IllegalArgumentException("Curly bracket mismatch."); //$NON-NLS-1$
		}

		prevToken = TOKEN_EXPRESSION;
	}

	private void onOpeningCurlyBracketRead() {
		operatorStack.push(HelperOperatorType.OPENING_CURLY_BRACKET);
		prevToken = TOKEN_OPERATORS;
	}

	/**
	 * Flushes the condition's operators down to any enclosing marker, then marks the start of the
	 * true branch; the next operator run is read as unary.
	 */
	private void onQuestionMarkRead() {
		while (!operatorStack.isEmpty() && operatorStack.peek() instanceof OperatorType) {
			postfix.push(operatorStack.pop());
		}
		operatorStack.push(HelperOperatorType.QUESTION_MARK);
		prevToken = TOKEN_OPERATORS;
	}

	/**
	 * Flushes the true branch and replaces the question mark marker with CONDITIONAL, pushed
	 * without a priority check. In the simplest case, c?a:b, this gives c a b CONDITIONAL.
	 */
	private void onColonRead() {
		// All operators until question mark are transfered to postfix
		while (!operatorStack.isEmpty() && operatorStack.peek() instanceof OperatorType) {
			postfix.push(operatorStack.pop());
		}
		if (operatorStack.isEmpty()) {
			throw new IllegalArgumentException("Colon has not any matching question mark."); //$NON-NLS-1$
		}
		if (operatorStack.pop() != HelperOperatorType.QUESTION_MARK) {
			throw new IllegalArgumentException("Operator mismatch."); //$NON-NLS-1$
		}
		operatorStack.push(OperatorType.CONDITIONAL);
		prevToken = TOKEN_OPERATORS;
	}

	/**
	 * Returns the state for given character
	 *
	 * @param c character
	 * @return state for character
	 */
	private static int state(char c) {
		// The operand test comes first; any character that is neither an operand character nor one
		// of the six special characters counts as operator text.
		if (isNotOperator(c)) {
			return STATE_READING_NON_OPERATOR;
		} else if (isParenthesis(c) || isCurlyBracket(c) || isTernary(c)) {
			return STATE_DEFAULT;
		} else {
			return STATE_READING_OPERATOR;
		}
	}

	/**
	 * Check if given character is special operator {}
	 *
	 * @param c character
	 * @return <code>true</code> if character is part of special operator
	 */
	private static boolean isCurlyBracket(char c) {
		if (c == '{' || c == '}') {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Check whether given character is parenthesis
	 *
	 * @param c character
	 * @return <code>true</code> if character is parenthesis, <code>false</code> otherwise
	 */
	private static boolean isParenthesis(char c) {
		if (c == '(' || c == ')') {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isTernary(char c) {
		if (c == '?' || c == ':') {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Check whether given character is not operator
	 *
	 * @param c character
	 * @return <code>true</code> if given character is not operator, <code>false</code> otherwise
	 */
	private static boolean isNotOperator(char c) {
		// Operand characters are codes 65–122 except 94, plus 48–57, 46 and 39; every other
		// character is either operator text or special.
		if ((c > 64 && c < 123 && c != 94) || (c > 47 && c < 58) || c == 46 || c == 39) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Calculates substring of operators prefix that is non unary operator
	 *
	 * @param operators operator prefix
	 * @return new substring
	 */
	private static @NonNull String getFirstOperatorNonUnary(@NonNull String operators) {
		// Tries the longest candidate first, so a multi-character operator beats its one-character
		// prefix; the search is capped at OperatorType.MAX_LENGTH.
		int maxOperatorLength = Math.min(OperatorType.MAX_LENGTH, operators.length());
		for (int i = maxOperatorLength; i > 0; i--) {
			String possiblyOperator = operators.substring(0, i);
			OperatorType operator = OperatorType.parseNonUnary(possiblyOperator);
			if (operator != null) {
				return possiblyOperator;
			}
		}
		throw new IllegalArgumentException("Any non-unary operator has not been found at the beginning of the text: " + operators); //$NON-NLS-1$
	}

	/**
	 * Each character must be a unary operator by itself; an empty string gives an empty array.
	 */
	private static @NonNull OperatorType @NonNull [] toUnaryOperators(@NonNull String operators) {
		@NonNull
		OperatorType[] operatorTypes = new OperatorType[operators.length()];
		for (int i = 0; i < operators.length(); i++) {
			String unaryOperator = Character.toString(operators.charAt(i));
			assert unaryOperator != null;
			OperatorType unaryOperatorType = OperatorType.parseUnary(unaryOperator);
			if (unaryOperatorType == null) {
				throw new IllegalArgumentException("Unary operator not recognized: " + unaryOperator); //$NON-NLS-1$
			}
			operatorTypes[i] = unaryOperatorType;
		}
		return operatorTypes;
	}

	/**
	 * Method processes tokens of operators to postfix notation
	 * @param operators tokens of operators
	 */
	private void processOperators(@NonNull String operators) {
		// Example: after an operand, if the run "*-" is not itself a non-unary operator but "*"
		// is, then "*" goes through processOperator and "-" must parse as unary, or
		// IllegalArgumentException follows.
		String operatorsToProcess = operators;
		if (prevToken == TOKEN_EXPRESSION) {
			String firstOperator = getFirstOperatorNonUnary(operatorsToProcess);
			if (firstOperator.length() < operatorsToProcess.length()) {
				operatorsToProcess = operatorsToProcess.substring(firstOperator.length());
			} else {
				operatorsToProcess = ""; //$NON-NLS-1$
			}
			OperatorType firstOperatorType = OperatorType.parseNonUnary(firstOperator);
			assert firstOperatorType != null;
			processOperator(firstOperatorType);
		}
		@NonNull
		OperatorType[] unaryOperators = toUnaryOperators(operatorsToProcess);
		// Only the first unary operator competes by priority. The rest are pushed straight on top,
		// so they pop first and apply innermost first; for example, U1 U2 x becomes x U2 U1.
		if (unaryOperators.length > 0) {
			processOperator(unaryOperators[0]);
		}
		for (int i = 1; i < unaryOperators.length; i++) {
			OperatorType unaryOperator = unaryOperators[i];
			operatorStack.push(unaryOperator);
		}

	}

	private void processNonOperator(@NonNull String token) {
		postfix.push(token);
	}

	/**
	 * Pops while the top is an operator of equal or higher priority, so operators of equal
	 * priority are emitted left to right; popping stops at any marker.
	 */
	private void processOperator(@NonNull OperatorType operatorType) {
		while (!operatorStack.isEmpty() && operatorStack.peek() instanceof OperatorType
				&& ((OperatorType) operatorStack.peek()).comparePriority(operatorType) >= 0) {
			postfix.push(operatorStack.pop());
		}
		operatorStack.push(operatorType);
	}
}

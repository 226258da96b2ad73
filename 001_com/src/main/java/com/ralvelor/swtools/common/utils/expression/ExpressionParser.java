/*
 * Turns expression text into an Expression tree. PostfixParser yields a stack of tokens whose top
 * is the root operator or sole operand, and constructResolvable consumes it from the top.
 * Operators pop their operands recursively, and string tokens become number constants, backtick
 * string constants, bit field variables or setting variables. parse returns null for null text,
 * for too few operands or for leftover tokens, while malformed numbers and names throw
 * IllegalArgumentException or NumberFormatException.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.Stack;

public class ExpressionParser {

	static @Nullable Expression parse(final @Nullable String text) {
		if (text == null) {
			return null;
		}
		
		Stack<@NonNull Object> postfix = new PostfixParser().parse(text);
		
		Expression expression = toExpression(postfix);
		// Tokens left over mean the stack held more than one complete expression, so the whole
		// input is rejected instead of the extra tokens being dropped.
		if (!postfix.isEmpty()) {
			return null;//if post fix not fully parsed, then error
		}
		return expression;
	}
	
	private static @Nullable Expression toExpression(@NonNull Stack<@NonNull Object> postfix) {
		if (postfix.isEmpty()) {
			return null;
		}
		IResolvable mainResolvable = constructResolvable(postfix);
		if(mainResolvable!=null){
			return new Expression(mainResolvable);
		}
		return null;
	}

	private static @Nullable Operator constructOperator(@NonNull Stack<@NonNull Object> postfix) {
		Object operatorObject = postfix.pop();
		if(!(operatorObject instanceof OperatorType)){
			return null;
		}
		OperatorType operatorType = (OperatorType) operatorObject;      
		Operator operator = new Operator(operatorType);
		
		//get arguments recursively from right to left, to fill arguments=0 to the last
		for (int i = operatorType.getArity() - 1; i >= 0; i--) {
			// Example: for "a b -" the top is '-', then "b" is popped first into argument 1 and
			// "a" into argument 0, which keeps the source order.
			IResolvable argument = constructResolvable(postfix);
			// A missing operand aborts this operator, and the null propagates up through every
			// enclosing call to parse.
			if(argument==null) return null;
			operator.setArgument(i, argument);
		}
		return operator;
	}

	private static @Nullable IResolvable constructVariableOrLiteral(@NonNull Stack<@NonNull Object> postfix) {
		Object nextObject = postfix.pop();
		// Checks run in a fixed order: a leading digit or '.' means a number, backticks at both
		// ends mean a string, a trailing ']' means a bit field, and anything else is a setting
		// name.
		if (nextObject instanceof String) {
			String text = (String) nextObject;
			if (isNumber(text)) {
				return constructNumber(text);
			} else if (isStringConstant(text)) {
				return constructStringConstant(text);
			} else if (isBitFieldVariable(text)) {        
				return constructBitFieldVariable(text);
			} else {
				return constructSettingVariable(text);
			}
		} else {
			return null;
		}
	}

	/**
	 * Gets its input with the "0r" or "0R" prefix still attached, which is why scanning starts at
	 * index 2. Digits may contain at most one slash with digits on both sides, so "0r3/4" passes
	 * while "0r/4", "0r3/" and "0r1/2/3" throw.
	 */
	private static @NonNull IValue getCheckRational(@NonNull String valueString){
		if(valueString.length() < 3){
			throw new IllegalArgumentException("Unknown number format: "+ valueString);
		}
		int slashCtr = 0;
		boolean wasDigit = false;
		for(int i = 2; i < valueString.length(); i++){
			if(valueString.charAt(i) == '/'){
				slashCtr++;
				if(slashCtr > 1 || !wasDigit){
					throw new IllegalArgumentException("Unknown number format: "+ valueString);
				}
				wasDigit = false;
			}else if(Character.isDigit(valueString.charAt(i))){
				wasDigit = true;
			}else{
				throw new IllegalArgumentException("Unknown number format: "+ valueString);
			}
		}
		if(wasDigit == false){//slash can be only between numbers
			throw new IllegalArgumentException("Unknown number format: "+ valueString);
		}
		String trueValueString = valueString.substring(2);
		assert(trueValueString != null);
		return Value.valueOf(new BigRational(trueValueString));
	}
	
	static @NonNull IResolvable constructNumber(@NonNull String text) {
		return new Constant(parseNumber(text));
	}
	
	public static @NonNull IValue parseNumber(@NonNull String text) {
		// Example: "1.5" goes to fromDecimal, but "0x1E" contains 'E' and also 'x', so it falls
		// through and parses below as hexadecimal 30.
		if(contains(text,'.') || contains(text,'e') || contains(text,'E')){//that needs to be tested before hexadecimals to assure that ones with 'e' or 'x' are not treated as hexadecimals
			if(!contains(text,'x') && !contains(text,'X')){ //transform hexadecimal number with 'x' or 'X' to BigInteger 
				return Value.valueOf(BigRational.fromDecimal(text));
			}
		}
		String valueString = text;
		int bitWidth = -1; //to indicate that no width was set
		
		// A width prefix such as "8'0xFF" sets bitWidth to 8 and leaves "0xFF". A non-numeric
		// width makes Integer.parseInt throw.
		int apostrophePosition = text.indexOf('\'');
		if (apostrophePosition >= 0) {
			//Value bit width indicator to be parsed.
			String bitWidthString = text.substring(0, apostrophePosition);
			bitWidth = Integer.parseInt(bitWidthString);
			valueString = text.substring(apostrophePosition + 1, text.length());
		}
		
		int radix = 10; //default
		// Example: "0b101" gives radix 2 and digits "101", and "017" gives octal "17". A lone "0"
		// stays decimal. Rationals return before the substring step.
		if (valueString.length() > 1 && valueString.charAt(0) == '0') {
			//not only '0', so there is something more.
			char sndChar = valueString.charAt(1);
			int valueStringStartPos = 2;
			if (sndChar == 'b' || sndChar == 'B') {
				radix = 2;
			} else if (sndChar == 'x' || sndChar == 'X') {
				radix = 16;
			} else if (sndChar == 'r' || sndChar == 'R') {
				return getCheckRational(valueString);
			} else {
				radix = 8;
				valueStringStartPos = 1;//'0' has octal meaning only
			}
			valueString = valueString.substring(valueStringStartPos);
		}
		
		// Digits invalid for the radix, such as "09" read as octal, make the BigInteger
		// constructor throw NumberFormatException.
		BigInteger bigInt = new BigInteger(valueString, radix);
		// Magnitudes that fit in a long keep the parsed bit width. Larger ones use the BigInteger
		// overload, which takes no width.
		if(bigInt.abs().compareTo(BigInteger.valueOf(Long.MAX_VALUE)) <= 0 ){
			return Value.valueOf(bigInt.longValue(), bitWidth);
		}else{
			return Value.valueOf(bigInt);
		}
	}

	private static @Nullable IResolvable constructSettingVariable(@NonNull String text) {
		// These characters mark widths, strings and bit fields, so a setting name containing them
		// is rejected.
		if(contains(text, '\'') || contains(text,'`') 
				|| contains(text, '[') || contains(text,']')){
			throw new IllegalArgumentException("Unknown setting format: "+text);
		}
		return new SettingVariable(text);
	}

	private static @Nullable IResolvable constructBitFieldVariable(@NonNull String text) {
		// Needs a non-empty register name before '['. A missing '[' gives -1, which is below 1 and
		// throws. "CTRL[EN]" yields register "CTRL" and field "EN", the last character being the
		// closing bracket.
		final int openingBraketPos = text.indexOf('[');
		if (openingBraketPos < 1) {
			throw new IllegalArgumentException("Unknown bit field format: " + text);
		}
		String registerName = text.substring(0, openingBraketPos);
		String bitFieldName = text.substring(openingBraketPos + 1, text.length() - 1);
		return new BitFieldVariable(registerName, bitFieldName);
	}

	private static boolean isBitFieldVariable(@NonNull String text) {
		if (!text.isEmpty() && text.charAt(text.length() - 1) == ']') {
			return true;
		} else {
			return false;
		}
	}

	private static @Nullable IResolvable constructStringConstant(@NonNull String text) {
		// Drops the enclosing backticks, so "`ab`" becomes "ab".
		String constant = text.substring(1, text.length() - 1);
		return new Constant(Value.valueOf(constant));
	}

	private static boolean isStringConstant(@NonNull String text) {
		if (text.isEmpty()) {
			return false;
		}
		char fstChar = text.charAt(0);
		char lstChar = text.charAt(text.length() - 1);
		if (fstChar == '`' && lstChar == '`') {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isNumber(@NonNull String text) {
		if (text.isEmpty()) {
			return false;
		}
		char fstChar = text.charAt(0);
		// 47 and 58 bound the ASCII digits '0' to '9'.
		if (fstChar > 47 && fstChar < 58 || fstChar == '.') {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * peek leaves the item in place because both builders pop it themselves. If an operator has
	 * too few operands, this is reached on an empty stack and returns null.
	 */
	private static @Nullable IResolvable constructResolvable(@NonNull Stack<@NonNull Object> postfix) {
		if (postfix.isEmpty()) return null;
		Object nextObject = postfix.peek();
		if (nextObject instanceof OperatorType) {
			return constructOperator(postfix);
		} else {
			return constructVariableOrLiteral(postfix);
		}
	}

	private static boolean contains(@NonNull String source, char expectedChar) {
		if(source.indexOf(expectedChar) >= 0) {
			return true;
		}
		return false;
	}

}

/*
 * Holds printing preferences as public mutable fields with defaults, which formatOutput
 * implementations read; FunctionInvocation, for instance, reads methodAndFunctionsFormat.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;

public class FormatOptions {

	public enum Spaces{
		YES,NO;
	}
	
	public enum ParenthesesAroundExpression{
		ALWAYS,//enclose all expressions in parentheses
		WHEN_NEEDED,
	}
	
	public enum MethodAndFunctionsFormat{
		ALL_AS_FUNCTIONS, 
		ALL_AS_METHODS,
		METHOD_AS_METHOD_FUNCTION_AS_FUNCTION,
	}
	
	public enum NumberFormat{
		DECIMAL, HEX, BINARY, OCTAL,
	}
	
	/**
	 * DEFAULT is one shared instance whose fields stay writable, so assigning to them changes the
	 * defaults for every caller that uses it.
	 */
	public static final @NonNull FormatOptions DEFAULT = new FormatOptions();

	public Spaces spacesAroundOperator = Spaces.YES;
	public ParenthesesAroundExpression parenthesisAroundExpression = ParenthesesAroundExpression.ALWAYS;
	public MethodAndFunctionsFormat methodAndFunctionsFormat = MethodAndFunctionsFormat.METHOD_AS_METHOD_FUNCTION_AS_FUNCTION;
	public NumberFormat convertLongFormat = NumberFormat.DECIMAL;
	
	public FormatOptions(){
	}

	
}

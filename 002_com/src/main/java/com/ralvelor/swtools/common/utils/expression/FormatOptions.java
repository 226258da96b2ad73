package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * The fields are public and mutable, and DEFAULT is one shared instance. Changing its fields
 * affects every caller that uses DEFAULT.
 */
public class FormatOptions {
    public static final @NonNull FormatOptions DEFAULT = new FormatOptions();

    public static enum Spaces { YES, NO; };
    public static enum ParenthesesAroundExpression { ALWAYS, WHEN_NEEDED; };
    public static enum MethodAndFunctionsFormat {
        //All are printed as if they are functions ("functioname(allarguments)")
        ALL_AS_FUNCTIONS,
        //All are printed as if they are methods of the first argument (confusing as it is assumed that the first argument is "this")
        ALL_AS_METHODS,
        //everything that is a method is printed as it was one, everything else is printed as function "functioname(allarguments)"
        METHOD_AS_METHOD_FUNCTION_AS_FUNCTION
    }
    public static enum NumberFormat { DECIMAL, HEX, BINARY, OCTAL };

    public Spaces spacesAroundOperator = Spaces.YES;
    public ParenthesesAroundExpression parenthesisAroundExpression = ParenthesesAroundExpression.ALWAYS;
    public MethodAndFunctionsFormat methodAndFunctionsFormat = MethodAndFunctionsFormat.METHOD_AS_METHOD_FUNCTION_AS_FUNCTION;
    public NumberFormat convertLongFormat = NumberFormat.DECIMAL;

}

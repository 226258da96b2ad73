package com.ralvelor.swtools.core.service.runtime;

import com.ralvelor.swtools.core.service.runtime.system.TObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Simple regular expression matcher.
 */
public class TRegExpr extends TObject {

    private Pattern currentPattern;

    /**
     * Layered mapping for the program legacy constructor.
     */
    public static TRegExpr create() {
        return new TRegExpr();
    }

    /**
     * Set the regular expression.
     * @param regExprString Expression to be compiled.
     */
    public void setExpression(String regExprString) {
        // matching is case-insensitive
        this.currentPattern = Pattern.compile(regExprString, Pattern.CASE_INSENSITIVE);
    }

    /**
     * Validates the input string against set regular expression.
     * @param stringToMatch String matched with regular expression:
     * @return true if the whole string is matched by the expression. False otherwise.
     */
    public boolean exec(String stringToMatch) {
        // Calling this before setExpression throws NullPointerException, because no pattern has
        // been compiled yet.
        Matcher matcher = this.currentPattern.matcher(stringToMatch);
        // matches() requires the whole string to match, unlike find(); the expression "a" does not
        // match "ab".
        return matcher.matches();
    }
}

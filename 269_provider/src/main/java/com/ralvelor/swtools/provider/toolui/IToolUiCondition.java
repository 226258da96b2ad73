/*
 * Contract for a rule that is checked against a context and returns true when satisfied.
 */
package com.ralvelor.swtools.provider.toolui;

public interface IToolUiCondition {

    boolean evaluateCondition(IToolUiContext context);

}

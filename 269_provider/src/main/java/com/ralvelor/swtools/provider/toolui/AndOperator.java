/*
 * Combines the nested conditions with logical AND against one shared context.
 */
package com.ralvelor.swtools.provider.toolui;

import java.util.List;

import org.simpleframework.xml.Root;

/**
 * Satisfied when all nested conditions are satisfied.
 *
 */
@Root(name = "and", strict = false)
public class AndOperator extends AToolUiConditionOperator {

    protected AndOperator() {
        super();
    }

    public AndOperator(final List<IToolUiCondition> conditions) {
        super(conditions);
    }

    @Override
    public boolean evaluateCondition(final IToolUiContext context) {
        // allMatch stops at the first false condition and returns true for an empty list, so an
        // and element with no children always passes.
        return this.conditions.stream().allMatch(c -> c.evaluateCondition(context));
    }

}

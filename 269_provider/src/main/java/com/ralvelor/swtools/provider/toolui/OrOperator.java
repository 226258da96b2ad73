/*
 * Combines the nested conditions with logical OR against one shared context.
 */
package com.ralvelor.swtools.provider.toolui;

import java.util.List;

import org.simpleframework.xml.Root;

/**
 * Satisfied when at least one nested condition is satisfied.
 *
 */
@Root(name = "or", strict = false)
public class OrOperator extends AToolUiConditionOperator {

    protected OrOperator() {
        super();
    }

    public OrOperator(final List<IToolUiCondition> conditions) {
        super(conditions);
    }

    @Override
    public boolean evaluateCondition(final IToolUiContext context) {
        // anyMatch stops at the first true condition and returns false for an empty list, so an or
        // element with no children never passes.
        return this.conditions.stream().anyMatch(c -> c.evaluateCondition(context));
    }

}

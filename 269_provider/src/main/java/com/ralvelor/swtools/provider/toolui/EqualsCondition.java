package com.ralvelor.swtools.provider.toolui;

import org.simpleframework.xml.Root;

/**
 * Satisfied when the property in the context has the given value.
 *
 */
@Root(name = "equals", strict = false)
public class EqualsCondition extends ACompareCondition {

    protected EqualsCondition() {
        super();
    }

    public EqualsCondition(final String property, final String value) {
        super(property, value);

    }

    @Override
    public boolean evaluateCondition(final IToolUiContext context) {
        // Value is compared first because the context may return null, so an unset property simply
        // does not match.
        return getValue().equals(context.getPropertyValue(getProperty()));
    }
}

/*
 * Holds the nested conditions that the and and or operators combine, filled either by Simple XML
 * from inline equals elements or from a copy of a list given to the constructor; subclasses
 * evaluate the protected list directly.
 */
package com.ralvelor.swtools.provider.toolui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

/**
 * Base of operators that combine nested conditions.
 *
 */
public abstract class AToolUiConditionOperator implements IToolUiConditionOperator {

    /**
     * @see #getConditions()
     */
    @ElementListUnion(
        {
        // @formatter:off
        @ElementList(name = "equals", inline = true, type = EqualsCondition.class)
        // @formatter:on
    }
    )
    protected ArrayList<IToolUiCondition> conditions;

    protected AToolUiConditionOperator() {
        super();
        this.conditions = new ArrayList<>();
    }

    protected AToolUiConditionOperator(final List<IToolUiCondition> conditions) {
        super();
        // Copying keeps later changes to the caller's list out of this operator.
        this.conditions = new ArrayList<>(conditions);
    }

    @Override
    public List<IToolUiCondition> getConditions() {
        // The read-only wrapper still shows any later changes made to the field.
        return Collections.unmodifiableList(this.conditions);
    }

}

/*
 * Integer constant leaf of the expression tree: its value is fixed at construction, its definition
 * is the decimal text, such as "-5" for -5, and it references no variables.
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast;

import java.util.Collection;
import java.util.Collections;

public class LiteralExpression implements AstExpression {
    private final int value;

    public LiteralExpression(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getDefinition() {
        return Integer.toString(value);
    }

    @Override
    public Collection<AstVariable> getReferencedVariables() {
        return Collections.emptyList();
    }

    @Override
    public String toString() {
        return "LiteralExpression(" + getDefinition() + ")";
    }
}

/*
 * Leaf expression that refers to a variable by name. Its value is read through the variable's
 * current expression, which resolves any cached variable, while its definition is just the
 * variable name, so rendered text never inlines that expression. It references only that one
 * variable.
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast;

import java.util.Collection;
import java.util.Collections;

public class VariableExpression implements AstExpression {
    private final AstVariable variable;

    public static AstExpression var(AstVariable variable) {
        return new VariableExpression(variable);
    }

    public VariableExpression(AstVariable variable) {
        this.variable = variable;
    }

    @Override
    public int getValue() {
        return variable.getExpression().getValue();
    }

    @Override
    public String getDefinition() {
        return variable.getName();
    }

    @Override
    public Collection<AstVariable> getReferencedVariables() {
        return Collections.singleton(variable);
    }

    @Override
    public String toString() {
        return "VariableExpression(" + variable + ")";
    }
}

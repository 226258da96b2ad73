/*
 * Resolves to the larger-valued of two variables, compared once on first resolve and then cached;
 * name and expression are read from the chosen variable.
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast;

public class MaxVariable extends CachedVariable {
    private final AstVariable left, right;

    public MaxVariable(AstVariable left, AstVariable right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public String getName() {
        return resolve().getName();
    }

    @Override
    public AstExpression getExpression() {
        return resolve().getExpression();
    }

    @Override
    public AstVariable resolveInternal() {
        // Ties go to left, e.g. values 4 and 4 pick left.
        if (left.getExpression().getValue() >= right.getExpression().getValue()) {
            return left;
        } else {
            return right;
        }
    }

    @Override
    public String toString() {
        return "MaxVariable(" + left + ", " + right + ")";
    }

}

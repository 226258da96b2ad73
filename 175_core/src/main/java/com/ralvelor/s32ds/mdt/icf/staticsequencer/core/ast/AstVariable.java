/*
 * Named variable with an expression, resolvable to its final target variable.
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast;

public interface AstVariable {

    String getName();

    AstExpression getExpression();

    AstVariable resolve();
}

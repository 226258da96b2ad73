/*
 * Integer-valued expression node with a text form and variable references.
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast;

import java.util.Collection;

public interface AstExpression {

    int getValue();

    String getDefinition();

    Collection<AstVariable> getReferencedVariables();
}

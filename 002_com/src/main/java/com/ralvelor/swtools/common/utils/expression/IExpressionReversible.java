package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Nodes that cannot be rearranged signal it by throwing UnsupportedOperationException, never by
 * returning null.
 */
public interface IExpressionReversible {
    
    /** Some operators and functions have reverse relation with their operands.
     * To invert the relation it is needed to re-arrange part of the equation. 
     * Because we do not have an algebra (solver) intelligent enough, 
     * we provide the ability to reverse certain operators and functions which 
     * can be straightforwardly reversed.
     * 
     * @param x The right operand of the expression
     * @return The operator or function that is the reversed version of the input
     *  
     * @throws UnsupportedOperationException if this operator is not reversible */
    @NonNull
    IResolvable reverseOperator(@NonNull IResolvable x) throws UnsupportedOperationException;
    
}

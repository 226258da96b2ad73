package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Simplification runs bottom-up: children are already simplified when a parent is asked, and
 * returning this means no change. Folded constants stay as Value records, so the formatter still
 * decides how numbers look.
 */
public interface IExpressionSimplifiable {

    /** This method will see if a particular node can be simplified and 
     * return the result of such simplified operation. If this node cannot be simplified
     * or shorten, the method must return "this".
     * 
     * The user may override this method to perform simplification specific to his node.
     * 
     * Children of this particular node, are already simplified, thus the method must 
     * only check if original structure can be simplified to a simpler form and return that,
     * and `this` otherwise.
     * 
     * Constants will not be simplified even where this might be possible, 
     * it would be preferred to leave the reverse duty to the output formatter.
     * For example 40 % 3 will be simplified to 1 but 40 can be kept as 0x28.
     * Here all the numbers will be saved as Value records and the output formatter
     * converts them back to a human readable format if needed.
     * 
     * Contradictory expressions, will not be simplified, for detection introduce
     * a separate check if needed.
     * 
     * @return An equivalent {@link IResolvable} object which holds the simplified
     *  version of this object or this object if no simplification possible. */
    @NonNull
    IResolvable simplify();
}

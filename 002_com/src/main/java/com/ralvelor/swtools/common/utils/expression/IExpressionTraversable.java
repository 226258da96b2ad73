package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;

/**
 * Implementations add to the caller's collection, so one collection can gather names from several
 * expressions. Passing a Set avoids duplicates when a name occurs twice.
 */
public interface IExpressionTraversable {

    /** <p>Add all the bit-fields from this part of the expression to the input list.</p>
     * 
     * @param bitFields The list where to add the bit field element */
    void addBitFields(@NonNull Collection<@NonNull BitFieldVariable> bitFields);
    
    /** <p>Add all the settings from this part of the expression to the input list.</p>
     * 
     * @param settings The list where to add the setting element */
    void addSettings(@NonNull Collection<@NonNull String> settings);
    
    /** <p>Return the first member in the leaf of the tree that is not concatenated with something.</p>
     * @return An IResolvable object or {@code null} if no element was found. */
    @Nullable
    IResolvable getFirstConcatenation();
    
}

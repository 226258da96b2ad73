package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;

/** <p>Basic interface for printing nodes of function trees.</p> */
public interface IExpressionPrintable {

    // /////////////////// //
    //                     //
    //   Interface Methods //
    //                     //
    // /////////////////// //

    @NonNull
    String formatOutput(@NonNull FormatOptions format, @NonNull IExpressionPrintable parent);
    
    @NonNull
    default
    String print(@NonNull String prefix, boolean isLast) {
        // Classes that implement toString() as print("", true) must also override print, or the
        // two call each other endlessly.
        return prefix + (isLast ? "└─ " : "├─ ") + toString() + "\n";
    }
    
    /** Overriding method must override even toString:
     *    return print("", true);*/
    @Override
    @NonNull
    String toString();
    
}

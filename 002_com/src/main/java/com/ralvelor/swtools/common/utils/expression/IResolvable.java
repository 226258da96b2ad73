package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;

/** <p>Expression which can have multiple labels must be resolved only using a 
 *  management system.</p> */
public interface IResolvable extends IExpressionPrintable, IExpressionTraversable, 
		IExpressionReversible, IExpressionSimplifiable {
    
    
    // /////////////////// //
    //                     //
    //   Static Methods    //
    //                     //
    // /////////////////// //
    
    // None
    
    
    // /////////////////// //
    //                     //
    //   Public Methods    //
    //                     //
    // /////////////////// //
    
    @NonNull
    IValue resolve(@NonNull IContext context);
    
    /** {@inheritDoc} */
    @Override
    @NonNull
    default
    IResolvable simplify() {
        // Nodes with no simplification of their own, such as FunctionReference, keep this default
        // and return themselves unchanged.
        return this;
    }
    
}

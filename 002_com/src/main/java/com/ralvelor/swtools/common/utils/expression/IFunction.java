package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;

/** <p>A function is a special node in the processing tree which represents an expression separated 
 *  from the rest of the tree, its arguments are interpreted as formal arguments being given
 *  a meaning only in the event of its invocations. The function receiving as first argument
 *  a reference to the invocation context plus the other arguments, will evaluate the 
 *  nodes of the tree referring to the sibling nodes of the function tree, 
 *  and the members of the context passed as argument.</p> */
public interface IFunction extends IExpressionPrintable, IExpressionTraversable {

    // /////////////////// //
    //                     //
    //   Public Methods    //
    //                     //
    // /////////////////// //

    int getArgNum();

    /** <p>Get a reference to this function object.</p>
     * 
     * @return A reference to this function object
     * @see FunctionReference */
    @NonNull
    FunctionReference getReference();

    // TODO: Consider adding the context also in the parameter if the context might be changed in the higher level
    /** <p>Invoke this function given the context and the parameters.</p>
     * 
     * @param context The context in which the function is opened
     * @param args The arguments of this function
     * @return The resolved value of this function */
    @NonNull
    IValue invokeOn(@NonNull IContext context, @NonNull Object @NonNull ... args);
    
}

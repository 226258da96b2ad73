/*
 * Wraps a function as an expression node so that it can sit inside an expression tree and be
 * handled as a value. The constructor stores the result of Value.of on the function once. resolve
 * hands back that stored value, and the traversal, printing and formatting methods unwrap it again
 * through getFunctionReference and pass the call on to the function itself. Reversal is always
 * refused.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;

/** <p>Wrapper to store a reference to a function and execute expression
 *  where it is used as a function.</p> */
public class FunctionReference implements IResolvable {

    // /////////////////// //
    //                     //
    //   Data Attributes   //
    //                     //
    // /////////////////// //
    
    /** The function to refer to */
    @NonNull
    private IValue functionValue;
    
    
    // /////////////////// //
    //                     //
    //   Implementation    //
    //                     //
    // /////////////////// //
    
    protected FunctionReference(@NonNull IFunction f) {
        // LambdaAbstraction builds its own handle by passing itself to this protected constructor.
        functionValue = Value.of(f);
    }
    
    /** {@inheritDoc} */
    @Override
    public @NonNull IValue resolve(@NonNull IContext context) {
        // The context is ignored, so a reference resolves to the same stored value whatever the
        // current bindings are.
        return functionValue;
    }
    
    /** {@inheritDoc} */
    @Override
    public void addBitFields(@NonNull Collection<@NonNull BitFieldVariable> bitFields) {
        functionValue.getFunctionReference().addBitFields(bitFields);
    }
    
    /** {@inheritDoc} */
    @Override
    public void addSettings(@NonNull Collection<@NonNull String> settings) {
        functionValue.getFunctionReference().addSettings(settings);
    }
    
    /** {@inheritDoc} */
    @Override
    public @NonNull IResolvable reverseOperator(@NonNull IResolvable x) throws UnsupportedOperationException{
        // A function used as right operand cannot be rearranged into an inverse, so every reversal
        // attempt ends here.
        throw new UnsupportedOperationException("Function reversion is not supported");
    }
    
    /** {@inheritDoc} */
    @Override
    public @Nullable IResolvable getFirstConcatenation() {
        return functionValue.getFunctionReference().getFirstConcatenation();
    }
    
    @Override
    public @NonNull String formatOutput(@NonNull FormatOptions format, @NonNull IExpressionPrintable parent) {
        return functionValue.getFunctionReference().formatOutput(format, parent);
    }

    @Override
    public @NonNull String print(@NonNull String prefix, boolean isLast) {
        return functionValue.getFunctionReference().print(prefix, isLast);
    }
    
    @Override
    public @NonNull String toString() {
        // Delegating makes the reference print exactly like the function it wraps, for example a
        // lambda's tree.
        return functionValue.getFunctionReference().toString();
    }
}

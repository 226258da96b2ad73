/*
 * Lookup side of expression evaluation. Callers first turn register, bit-field and setting labels
 * into ids, then ask for values and widths by those ids. Function invocations are also resolved
 * here. LambdaAbstraction wraps one in a WrappedContext to bind its argument names as settings.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;

public interface IContext {
    
    
    // /////////////////// //
    //                     //
    //   Static Methods    //
    //                     //
    // /////////////////// //
    
    // None
    
    
    // /////////////////// //
    //                     //
    //   Methods           //
    //                     //
    // /////////////////// //
    
    long getBitFieldValue(@NonNull String registerId, @NonNull String bitFieldId);
    
    @NonNull
    Object getSettingValue(@NonNull String settingId) throws IllegalArgumentException;
    
    int getBitFiledWidth(@NonNull String registerId, @NonNull String bitFieldId);
    
    @NonNull
    String getBitFieldId(@NonNull String registerLabel, @NonNull String bitFiledLabel);
    
    @NonNull
    String getSettingId(@NonNull String label);
    
    /**
     * The invocation comes with its own context argument, so it may be resolved against a context
     * other than this one.
     */
    @NonNull
    IValue resolveFunction(@NonNull FunctionInvocation fi, @NonNull IContext context);
    
    default
    @NonNull
    String getFormattedContext() {
        // By default the formatted context is just the implementation's toString.
        return toString();
    }
    
}

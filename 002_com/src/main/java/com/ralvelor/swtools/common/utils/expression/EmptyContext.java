/*
 * Context that supports no lookups: every method asserts false. With assertions enabled, any call
 * throws AssertionError. Without them, each method returns a placeholder: zero, an empty string, a
 * new Object or the false value. It fits expressions that read nothing from a context, such as a
 * single constant.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 *
 * Empty implementation
 */
public class EmptyContext implements IContext{
    
    @NonNull
    private static final EmptyContext INSTANCE = new EmptyContext();
    
    /**
     * Returns the one instance made when the class loads; the private constructor prevents any
     * other.
     */
    public static @NonNull EmptyContext getInstsance() {
        return INSTANCE;
    }
    
    private EmptyContext() {
    }

    @Override
    public long getBitFieldValue(@NonNull String registerName, @NonNull String bitFieldName) {
        assert false;
        return 0;
    }

    @Override
    public @NonNull Object getSettingValue(@NonNull String settingName) throws IllegalArgumentException {
        assert false;
        return new Object();
    }

    @Override
    public int getBitFiledWidth(@NonNull String registerName, @NonNull String bitFieldName) {
        assert false;
        return 0;
    }

    @Override
    public @NonNull String getBitFieldId(@NonNull String registerName, @NonNull String bitFieldName) {
        assert false;
        return "";
    }

    @Override
    public @NonNull String getSettingId(@NonNull String settingName) {
        assert false;
        return "";
    }
    
    @Override
    public @NonNull IValue resolveFunction(@NonNull FunctionInvocation function, @NonNull IContext argContext) {
        assert false;
        return Value.BOOLEAN_FALSE;
    }
}

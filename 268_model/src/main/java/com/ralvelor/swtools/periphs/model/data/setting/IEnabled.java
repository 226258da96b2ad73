package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;

public interface IEnabled {

    /** Return {@code true} when the model is enabled within the given context.
     *
     * @param expressionContext the evaluation context for the expression. Never {@code null}. */
    public boolean isEnabled(@NonNull IContext expressionContext);

    /** Return the enable condition of the model.
     *
     * @return enable condition expression (in string form) */
    @Nullable
    public String getEnableCondition();

}

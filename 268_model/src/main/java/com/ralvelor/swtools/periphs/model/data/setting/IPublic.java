package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;

public interface IPublic {

    /** Return {@code true} when the model is public within the given context.
     *
     * @param expressionContext the evaluation context for the expression. Never {@code null}. */
    public boolean isPublic(@NonNull IContext expressionContext);

    /** Returns the public condition of the model.
     *
     * @return public condition */
    @Nullable
    public String getPublicCondition();

}

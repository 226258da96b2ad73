package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.IContext;

public interface IAvailable {

    /** Return {@code true} when the model is available within the given context.
     * @param expressionContext the evaluation context for the expression. Never {@code null}. */
    public boolean isAvailable(@NonNull IContext expressionContext);

    /** Return the condition for availability of the model. */
    @Nullable
    public Expression getCondition();

}

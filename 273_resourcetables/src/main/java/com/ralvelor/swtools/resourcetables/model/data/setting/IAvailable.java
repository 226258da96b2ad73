package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.IContext;

// TODO move to global class instead to constraints; use everywhere where 'available' handled
@SuppressWarnings("javadoc")
public interface IAvailable {

    @Nullable
    Expression getCondition();

    @Nullable
    String getAvailableExprString();

    /**
     * Evaluates availability against the given context. Both getters above may return null.
     */
    boolean isAvailable(IContext pContext);
}

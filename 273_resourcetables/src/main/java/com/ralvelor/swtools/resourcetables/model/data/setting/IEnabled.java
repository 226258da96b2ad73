package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;

/**
 * Interface for an object which is enabled/disabled at runtime using setting dependencies.
 */
public interface IEnabled
{
    /**
     * Returns the literal expression that evaluates the enabled state of the {@link ISetting}.
     * @return The expression as {@linkplain String}.
     */
    @Nullable
    String getEnableExprString();

    /**
     * Returns the evaluated "enabled"-status of the {@linkplain ISetting}.
     * @param ctx The evaluation context
     * @return {@code true} if it is enabled, {@code false} if not.
     */
    boolean isEnabled(IContext ctx);
}

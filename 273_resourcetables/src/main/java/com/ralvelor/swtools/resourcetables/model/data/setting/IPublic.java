package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;

/**
 * Public visibility of a setting. A null condition means the setting is always public; otherwise
 * isPublic evaluates it in the given context.
 */
public interface IPublic
{
    /**
     * Returns the expression which evaluates the value that is related to the "publicness" of the {@link ISetting} element.
     * @return The literal expression {@linkplain String} used to calculate the publicity. {@code null} if the setting
     * is always to be considered public.
     */
    @Nullable
    String getPublicCondition();

    /**
     * Returns the evaluated "public"-status of the {@linkplain ISetting}.
     * @param ctx The evaluation context
     * @return {@code true} if it is public, {@code false} if not.
     */
    boolean isPublic(IContext ctx);
}

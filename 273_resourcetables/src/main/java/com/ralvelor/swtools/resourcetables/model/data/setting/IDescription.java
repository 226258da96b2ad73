package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.resourcetables.model.data.Description;

/**
 * Description access for a setting, both as the literal object, which may be null, and as text
 * resolved against an evaluation context.
 */
public interface IDescription
{
    /**
     * Returns the literal {@link Description} object.
     * @return The literal {@link Description} object if any.
     */
    @Nullable
    Description getDescription();

    /**
     * Returns whether the setting has an non-empty description.
     * @return {@code true} if the setting has a "helpful" description, {@code false} if not.
     */
    boolean hasDescription();

    /**
     * Returns the setting's description after evaluating dynamic expressions that might be
     * contained within the description.
     *
     * @param ctx The evaluation context.
     * @return The dynamically resolved setting's description.
     */
    @Nullable
    String getResolvedDescription(IContext ctx);
}

package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;

import java.util.Collection;

/**
 * Options attached to a setting. Values and availability are evaluated, so those calls take a
 * context, while isOptionSet and getPresentOptions do not. A missing option yields null from
 * getOptionValue.
 */
public interface IOptions
{
    /**
     * Returns the value of the given option.
     * @param id The unique option id.
     * @param ctx The evaluation context
     * @return The option's value, or {@code null} if there is none.
     */
    @Nullable
    Object getOptionValue(String id, IContext ctx);

    /**
     * Returns all present options. If an option is defined but not applicable to the current ActiveContext,
     * it is not part it this collection.
     *
     * @return The ids of all defined options directly and indirectly contained within the ActiveContext
     * (i.e. including "Global" settings).
     */
    Collection<String> getPresentOptions();

    /**
     * Returns whether the given option is set.
     * @param id The unique option id.
     * @return {@code true} if the given option is contained, {@code false} if not.
     */
    boolean isOptionSet(String id);

    /**
     * Returns whether a given option is available
     * @param id the unique option id.
     * @param ctx The evaluation context
     * @return {@code true} if the given option is contained and available, {@code false} if not.
     */
    boolean isOptionAvailable(String id,IContext ctx);

}

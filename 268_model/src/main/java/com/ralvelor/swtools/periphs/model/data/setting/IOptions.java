package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;

/** Interface to support option values in models.
 *
 */
public interface IOptions {

    /** Return the option value of the given option name.
     * @param optionName name of an option. Never {@code null}.
     * @param expressionContext the evaluation context for the expression. Never {@code null}.
     * @return option value, {@code null} if the model doesn't have an option with the given name. */
    @Nullable
    public Object getOptionValue(@NonNull String optionName, @NonNull IContext expressionContext);

    /** @return {@code true} if the given option is considered as set (an option is set when it has no value or the value
     *         equals to {@code "true"}). */
    public boolean isOptionSet(@NonNull String optionName);

}

/*
 * String-based option contract. Values are read and written as strings and checked through valid
 * and validate. Each option is savable and displayable by default.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;

public interface IOptionConfig extends IProblematicConfig {

    String getOptionId();

    String getLabelText();

    String getDescription();

    String getTooltip();

    String getValueAsString();

    void setValue(String value);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    @Nullable TeeProblemWithResource validate();

    boolean valid(String value);

    /**
     * Defaults to true, and implementations override it to mark an option as not savable.
     */
    default boolean isSavable() {
        return true;
    }

    default boolean isDisplayable() {
        return true;
    }
}

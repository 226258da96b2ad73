package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;

/**
 * AGlobalOptionConfigBase is model prototype for global options.
 * These options hold a numeric value interpreted as 0 = false ("no"), anything else = true ("yes").
 *
 */
public abstract class AGlobalOptionConfigBase
    implements IOptionConfig
{

    protected final String optionId;

    protected int value;

    protected final String label;

    protected final String description;

    protected boolean enabled = true;


    /**
     * Constructor
     *
     * @param optionId id of global option
     * @param value value of global option
     * @param label global option label
     * @param description global option description
     * @param enabled boolean value displays if the option should be enabled or not
     */
    protected AGlobalOptionConfigBase(final String optionId, final int value, final String label,
            final String description,
            final boolean enabled)
    {
        this.optionId = optionId;
        this.value = value;
        this.label = label;
        this.description = description;
        this.enabled = enabled;
    }


    @Override
    public String getOptionId()
    {
        return this.optionId;
    }

    @Override
    public String getValueAsString()
    {
        // Any nonzero value reads as "yes". Example: 2 gives "yes"; setting that back stores 1,
        // not 2.
        return this.value == 0 ? "no" : "yes";
    }

    @Override
    public void setValue(String value)
    {
        // Only the exact string "yes" gives 1. "Yes", "true" and null all give 0.
        this.value = "yes".equals(value) ? 1 : 0;
    }

    @Override
    public String getDescription()
    {
        return this.description;
    }

    @Override
    public String getTooltip()
    {
        // For boolean options (checkbox)
        return this.description;
    }

    @Override
    public String getLabelText()
    {
        // Short label is option label
        return this.label;
    }

    @Override
    public @Nullable TeeProblemWithResource validate()
    {
        // Never reports a problem; valid accepts any string for the same reason.
        return null;
    }

    @Override
    public boolean valid(String value)
    {
        // Boolean values are always valid
        return true;
    }

    @Override
    public boolean isEnabled()
    {
        return this.enabled;
    }

    @Override
    public void setEnabled(boolean enable)
    {
        this.enabled = enable;
    }

    @Override
    public String toString()
    {
        // Prints the raw number, so 2 shows as 2 here, though getValueAsString reports "yes".
        return String.format("%s [optionId=%s, value=%s]", this.getClass().getSimpleName(), this.optionId, this.value);
    }
}

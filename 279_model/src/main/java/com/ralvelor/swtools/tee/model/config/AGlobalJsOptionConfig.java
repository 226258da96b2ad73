package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.tee.model.data.trust_model.GlobalOptionJs;

/**
 * AGlobalJsOptionConfig is model prototype for global options backed by a JS global option model
 */
public abstract class AGlobalJsOptionConfig
    extends AGlobalOptionConfigBase
{
    private final GlobalOptionJs optionModel;

    /**
     * Constructor
     *
     * @param optionModel instance of global option js model
     * @param value initial numeric value (0 for false, 1 for true)
     * @param description global option description
     * @param enabled boolean value displays if the option should be enabled or not
     */
    protected AGlobalJsOptionConfig(final GlobalOptionJs optionModel, final int value, final String description,
            final boolean enabled)
    {
        // Id and label always come from the JS model; only the value and description are given
        // here. Value 0 means false and anything else true.
        super(optionModel.getId(), value, optionModel.getName(), description, enabled);
        this.optionModel = optionModel;
    }

    public GlobalOptionJs getOptionModel()
    {
        return this.optionModel;
    }
}

package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndBitField;
import com.ralvelor.swtools.tee.model.data.trust_model.IModelBase;

import java.util.Comparator;

/**
 * ABitFieldConfig is model prototype for security configuration items for bit-field based secured region access
 * settings and the like.
 *
 */
public class ABitFieldConfig
        extends AModelConfigBase<ElementWithIdAndBitField>
{

    /**
     * Comparator of ABitFieldConfig objects based on model.
     */
    public static final Comparator<ABitFieldConfig> COMPARATOR = (ABitFieldConfig o1, ABitFieldConfig o2) -> IModelBase.COMPARATOR
            .compare(o1.getModel(), o2.getModel());

    /**
     * Constructor of ABitFieldConfig
     *
     * @param model model element referenced by configuration
     */
    protected ABitFieldConfig(final ElementWithIdAndBitField model)
    {
        // The model element is fixed at construction. COMPARATOR orders configs only by their
        // models, so two configs of one model compare as equal.
        super(model);
    }

}

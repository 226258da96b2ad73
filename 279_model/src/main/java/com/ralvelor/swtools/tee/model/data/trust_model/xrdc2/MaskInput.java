package com.ralvelor.swtools.tee.model.data.trust_model.xrdc2;

import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithBitField;

/**
 * Specifies the mask of MATCH_INPUT. De-activated bits are represented by '1' in this register.
 */
public class MaskInput extends ElementWithBitField {

    /**
     * Public no-argument constructor. Bit contents come from ElementWithBitField.
     */
    public MaskInput() {
        // default
    }

}

package com.ralvelor.swtools.tee.model.data.trust_model.xrdc2;

import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithBitField;

/**
 * Specifies the bit that represents each MRC_INPUT. (Bit positions without an MRC_INPUT are ignored by software.)
 */
public class MatchInput extends ElementWithBitField {

    /**
     * Public no-argument constructor. Bit contents come from ElementWithBitField.
     */
    public MatchInput() {
        // default
    }

}

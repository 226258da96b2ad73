package com.ralvelor.swtools.tee.model.data.trust_model.xtrdc;

import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithBitField;

/**
 * XTRDC Process ID mask
 */
public class PidMask extends ElementWithBitField{

    /**
     * Bit field width in bits 
     */
    public static final int BIT_FIELD_WIDTH = 6;

}

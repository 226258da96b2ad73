package com.ralvelor.swtools.tee.model.data.trust_model.xtrdc;

import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithBitField;

/**
 * XTRDC trusted security mode
 */
public class Tsm extends ElementWithBitField {

}

package com.ralvelor.swtools.tee.model.data.trust_model.xtrdc;

import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithBitField;

/**
 * XTRDC Process ID enable
 */
public class PidEnable extends ElementWithBitField {

}

package com.ralvelor.swtools.tee.model.data.trust_model.xtrdc;

import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithBitField;

/**
 * XTRDC Secure processor for secure mode
 */
public class Sp4sm extends ElementWithBitField {
}

package com.ralvelor.swtools.tee.model.data.trust_model.trdc;

import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithBitField;

/**
 * TRDC uses the ID input register.<br>
 * This register is composed of bit that represents the TRDC inputs. In combination with the TRDC, it allows to connect
 * the domains ID.
 *
 */
public class IdInput extends ElementWithBitField {

}

package com.ralvelor.swtools.tee.model.data.trust_model.trdc;

import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithBitField;

/**
 * TRDC uses the ID select register.<br>
 * This register is composed of bit that represents the TRDC inputs. In combination with the TRDC, it allows the TRDC to
 * configure the HLIC ID bypass register lock bit or the ID select register lock bit.
 *
 */
public class IdSelect extends ElementWithBitField {

}

package com.ralvelor.swtools.tee.model.data.trust_model.xtrdc;

import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithBitField;

/**
 * XTRDC Domain ID bypass
 */
public class DomainIdBypass extends ElementWithBitField {
}

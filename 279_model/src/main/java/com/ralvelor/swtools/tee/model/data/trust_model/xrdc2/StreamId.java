/*
 * A bit field element that holds a domain assignment's stream identifier.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.xrdc2;

import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithBitField;

public class StreamId extends ElementWithBitField {

}

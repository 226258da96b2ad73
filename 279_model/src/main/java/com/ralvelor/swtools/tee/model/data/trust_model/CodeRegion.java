/*
 * Code region element that adds nothing to ElementWithBitField's content.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

public class CodeRegion extends ElementWithBitField {
}

/*
 * A distinct ElementWithBitField type with no added state or behavior.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

public class EndAddress extends ElementWithBitField {

}

/*
 * Supplies the bit field that an element is tied to.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

public interface IBitFieldable {
	IBitField getBitField();
}

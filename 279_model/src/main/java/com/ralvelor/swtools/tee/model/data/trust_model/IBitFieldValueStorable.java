/*
 * Converts in both directions between value identifiers and integer bit field values.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

public interface IBitFieldValueStorable {

	int valueIdToBitField(String valueId);

	String bitFieldToValueId(int bitFieldValue);
}

/*
 * Marker for security configs whose model is an element with an ID and a bit field.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndBitField;

public interface IBitFieldWithSecurityConfig extends IModelSecurityConfig<ElementWithIdAndBitField> {
	// marker interface
}

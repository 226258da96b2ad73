/*
 * Marker for configs whose model is an element with an ID and a bit field.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndBitField;

public interface IBitFieldConfig extends IModelConfigBase<ElementWithIdAndBitField> {
	// marker interface
}

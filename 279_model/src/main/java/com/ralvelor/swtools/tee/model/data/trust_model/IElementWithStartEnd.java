/*
 * Exposes an element's optional start and end parts, each an ElementWithBitField.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;

public interface IElementWithStartEnd {
	public @Nullable ElementWithBitField getStartElement();

	public @Nullable ElementWithBitField getEndElement();
}

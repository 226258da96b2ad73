/*
 * Turns bit field descriptions into concrete results: a BitField from an IBitField, which may be
 * null, or a resolved string from a definition.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.registers.BitField;

public interface IBitFieldResolver {

	@Nullable
	BitField resolve(final IBitField bitField);

	@Deprecated
	String resolve(final String definition);

	String resolve(final IDefinitionWithEmbeddedExpressions definition);
}

/*
 * Holds a definition split into resolvable parts, and keeps the original definition text alongside
 * them.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.expression.IResolvable;

import java.util.List;

public interface IDefinitionWithEmbeddedExpressions {

	List<IResolvable> getAllParts();

	boolean isEmpty();

	String getOriginalDefinition();

}

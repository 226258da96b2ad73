// Stand-in for the Sirius properties core's IDescriptionConverter (no registry serves Sirius):
// turns a properties view description into the widget description that renders it.
package org.eclipse.sirius.properties.core.api;

import java.util.Map;

import org.eclipse.emf.ecore.EObject;

public interface IDescriptionConverter {

	/**
	 * Tells whether this converter turns the description.
	 */
	boolean canHandle(EObject description);

	/**
	 * Turns the description, recording the result in the cache.
	 */
	EObject convert(EObject description, Map<String, Object> parameters, TransformationCache cache);
}

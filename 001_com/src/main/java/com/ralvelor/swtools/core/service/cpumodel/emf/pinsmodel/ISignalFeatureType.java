/*
 * Holds one signal feature as an EMF object with a string id, name and description.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.ecore.EObject;

public interface ISignalFeatureType extends EObject {

	String getDescription();

	void setDescription(String value);

	String getId();

	void setId(String value);

	String getName();

	void setName(String value);

}

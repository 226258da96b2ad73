/*
 * Declares a state by its id, name and description.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.emf.ecore.EObject;

public interface IStateDeclarationType extends EObject {

	String getDescription();

	void setDescription(String value);

	@NonNull
	String getId();

	void setId(String value);

	String getName();

	void setName(String value);

}

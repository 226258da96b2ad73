/*
 * Describes one unrouted pin function with an IGuiType object plus a string id, name and
 * description.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.ecore.EObject;

public interface IUnroutedPinFunctionType extends EObject {

	IGuiType getGui();

	void setGui(IGuiType value);

	String getDescription();

	void setDescription(String value);

	String getId();

	void setId(String value);

	String getName();

	void setName(String value);

}

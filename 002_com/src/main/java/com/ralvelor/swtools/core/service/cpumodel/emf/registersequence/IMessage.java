/*
 * Declares an EMF message made of three parts, each with its own getter and setter: a pin
 * selection, routed functions and functional properties.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.ecore.EObject;

public interface IMessage extends EObject {

	IPinSelectionType getPinSelection();

	void setPinSelection(IPinSelectionType value);

	IRoutedFunctionsType getRoutedFunctions();

	void setRoutedFunctions(IRoutedFunctionsType value);

	IFunctionalPropertiesType getFunctionalProperties();

	void setFunctionalProperties(IFunctionalPropertiesType value);

}

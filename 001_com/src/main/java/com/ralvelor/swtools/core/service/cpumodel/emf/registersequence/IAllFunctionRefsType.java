package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.ecore.EObject;

/**
 * Covers all function refs except those named in Except, which is optional.
 */
public interface IAllFunctionRefsType 
extends EObject{

	 // Gets the device signal exclusions.
	 // 
	 // Returns:
	 // An optional element that defines device signal exclusions from the complete set of functional signals associated with the configuration. 
	IExceptType getExcept();

	 // Sets the device signal exclusions.
	 // 
	 // Parameter:
	 // The value of device signal exclusions from the complete set of functional signals associated with the configuration. 
	void setExcept(IExceptType value);
}

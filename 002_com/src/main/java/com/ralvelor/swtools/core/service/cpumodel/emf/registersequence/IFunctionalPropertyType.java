package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.ecore.EObject;

/**
 * Each functional property inside a configuration message allows to check whether a
 * functional property from the CPU is in a given state or not.
 * The 'id' attribute of the functional property must be the same as one of the
 * functional property declared in the CPU.
 */
public interface IFunctionalPropertyType extends EObject {

	String getId();

	void setId(String value);

	/**
	 * The state that the CPU functional property named by the id is checked against.
	 */
	String getState();

	void setState(String value);

}

package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel;

import org.eclipse.emf.ecore.EObject;

public interface IPexInitComponentType extends EObject {
	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #setName(String)
	 * @generated
	 */
	String getName();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPexInitComponentType#getName <em>Name</em>}' attribute.
	 * @param value the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 * @generated
	 */
	void setName(String value);

}

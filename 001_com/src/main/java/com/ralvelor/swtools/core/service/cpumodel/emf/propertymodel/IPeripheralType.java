package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel;

import org.eclipse.emf.ecore.EObject;

public interface IPeripheralType extends EObject {
	/**
	 * Returns the value of the '<em><b>Pex Init Component</b></em>' containment reference.
	 * @return the value of the '<em>Pex Init Component</em>' containment reference.
	 * @see #setPexInitComponent(IPexInitComponentType)
	 * @generated
	 */
	IPexInitComponentType getPexInitComponent();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralType#getPexInitComponent <em>Pex Init Component</em>}' containment reference.
	 * @param value the new value of the '<em>Pex Init Component</em>' containment reference.
	 * @see #getPexInitComponent()
	 * @generated
	 */
	void setPexInitComponent(IPexInitComponentType value);

	/**
	 * Returns the value of the '<em><b>Description</b></em>' attribute.
	 * @return the value of the '<em>Description</em>' attribute.
	 * @see #setDescription(String)
	 * @generated
	 */
	String getDescription();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralType#getDescription <em>Description</em>}' attribute.
	 * @param value the new value of the '<em>Description</em>' attribute.
	 * @see #getDescription()
	 * @generated
	 */
	void setDescription(String value);

	/**
	 * Returns the value of the '<em><b>Id</b></em>' attribute.
	 * @return the value of the '<em>Id</em>' attribute.
	 * @see #setId(String)
	 * @generated
	 */
	String getId();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralType#getId <em>Id</em>}' attribute.
	 * @param value the new value of the '<em>Id</em>' attribute.
	 * @see #getId()
	 * @generated
	 */
	void setId(String value);

	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #setName(String)
	 * @generated
	 */
	String getName();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralType#getName <em>Name</em>}' attribute.
	 * @param value the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 * @generated
	 */
	void setName(String value);

}

package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel;

import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigValue;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>State Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage#getStateType()
 * @model
 * @generated
 */
public interface IStateType extends ICaptionAndDescriptionType, IConfigValue {
	/**
	 * Returns the value of the '<em><b>Configuration</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Configuration</em>' containment reference.
	 * @see #setConfiguration(IEnumConfiguration)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage#getStateType_Configuration()
	 * @model required="true"
	 * @generated
	 */
	IEnumConfiguration getConfiguration();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IStateType#getConfiguration() <em>Configuration</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Configuration</em>' containment reference.
	 * @see #getConfiguration()
	 * @generated
	 */
	void setConfiguration(IEnumConfiguration value);

	/**
	 * Returns the value of the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Id</em>' attribute.
	 * @see #setId(String)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage#getStateType_Id()
	 * @model required="true"
	 * @generated
	 */
	String getId();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IStateType#getId() <em>Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Id</em>' attribute.
	 * @see #getId()
	 * @generated
	 */
	void setId(String value);
	/**
	 * Checks the state against its parent property.
	 */
	void check();

	/**
	 * Whether this state is the active one of its property.
	 */
	boolean isActive();

	/**
	 * Whether this state is required by some owner.
	 */
	boolean isRequired();

} // IStateType

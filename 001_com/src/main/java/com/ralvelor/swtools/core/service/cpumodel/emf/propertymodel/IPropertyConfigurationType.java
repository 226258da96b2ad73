package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IGlobalContextProvider;

import org.eclipse.emf.ecore.EObject;

/**
 * The model implementation for property model root element
 * 
 * @see IPropertyModelRoot
 *
 */
public interface IPropertyConfigurationType extends EObject,IGlobalContextProvider {
	/**
	 * Returns the value of the '<em><b>Part Information</b></em>' containment reference.
	 * @return the value of the '<em>Part Information</em>' containment reference.
	 * @see #setPartInformation(IPartInformationType)
	 * @generated
	 */
	IPartInformationType getPartInformation();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyConfigurationType#getPartInformation <em>Part Information</em>}' containment reference.
	 * @param value the new value of the '<em>Part Information</em>' containment reference.
	 * @see #getPartInformation()
	 * @generated
	 */
	void setPartInformation(IPartInformationType value);

	/**
	 * Returns the value of the '<em><b>Peripherals</b></em>' containment reference.
	 * @return the value of the '<em>Peripherals</em>' containment reference.
	 * @see #setPeripherals(IPeripheralsType)
	 * @generated
	 */
	IPeripheralsType getPeripherals();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyConfigurationType#getPeripherals <em>Peripherals</em>}' containment reference.
	 * @param value the new value of the '<em>Peripherals</em>' containment reference.
	 * @see #getPeripherals()
	 * @generated
	 */
	void setPeripherals(IPeripheralsType value);

	/**
	 * Returns the value of the '<em><b>Properties</b></em>' containment reference.
	 * @return the value of the '<em>Properties</em>' containment reference.
	 * @see #setProperties(IPropertiesType)
	 * @generated
	 */
	IPropertiesType getProperties();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyConfigurationType#getProperties <em>Properties</em>}' containment reference.
	 * @param value the new value of the '<em>Properties</em>' containment reference.
	 * @see #getProperties()
	 * @generated
	 */
	void setProperties(IPropertiesType value);

	/**
	 * Returns the value of the '<em><b>Constraints</b></em>' containment reference.
	 * @return the value of the '<em>Constraints</em>' containment reference.
	 * @see #setConstraints(IConstraintsType)
	 * @generated
	 */
	IConstraintsType getConstraints();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyConfigurationType#getConstraints <em>Constraints</em>}' containment reference.
	 * @param value the new value of the '<em>Constraints</em>' containment reference.
	 * @see #getConstraints()
	 * @generated
	 */
	void setConstraints(IConstraintsType value);

}

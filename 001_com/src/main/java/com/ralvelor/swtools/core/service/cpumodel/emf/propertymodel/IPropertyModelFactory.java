package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel;

import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface IPropertyModelFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	IPropertyModelFactory eINSTANCE = PropertyModelFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Enum Configuration</em>'.
	 * @return a new object of class '<em>Enum Configuration</em>'.
	 * @generated
	 */
	IEnumConfiguration createEnumConfiguration();

	/**
	 * Returns a new object of class '<em>Enum Property</em>'.
	 * @return a new object of class '<em>Enum Property</em>'.
	 * @generated
	 */
	IEnumProperty createEnumProperty();

	/**
	 * Returns a new object of class '<em>Expression Type</em>'.
	 * @return a new object of class '<em>Expression Type</em>'.
	 * @generated
	 */
	IExpressionType createExpressionType();

	/**
	 * Returns a new object of class '<em>Numeral Configuration</em>'.
	 * @return a new object of class '<em>Numeral Configuration</em>'.
	 * @generated
	 */
	INumeralConfiguration createNumeralConfiguration();

	/**
	 * Returns a new object of class '<em>Numeral Property</em>'.
	 * @return a new object of class '<em>Numeral Property</em>'.
	 * @generated
	 */
	INumeralProperty createNumeralProperty();

	/**
	 * Returns a new object of class '<em>Part Information Type</em>'.
	 * @return a new object of class '<em>Part Information Type</em>'.
	 * @generated
	 */
	IPartInformationType createPartInformationType();

	/**
	 * Returns a new object of class '<em>Part Number Type</em>'.
	 * @return a new object of class '<em>Part Number Type</em>'.
	 * @generated
	 */
	IPartNumberType createPartNumberType();

	/**
	 * Returns a new object of class '<em>Peripherals Type</em>'.
	 * @return a new object of class '<em>Peripherals Type</em>'.
	 * @generated
	 */
	IPeripheralsType createPeripheralsType();

	/**
	 * Returns a new object of class '<em>Peripheral Type</em>'.
	 * @return a new object of class '<em>Peripheral Type</em>'.
	 * @generated
	 */
	IPeripheralType createPeripheralType();

	/**
	 * Returns a new object of class '<em>Pex Init Component Type</em>'.
	 * @return a new object of class '<em>Pex Init Component Type</em>'.
	 * @generated
	 */
	IPexInitComponentType createPexInitComponentType();

	/**
	 * Returns a new object of class '<em>Properties Type</em>'.
	 * @return a new object of class '<em>Properties Type</em>'.
	 * @generated
	 */
	IPropertiesType createPropertiesType();

	/**
	 * Returns a new object of class '<em>Property Configuration Type</em>'.
	 * @return a new object of class '<em>Property Configuration Type</em>'.
	 * @generated
	 */
	IPropertyConfigurationType createPropertyConfigurationType();

	/**
	 * Returns a new object of class '<em>Property Model Root</em>'.
	 * @return a new object of class '<em>Property Model Root</em>'.
	 * @generated
	 */
	IPropertyModelRoot createPropertyModelRoot();

	/**
	 * Returns a new object of class '<em>State Type</em>'.
	 * @return a new object of class '<em>State Type</em>'.
	 * @generated
	 */
	IStateType createStateType();

	/**
	 * Returns the package supported by this factory.
	 * @return the package supported by this factory.
	 * @generated
	 */
	IPropertyModelPackage getPropertyModelPackage();

}

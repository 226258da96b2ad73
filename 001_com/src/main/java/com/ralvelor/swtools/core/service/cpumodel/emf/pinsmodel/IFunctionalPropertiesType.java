package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Functional Properties Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getFunctionalPropertiesType()
 * @model
 * @generated
 */
public interface IFunctionalPropertiesType extends EObject {
	/**
	 * Returns the value of the '<em><b>Functional Properties Map</b></em>' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Functional Properties Map</em>' attribute list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getFunctionalPropertiesType_FunctionalPropertiesMap()
	 * @model 
	 * @generated
	 */
	FeatureMap getFunctionalPropertiesMap();

	/**
	 * Returns the value of the '<em><b>Functional Property</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Functional Property</em>' containment reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getFunctionalPropertiesType_FunctionalProperty()
	 * @model required="true" transient="true" volatile="true" derived="true" upper="-1"
	 * @generated
	 */
	EList<IFunctionalPropertyType> getFunctionalProperty();

	/**
	 * Returns the value of the '<em><b>Configured By Core</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Configured By Core</em>' attribute.
	 * @see #setConfiguredByCore(List<String>)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getFunctionalPropertiesType_ConfiguredByCore()
	 * @model 
	 * @generated
	 */
	List<String> getConfiguredByCore();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesType#getConfiguredByCore() <em>Configured By Core</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Configured By Core</em>' attribute.
	 * @see #getConfiguredByCore()
	 * @generated
	 */
	void setConfiguredByCore(List<String> value);
} // IFunctionalPropertiesType

package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Property Model Root</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage#getPropertyModelRoot()
 * @model
 * @generated
 */
public interface IPropertyModelRoot extends EObject {
	/**
	 * Returns the value of the '<em><b>Mixed</b></em>' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Mixed</em>' attribute list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage#getPropertyModelRoot_Mixed()
	 * @model 
	 * @generated
	 */
	FeatureMap getMixed();

	/**
	 * Returns the value of the '<em><b>XMLNSPrefix Map</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>XMLNSPrefix Map</em>' map.
	 * @see #setXMLNSPrefixMap(EMap<String, String>)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage#getPropertyModelRoot_XMLNSPrefixMap()
	 * @model transient="true" volatile="true" derived="true" upper="-1"
	 * @generated
	 */
	EMap<String, String> getXMLNSPrefixMap();

	/**
	 * Returns the value of the '<em><b>XSISchema Location</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>XSISchema Location</em>' map.
	 * @see #setXSISchemaLocation(EMap<String, String>)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage#getPropertyModelRoot_XSISchemaLocation()
	 * @model transient="true" volatile="true" derived="true" upper="-1"
	 * @generated
	 */
	EMap<String, String> getXSISchemaLocation();

	/**
	 * Returns the value of the '<em><b>Property Configuration</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Property Configuration</em>' containment reference.
	 * @see #setPropertyConfiguration(IPropertyConfigurationType)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage#getPropertyModelRoot_PropertyConfiguration()
	 * @model transient="true" volatile="true" derived="true"
	 * @generated
	 */
	IPropertyConfigurationType getPropertyConfiguration();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelRoot#getPropertyConfiguration() <em>Property Configuration</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Property Configuration</em>' containment reference.
	 * @see #getPropertyConfiguration()
	 * @generated
	 */
	void setPropertyConfiguration(IPropertyConfigurationType value);
} // IPropertyModelRoot

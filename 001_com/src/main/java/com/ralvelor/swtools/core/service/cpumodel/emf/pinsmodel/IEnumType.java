package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Enum Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getEnumType()
 * @model
 * @generated
 */
public interface IEnumType extends EObject {
	/**
	 * Returns the value of the '<em><b>Description</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Description</em>' attribute.
	 * @see #setDescription(String)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getEnumType_Description()
	 * @model 
	 * @generated
	 */
	String getDescription();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IEnumType#getDescription() <em>Description</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Description</em>' attribute.
	 * @see #getDescription()
	 * @generated
	 */
	void setDescription(String value);

	/**
	 * Returns the value of the '<em><b>Item</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Item</em>' containment reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getEnumType_Item()
	 * @model required="true" upper="-1"
	 * @generated
	 */
	EList<IItemType> getItem();

	/**
	 * Returns the value of the '<em><b>Default</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Default</em>' attribute.
	 * @see #setDefault(String)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getEnumType_Default()
	 * @model 
	 * @generated
	 */
	String getDefault();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IEnumType#getDefault() <em>Default</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Default</em>' attribute.
	 * @see #getDefault()
	 * @generated
	 */
	void setDefault(String value);

	/**
	 * Returns the value of the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Id</em>' attribute.
	 * @see #setId(String)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getEnumType_Id()
	 * @model required="true"
	 * @generated
	 */
	String getId();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IEnumType#getId() <em>Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Id</em>' attribute.
	 * @see #getId()
	 * @generated
	 */
	void setId(String value);

	/**
	 * Returns the value of the '<em><b>Label</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Label</em>' attribute.
	 * @see #setLabel(String)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getEnumType_Label()
	 * @model required="true"
	 * @generated
	 */
	String getLabel();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IEnumType#getLabel() <em>Label</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Label</em>' attribute.
	 * @see #getLabel()
	 * @generated
	 */
	void setLabel(String value);
} // IEnumType

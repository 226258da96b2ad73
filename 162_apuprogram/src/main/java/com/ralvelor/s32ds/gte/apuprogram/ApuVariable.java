package com.ralvelor.s32ds.gte.apuprogram;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Variable</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuVariable#getCpuType <em>Cpu
 * Type</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuVariable#getName <em>Name</em>}
 * </li>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuVariable#getQualifier
 * <em>Qualifier</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuVariable#isInitHere
 * <em>Init Here</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuVariable#getValue <em>Value</em>}
 * </li>
 * </ul>
 *
 * @generated
 */
public interface ApuVariable extends EObject {
	/**
	 * Returns the value of the '<em><b>Cpu Type</b></em>' attribute. The
	 * literals are from the enumeration
	 * {@link com.ralvelor.s32ds.gte.apuprogram.ApuCpuType}. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Cpu Type</em>' attribute.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuCpuType
	 * @see #setCpuType(ApuCpuType)
	 * @generated
	 */
	ApuCpuType getCpuType();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuVariable#getCpuType
	 * <em>Cpu Type</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Cpu Type</em>' attribute.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuCpuType
	 * @see #getCpuType()
	 * @generated
	 */
	void setCpuType(ApuCpuType value);

	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #setName(String)
	 * @generated
	 */
	String getName();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuVariable#getName
	 * <em>Name</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 * @generated
	 */
	void setName(String value);

	/**
	 * Returns the value of the '<em><b>Qualifier</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Qualifier</em>' attribute.
	 * @see #setQualifier(String)
	 * @generated
	 */
	String getQualifier();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuVariable#getQualifier
	 * <em>Qualifier</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Qualifier</em>' attribute.
	 * @see #getQualifier()
	 * @generated
	 */
	void setQualifier(String value);

	/**
	 * Returns the value of the '<em><b>Init Here</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Init Here</em>' attribute.
	 * @see #setInitHere(boolean)
	 * @generated
	 */
	boolean isInitHere();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuVariable#isInitHere
	 * <em>Init Here</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Init Here</em>' attribute.
	 * @see #isInitHere()
	 * @generated
	 */
	void setInitHere(boolean value);

	/**
	 * Returns the value of the '<em><b>Value</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Value</em>' attribute.
	 * @see #setValue(String)
	 * @generated
	 */
	String getValue();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuVariable#getValue
	 * <em>Value</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Value</em>' attribute.
	 * @see #getValue()
	 * @generated
	 */
	void setValue(String value);

} // ApuVariable

package com.ralvelor.s32ds.gte.apuprogram;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>Roi</b></em>'. <!--
 * end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuRoi#getXOffset
 * <em>XOffset</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuRoi#getYOffset
 * <em>YOffset</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuRoi#getWidth
 * <em>Width</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuRoi#getHeigth
 * <em>Heigth</em>}</li>
 * </ul>
 *
 * @generated
 */
public interface ApuRoi extends EObject {
	/**
	 * Returns the value of the '<em><b>XOffset</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>XOffset</em>' attribute.
	 * @see #setXOffset(String)
	 * @generated
	 */
	String getXOffset();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuRoi#getXOffset
	 * <em>XOffset</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>XOffset</em>' attribute.
	 * @see #getXOffset()
	 * @generated
	 */
	void setXOffset(String value);

	/**
	 * Returns the value of the '<em><b>YOffset</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>YOffset</em>' attribute.
	 * @see #setYOffset(String)
	 * @generated
	 */
	String getYOffset();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuRoi#getYOffset
	 * <em>YOffset</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>YOffset</em>' attribute.
	 * @see #getYOffset()
	 * @generated
	 */
	void setYOffset(String value);

	/**
	 * Returns the value of the '<em><b>Width</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Width</em>' attribute.
	 * @see #setWidth(String)
	 * @generated
	 */
	String getWidth();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuRoi#getWidth
	 * <em>Width</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Width</em>' attribute.
	 * @see #getWidth()
	 * @generated
	 */
	void setWidth(String value);

	/**
	 * Returns the value of the '<em><b>Heigth</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Heigth</em>' attribute.
	 * @see #setHeigth(String)
	 * @generated
	 */
	String getHeigth();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuRoi#getHeigth
	 * <em>Heigth</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Heigth</em>' attribute.
	 * @see #getHeigth()
	 * @generated
	 */
	void setHeigth(String value);

} // ApuRoi

package com.ralvelor.s32ds.ext.eef.widgets;

import org.eclipse.eef.EEFWidgetDescription;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>EEF Text Button Description</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription#getValueExpression <em>Value Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription#getOnClickExpression <em>On Click Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription#getTextEditableExpression <em>Text Editable Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription#getButtonTextExpression <em>Button Text Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription#getEditExpression <em>Edit Expression</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage#getEEFTextButtonDescription()
 * @model
 * @generated
 */
public interface EEFTextButtonDescription extends EEFWidgetDescription {
	/**
	 * Returns the value of the '<em><b>Value Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Value Expression</em>' attribute.
	 * @see #setValueExpression(String)
	 * @see com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage#getEEFTextButtonDescription_ValueExpression()
	 * @model
	 * @generated
	 */
	String getValueExpression();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription#getValueExpression <em>Value Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Value Expression</em>' attribute.
	 * @see #getValueExpression()
	 * @generated
	 */
	void setValueExpression(String value);

	/**
	 * Returns the value of the '<em><b>On Click Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>On Click Expression</em>' attribute.
	 * @see #setOnClickExpression(String)
	 * @see com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage#getEEFTextButtonDescription_OnClickExpression()
	 * @model
	 * @generated
	 */
	String getOnClickExpression();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription#getOnClickExpression <em>On Click Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>On Click Expression</em>' attribute.
	 * @see #getOnClickExpression()
	 * @generated
	 */
	void setOnClickExpression(String value);

	/**
	 * Returns the value of the '<em><b>Text Editable Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Text Editable Expression</em>' attribute.
	 * @see #setTextEditableExpression(String)
	 * @see com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage#getEEFTextButtonDescription_TextEditableExpression()
	 * @model
	 * @generated
	 */
	String getTextEditableExpression();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription#getTextEditableExpression <em>Text Editable Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Text Editable Expression</em>' attribute.
	 * @see #getTextEditableExpression()
	 * @generated
	 */
	void setTextEditableExpression(String value);

	/**
	 * Returns the value of the '<em><b>Button Text Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Button Text Expression</em>' attribute.
	 * @see #setButtonTextExpression(String)
	 * @see com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage#getEEFTextButtonDescription_ButtonTextExpression()
	 * @model
	 * @generated
	 */
	String getButtonTextExpression();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription#getButtonTextExpression <em>Button Text Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Button Text Expression</em>' attribute.
	 * @see #getButtonTextExpression()
	 * @generated
	 */
	void setButtonTextExpression(String value);

	/**
	 * Returns the value of the '<em><b>Edit Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Edit Expression</em>' attribute.
	 * @see #setEditExpression(String)
	 * @see com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage#getEEFTextButtonDescription_EditExpression()
	 * @model
	 * @generated
	 */
	String getEditExpression();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription#getEditExpression <em>Edit Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Edit Expression</em>' attribute.
	 * @see #getEditExpression()
	 * @generated
	 */
	void setEditExpression(String value);

} // EEFTextButtonDescription

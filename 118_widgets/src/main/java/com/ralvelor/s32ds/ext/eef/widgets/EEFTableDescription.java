package com.ralvelor.s32ds.ext.eef.widgets;

import org.eclipse.eef.EEFWidgetDescription;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>EEF Table Description</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getValueExpression <em>Value Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getOnAddButtonExpression <em>On Add Button Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getOnDoubleClickExpression <em>On Double Click Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getShowAddButtonExpression <em>Show Add Button Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getShowDeleteButtonExpression <em>Show Delete Button Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getColumnsNumber <em>Columns Number</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getColumnsLabels <em>Columns Labels</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getUpdateExpression <em>Update Expression</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage#getEEFTableDescription()
 * @model
 * @generated
 */
public interface EEFTableDescription extends EEFWidgetDescription {
	/**
	 * Returns the value of the '<em><b>Value Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Value Expression</em>' attribute.
	 * @see #setValueExpression(String)
	 * @see com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage#getEEFTableDescription_ValueExpression()
	 * @model
	 * @generated
	 */
	String getValueExpression();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getValueExpression <em>Value Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Value Expression</em>' attribute.
	 * @see #getValueExpression()
	 * @generated
	 */
	void setValueExpression(String value);

	/**
	 * Returns the value of the '<em><b>On Add Button Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>On Add Button Expression</em>' attribute.
	 * @see #setOnAddButtonExpression(String)
	 * @see com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage#getEEFTableDescription_OnAddButtonExpression()
	 * @model
	 * @generated
	 */
	String getOnAddButtonExpression();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getOnAddButtonExpression <em>On Add Button Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>On Add Button Expression</em>' attribute.
	 * @see #getOnAddButtonExpression()
	 * @generated
	 */
	void setOnAddButtonExpression(String value);

	/**
	 * Returns the value of the '<em><b>On Double Click Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>On Double Click Expression</em>' attribute.
	 * @see #setOnDoubleClickExpression(String)
	 * @see com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage#getEEFTableDescription_OnDoubleClickExpression()
	 * @model
	 * @generated
	 */
	String getOnDoubleClickExpression();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getOnDoubleClickExpression <em>On Double Click Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>On Double Click Expression</em>' attribute.
	 * @see #getOnDoubleClickExpression()
	 * @generated
	 */
	void setOnDoubleClickExpression(String value);

	/**
	 * Returns the value of the '<em><b>Show Add Button Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Show Add Button Expression</em>' attribute.
	 * @see #setShowAddButtonExpression(String)
	 * @see com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage#getEEFTableDescription_ShowAddButtonExpression()
	 * @model
	 * @generated
	 */
	String getShowAddButtonExpression();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getShowAddButtonExpression <em>Show Add Button Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Show Add Button Expression</em>' attribute.
	 * @see #getShowAddButtonExpression()
	 * @generated
	 */
	void setShowAddButtonExpression(String value);

	/**
	 * Returns the value of the '<em><b>Show Delete Button Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Show Delete Button Expression</em>' attribute.
	 * @see #setShowDeleteButtonExpression(String)
	 * @see com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage#getEEFTableDescription_ShowDeleteButtonExpression()
	 * @model
	 * @generated
	 */
	String getShowDeleteButtonExpression();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getShowDeleteButtonExpression <em>Show Delete Button Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Show Delete Button Expression</em>' attribute.
	 * @see #getShowDeleteButtonExpression()
	 * @generated
	 */
	void setShowDeleteButtonExpression(String value);

	/**
	 * Returns the value of the '<em><b>Columns Number</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Columns Number</em>' attribute.
	 * @see #setColumnsNumber(String)
	 * @see com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage#getEEFTableDescription_ColumnsNumber()
	 * @model
	 * @generated
	 */
	String getColumnsNumber();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getColumnsNumber <em>Columns Number</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Columns Number</em>' attribute.
	 * @see #getColumnsNumber()
	 * @generated
	 */
	void setColumnsNumber(String value);

	/**
	 * Returns the value of the '<em><b>Columns Labels</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Columns Labels</em>' attribute.
	 * @see #setColumnsLabels(String)
	 * @see com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage#getEEFTableDescription_ColumnsLabels()
	 * @model
	 * @generated
	 */
	String getColumnsLabels();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getColumnsLabels <em>Columns Labels</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Columns Labels</em>' attribute.
	 * @see #getColumnsLabels()
	 * @generated
	 */
	void setColumnsLabels(String value);

	/**
	 * Returns the value of the '<em><b>Update Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Update Expression</em>' attribute.
	 * @see #setUpdateExpression(String)
	 * @see com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage#getEEFTableDescription_UpdateExpression()
	 * @model
	 * @generated
	 */
	String getUpdateExpression();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription#getUpdateExpression <em>Update Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Update Expression</em>' attribute.
	 * @see #getUpdateExpression()
	 * @generated
	 */
	void setUpdateExpression(String value);

} // EEFTableDescription

package com.ralvelor.s32ds.ext.eef.widgets.impl;

import com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription;
import com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage;

import org.eclipse.eef.impl.EEFWidgetDescriptionImpl;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>EEF Table Description</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTableDescriptionImpl#getValueExpression <em>Value Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTableDescriptionImpl#getOnAddButtonExpression <em>On Add Button Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTableDescriptionImpl#getOnDoubleClickExpression <em>On Double Click Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTableDescriptionImpl#getShowAddButtonExpression <em>Show Add Button Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTableDescriptionImpl#getShowDeleteButtonExpression <em>Show Delete Button Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTableDescriptionImpl#getColumnsNumber <em>Columns Number</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTableDescriptionImpl#getColumnsLabels <em>Columns Labels</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTableDescriptionImpl#getUpdateExpression <em>Update Expression</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class EEFTableDescriptionImpl extends EEFWidgetDescriptionImpl implements EEFTableDescription {
	/**
	 * The default value of the '{@link #getValueExpression() <em>Value Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getValueExpression()
	 * @generated
	 * @ordered
	 */
	protected static final String VALUE_EXPRESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getValueExpression() <em>Value Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getValueExpression()
	 * @generated
	 * @ordered
	 */
	protected String valueExpression = VALUE_EXPRESSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getOnAddButtonExpression() <em>On Add Button Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOnAddButtonExpression()
	 * @generated
	 * @ordered
	 */
	protected static final String ON_ADD_BUTTON_EXPRESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOnAddButtonExpression() <em>On Add Button Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOnAddButtonExpression()
	 * @generated
	 * @ordered
	 */
	protected String onAddButtonExpression = ON_ADD_BUTTON_EXPRESSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getOnDoubleClickExpression() <em>On Double Click Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOnDoubleClickExpression()
	 * @generated
	 * @ordered
	 */
	protected static final String ON_DOUBLE_CLICK_EXPRESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOnDoubleClickExpression() <em>On Double Click Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOnDoubleClickExpression()
	 * @generated
	 * @ordered
	 */
	protected String onDoubleClickExpression = ON_DOUBLE_CLICK_EXPRESSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getShowAddButtonExpression() <em>Show Add Button Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getShowAddButtonExpression()
	 * @generated
	 * @ordered
	 */
	protected static final String SHOW_ADD_BUTTON_EXPRESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getShowAddButtonExpression() <em>Show Add Button Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getShowAddButtonExpression()
	 * @generated
	 * @ordered
	 */
	protected String showAddButtonExpression = SHOW_ADD_BUTTON_EXPRESSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getShowDeleteButtonExpression() <em>Show Delete Button Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getShowDeleteButtonExpression()
	 * @generated
	 * @ordered
	 */
	protected static final String SHOW_DELETE_BUTTON_EXPRESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getShowDeleteButtonExpression() <em>Show Delete Button Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getShowDeleteButtonExpression()
	 * @generated
	 * @ordered
	 */
	protected String showDeleteButtonExpression = SHOW_DELETE_BUTTON_EXPRESSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getColumnsNumber() <em>Columns Number</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getColumnsNumber()
	 * @generated
	 * @ordered
	 */
	protected static final String COLUMNS_NUMBER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getColumnsNumber() <em>Columns Number</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getColumnsNumber()
	 * @generated
	 * @ordered
	 */
	protected String columnsNumber = COLUMNS_NUMBER_EDEFAULT;

	/**
	 * The default value of the '{@link #getColumnsLabels() <em>Columns Labels</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getColumnsLabels()
	 * @generated
	 * @ordered
	 */
	protected static final String COLUMNS_LABELS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getColumnsLabels() <em>Columns Labels</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getColumnsLabels()
	 * @generated
	 * @ordered
	 */
	protected String columnsLabels = COLUMNS_LABELS_EDEFAULT;

	/**
	 * The default value of the '{@link #getUpdateExpression() <em>Update Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUpdateExpression()
	 * @generated
	 * @ordered
	 */
	protected static final String UPDATE_EXPRESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUpdateExpression() <em>Update Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUpdateExpression()
	 * @generated
	 * @ordered
	 */
	protected String updateExpression = UPDATE_EXPRESSION_EDEFAULT;

	protected EEFTableDescriptionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return WidgetsPackage.Literals.EEF_TABLE_DESCRIPTION;
	}

	public String getValueExpression() {
		return valueExpression;
	}

	public void setValueExpression(String newValueExpression) {
		String oldValueExpression = valueExpression;
		valueExpression = newValueExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WidgetsPackage.EEF_TABLE_DESCRIPTION__VALUE_EXPRESSION, oldValueExpression, valueExpression));
	}

	public String getOnAddButtonExpression() {
		return onAddButtonExpression;
	}

	public void setOnAddButtonExpression(String newOnAddButtonExpression) {
		String oldOnAddButtonExpression = onAddButtonExpression;
		onAddButtonExpression = newOnAddButtonExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WidgetsPackage.EEF_TABLE_DESCRIPTION__ON_ADD_BUTTON_EXPRESSION, oldOnAddButtonExpression, onAddButtonExpression));
	}

	public String getOnDoubleClickExpression() {
		return onDoubleClickExpression;
	}

	public void setOnDoubleClickExpression(String newOnDoubleClickExpression) {
		String oldOnDoubleClickExpression = onDoubleClickExpression;
		onDoubleClickExpression = newOnDoubleClickExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WidgetsPackage.EEF_TABLE_DESCRIPTION__ON_DOUBLE_CLICK_EXPRESSION, oldOnDoubleClickExpression, onDoubleClickExpression));
	}

	public String getShowAddButtonExpression() {
		return showAddButtonExpression;
	}

	public void setShowAddButtonExpression(String newShowAddButtonExpression) {
		String oldShowAddButtonExpression = showAddButtonExpression;
		showAddButtonExpression = newShowAddButtonExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WidgetsPackage.EEF_TABLE_DESCRIPTION__SHOW_ADD_BUTTON_EXPRESSION, oldShowAddButtonExpression, showAddButtonExpression));
	}

	public String getShowDeleteButtonExpression() {
		return showDeleteButtonExpression;
	}

	public void setShowDeleteButtonExpression(String newShowDeleteButtonExpression) {
		String oldShowDeleteButtonExpression = showDeleteButtonExpression;
		showDeleteButtonExpression = newShowDeleteButtonExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WidgetsPackage.EEF_TABLE_DESCRIPTION__SHOW_DELETE_BUTTON_EXPRESSION, oldShowDeleteButtonExpression, showDeleteButtonExpression));
	}

	public String getColumnsNumber() {
		return columnsNumber;
	}

	public void setColumnsNumber(String newColumnsNumber) {
		String oldColumnsNumber = columnsNumber;
		columnsNumber = newColumnsNumber;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WidgetsPackage.EEF_TABLE_DESCRIPTION__COLUMNS_NUMBER, oldColumnsNumber, columnsNumber));
	}

	public String getColumnsLabels() {
		return columnsLabels;
	}

	public void setColumnsLabels(String newColumnsLabels) {
		String oldColumnsLabels = columnsLabels;
		columnsLabels = newColumnsLabels;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WidgetsPackage.EEF_TABLE_DESCRIPTION__COLUMNS_LABELS, oldColumnsLabels, columnsLabels));
	}

	public String getUpdateExpression() {
		return updateExpression;
	}

	public void setUpdateExpression(String newUpdateExpression) {
		String oldUpdateExpression = updateExpression;
		updateExpression = newUpdateExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WidgetsPackage.EEF_TABLE_DESCRIPTION__UPDATE_EXPRESSION, oldUpdateExpression, updateExpression));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__VALUE_EXPRESSION:
				return getValueExpression();
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__ON_ADD_BUTTON_EXPRESSION:
				return getOnAddButtonExpression();
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__ON_DOUBLE_CLICK_EXPRESSION:
				return getOnDoubleClickExpression();
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__SHOW_ADD_BUTTON_EXPRESSION:
				return getShowAddButtonExpression();
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__SHOW_DELETE_BUTTON_EXPRESSION:
				return getShowDeleteButtonExpression();
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__COLUMNS_NUMBER:
				return getColumnsNumber();
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__COLUMNS_LABELS:
				return getColumnsLabels();
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__UPDATE_EXPRESSION:
				return getUpdateExpression();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__VALUE_EXPRESSION:
				setValueExpression((String)newValue);
				return;
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__ON_ADD_BUTTON_EXPRESSION:
				setOnAddButtonExpression((String)newValue);
				return;
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__ON_DOUBLE_CLICK_EXPRESSION:
				setOnDoubleClickExpression((String)newValue);
				return;
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__SHOW_ADD_BUTTON_EXPRESSION:
				setShowAddButtonExpression((String)newValue);
				return;
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__SHOW_DELETE_BUTTON_EXPRESSION:
				setShowDeleteButtonExpression((String)newValue);
				return;
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__COLUMNS_NUMBER:
				setColumnsNumber((String)newValue);
				return;
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__COLUMNS_LABELS:
				setColumnsLabels((String)newValue);
				return;
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__UPDATE_EXPRESSION:
				setUpdateExpression((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__VALUE_EXPRESSION:
				setValueExpression(VALUE_EXPRESSION_EDEFAULT);
				return;
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__ON_ADD_BUTTON_EXPRESSION:
				setOnAddButtonExpression(ON_ADD_BUTTON_EXPRESSION_EDEFAULT);
				return;
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__ON_DOUBLE_CLICK_EXPRESSION:
				setOnDoubleClickExpression(ON_DOUBLE_CLICK_EXPRESSION_EDEFAULT);
				return;
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__SHOW_ADD_BUTTON_EXPRESSION:
				setShowAddButtonExpression(SHOW_ADD_BUTTON_EXPRESSION_EDEFAULT);
				return;
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__SHOW_DELETE_BUTTON_EXPRESSION:
				setShowDeleteButtonExpression(SHOW_DELETE_BUTTON_EXPRESSION_EDEFAULT);
				return;
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__COLUMNS_NUMBER:
				setColumnsNumber(COLUMNS_NUMBER_EDEFAULT);
				return;
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__COLUMNS_LABELS:
				setColumnsLabels(COLUMNS_LABELS_EDEFAULT);
				return;
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__UPDATE_EXPRESSION:
				setUpdateExpression(UPDATE_EXPRESSION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__VALUE_EXPRESSION:
				return VALUE_EXPRESSION_EDEFAULT == null ? valueExpression != null : !VALUE_EXPRESSION_EDEFAULT.equals(valueExpression);
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__ON_ADD_BUTTON_EXPRESSION:
				return ON_ADD_BUTTON_EXPRESSION_EDEFAULT == null ? onAddButtonExpression != null : !ON_ADD_BUTTON_EXPRESSION_EDEFAULT.equals(onAddButtonExpression);
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__ON_DOUBLE_CLICK_EXPRESSION:
				return ON_DOUBLE_CLICK_EXPRESSION_EDEFAULT == null ? onDoubleClickExpression != null : !ON_DOUBLE_CLICK_EXPRESSION_EDEFAULT.equals(onDoubleClickExpression);
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__SHOW_ADD_BUTTON_EXPRESSION:
				return SHOW_ADD_BUTTON_EXPRESSION_EDEFAULT == null ? showAddButtonExpression != null : !SHOW_ADD_BUTTON_EXPRESSION_EDEFAULT.equals(showAddButtonExpression);
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__SHOW_DELETE_BUTTON_EXPRESSION:
				return SHOW_DELETE_BUTTON_EXPRESSION_EDEFAULT == null ? showDeleteButtonExpression != null : !SHOW_DELETE_BUTTON_EXPRESSION_EDEFAULT.equals(showDeleteButtonExpression);
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__COLUMNS_NUMBER:
				return COLUMNS_NUMBER_EDEFAULT == null ? columnsNumber != null : !COLUMNS_NUMBER_EDEFAULT.equals(columnsNumber);
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__COLUMNS_LABELS:
				return COLUMNS_LABELS_EDEFAULT == null ? columnsLabels != null : !COLUMNS_LABELS_EDEFAULT.equals(columnsLabels);
			case WidgetsPackage.EEF_TABLE_DESCRIPTION__UPDATE_EXPRESSION:
				return UPDATE_EXPRESSION_EDEFAULT == null ? updateExpression != null : !UPDATE_EXPRESSION_EDEFAULT.equals(updateExpression);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (valueExpression: ");
		result.append(valueExpression);
		result.append(", onAddButtonExpression: ");
		result.append(onAddButtonExpression);
		result.append(", onDoubleClickExpression: ");
		result.append(onDoubleClickExpression);
		result.append(", showAddButtonExpression: ");
		result.append(showAddButtonExpression);
		result.append(", showDeleteButtonExpression: ");
		result.append(showDeleteButtonExpression);
		result.append(", columnsNumber: ");
		result.append(columnsNumber);
		result.append(", columnsLabels: ");
		result.append(columnsLabels);
		result.append(", updateExpression: ");
		result.append(updateExpression);
		result.append(')');
		return result.toString();
	}

} //EEFTableDescriptionImpl

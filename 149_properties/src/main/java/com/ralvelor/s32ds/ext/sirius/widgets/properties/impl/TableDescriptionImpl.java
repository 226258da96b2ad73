package com.ralvelor.s32ds.ext.sirius.widgets.properties.impl;

import com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription;
import com.ralvelor.s32ds.ext.sirius.widgets.properties.meta.PropertiesPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.sirius.properties.impl.AbstractWidgetDescriptionImpl;

/** 
 * An implementation of the model object '<em><b>Table Description</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TableDescriptionImpl#getValueExpression <em>Value Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TableDescriptionImpl#getOnAddButtonExpression <em>On Add Button Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TableDescriptionImpl#getOnDoubleClickExpression <em>On Double Click Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TableDescriptionImpl#getShowAddButtonExpression <em>Show Add Button Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TableDescriptionImpl#getShowDeleteButtonExpression <em>Show Delete Button Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TableDescriptionImpl#getColumnsNumber <em>Columns Number</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TableDescriptionImpl#getColumnsLabels <em>Columns Labels</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TableDescriptionImpl#getUpdateExpression <em>Update Expression</em>}</li>
 * </ul>
 * </p>
 */
public class TableDescriptionImpl extends AbstractWidgetDescriptionImpl implements TableDescription {
	/**
	 * The default value of the '{@link #getValueExpression() <em>Value Expression</em>}' attribute.
	 * @see #getValueExpression()
	 */
	protected static final String VALUE_EXPRESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getValueExpression() <em>Value Expression</em>}' attribute.
	 * @see #getValueExpression()
	 */
	protected String valueExpression = VALUE_EXPRESSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getOnAddButtonExpression() <em>On Add Button Expression</em>}' attribute.
	 * @see #getOnAddButtonExpression()
	 */
	protected static final String ON_ADD_BUTTON_EXPRESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOnAddButtonExpression() <em>On Add Button Expression</em>}' attribute.
	 * @see #getOnAddButtonExpression()
	 */
	protected String onAddButtonExpression = ON_ADD_BUTTON_EXPRESSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getOnDoubleClickExpression() <em>On Double Click Expression</em>}' attribute.
	 * @see #getOnDoubleClickExpression()
	 */
	protected static final String ON_DOUBLE_CLICK_EXPRESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOnDoubleClickExpression() <em>On Double Click Expression</em>}' attribute.
	 * @see #getOnDoubleClickExpression()
	 */
	protected String onDoubleClickExpression = ON_DOUBLE_CLICK_EXPRESSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getShowAddButtonExpression() <em>Show Add Button Expression</em>}' attribute.
	 * @see #getShowAddButtonExpression()
	 */
	protected static final String SHOW_ADD_BUTTON_EXPRESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getShowAddButtonExpression() <em>Show Add Button Expression</em>}' attribute.
	 * @see #getShowAddButtonExpression()
	 */
	protected String showAddButtonExpression = SHOW_ADD_BUTTON_EXPRESSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getShowDeleteButtonExpression() <em>Show Delete Button Expression</em>}' attribute.
	 * @see #getShowDeleteButtonExpression()
	 */
	protected static final String SHOW_DELETE_BUTTON_EXPRESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getShowDeleteButtonExpression() <em>Show Delete Button Expression</em>}' attribute.
	 * @see #getShowDeleteButtonExpression()
	 */
	protected String showDeleteButtonExpression = SHOW_DELETE_BUTTON_EXPRESSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getColumnsNumber() <em>Columns Number</em>}' attribute.
	 * @see #getColumnsNumber()
	 */
	protected static final String COLUMNS_NUMBER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getColumnsNumber() <em>Columns Number</em>}' attribute.
	 * @see #getColumnsNumber()
	 */
	protected String columnsNumber = COLUMNS_NUMBER_EDEFAULT;

	/**
	 * The default value of the '{@link #getColumnsLabels() <em>Columns Labels</em>}' attribute.
	 * @see #getColumnsLabels()
	 */
	protected static final String COLUMNS_LABELS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getColumnsLabels() <em>Columns Labels</em>}' attribute.
	 * @see #getColumnsLabels()
	 */
	protected String columnsLabels = COLUMNS_LABELS_EDEFAULT;

	/**
	 * The default value of the '{@link #getUpdateExpression() <em>Update Expression</em>}' attribute.
	 * @see #getUpdateExpression()
	 */
	protected static final String UPDATE_EXPRESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUpdateExpression() <em>Update Expression</em>}' attribute.
	 * @see #getUpdateExpression()
	 */
	protected String updateExpression = UPDATE_EXPRESSION_EDEFAULT;

	/**
	 * Protected, so only subclasses and code in this package can create instances directly.
	 */
	protected TableDescriptionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// The metaclass returned here fixes which feature IDs this object answers to. The IDs 6 to
		// 13 used in the methods below must stay in step with it.
		return PropertiesPackage.Literals.TABLE_DESCRIPTION;
	}

	@Override
	public String getValueExpression() {
		return valueExpression;
	}

	@Override
	public void setValueExpression(String newValueExpression) {
		String oldValueExpression = valueExpression;
		valueExpression = newValueExpression;
		// The field is assigned before the check, so listeners always see the new value in place.
		// The notification is only built when someone would receive it. Feature ID 6 must match
		// the valueExpression case in eGet, eSet, eUnset and eIsSet.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldValueExpression, valueExpression));
	}

	@Override
	public String getOnAddButtonExpression() {
		return onAddButtonExpression;
	}

	@Override
	public void setOnAddButtonExpression(String newOnAddButtonExpression) {
		String oldOnAddButtonExpression = onAddButtonExpression;
		onAddButtonExpression = newOnAddButtonExpression;
		// Follows the setValueExpression pattern under feature ID 7. Null is stored as given.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldOnAddButtonExpression, onAddButtonExpression));
	}

	@Override
	public String getOnDoubleClickExpression() {
		return onDoubleClickExpression;
	}

	@Override
	public void setOnDoubleClickExpression(String newOnDoubleClickExpression) {
		String oldOnDoubleClickExpression = onDoubleClickExpression;
		onDoubleClickExpression = newOnDoubleClickExpression;
		// Follows the setValueExpression pattern under feature ID 8.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldOnDoubleClickExpression, onDoubleClickExpression));
	}

	@Override
	public String getShowAddButtonExpression() {
		return showAddButtonExpression;
	}

	@Override
	public void setShowAddButtonExpression(String newShowAddButtonExpression) {
		String oldShowAddButtonExpression = showAddButtonExpression;
		showAddButtonExpression = newShowAddButtonExpression;
		// Follows the setValueExpression pattern under feature ID 9.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldShowAddButtonExpression, showAddButtonExpression));
	}

	@Override
	public String getShowDeleteButtonExpression() {
		return showDeleteButtonExpression;
	}

	@Override
	public void setShowDeleteButtonExpression(String newShowDeleteButtonExpression) {
		String oldShowDeleteButtonExpression = showDeleteButtonExpression;
		showDeleteButtonExpression = newShowDeleteButtonExpression;
		// Follows the setValueExpression pattern under feature ID 10.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldShowDeleteButtonExpression, showDeleteButtonExpression));
	}

	@Override
	public String getColumnsNumber() {
		return columnsNumber;
	}

	@Override
	public void setColumnsNumber(String newColumnsNumber) {
		String oldColumnsNumber = columnsNumber;
		columnsNumber = newColumnsNumber;
		// columnsNumber is kept as text and is not parsed here, so a non-numeric string is stored
		// and notified unchanged. Feature ID 11.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldColumnsNumber, columnsNumber));
	}

	@Override
	public String getColumnsLabels() {
		return columnsLabels;
	}

	@Override
	public void setColumnsLabels(String newColumnsLabels) {
		String oldColumnsLabels = columnsLabels;
		columnsLabels = newColumnsLabels;
		// Follows the setValueExpression pattern under feature ID 12. The labels are one string;
		// nothing here splits them or checks them against columnsNumber.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldColumnsLabels, columnsLabels));
	}

	@Override
	public String getUpdateExpression() {
		return updateExpression;
	}

	@Override
	public void setUpdateExpression(String newUpdateExpression) {
		String oldUpdateExpression = updateExpression;
		updateExpression = newUpdateExpression;
		// Follows the setValueExpression pattern under feature ID 13.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldUpdateExpression, updateExpression));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// IDs 6 to 13 are this class's own attributes. Every other ID, including those below 6, is
		// passed to the superclass. resolve and coreType are ignored for these plain String
		// attributes.
		switch (featureID) {
			case 6:
				return getValueExpression();
			case 7:
				return getOnAddButtonExpression();
			case 8:
				return getOnDoubleClickExpression();
			case 9:
				return getShowAddButtonExpression();
			case 10:
				return getShowDeleteButtonExpression();
			case 11:
				return getColumnsNumber();
			case 12:
				return getColumnsLabels();
			case 13:
				return getUpdateExpression();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// The casts throw ClassCastException when a non-String is passed for IDs 6 to 13. Null
		// passes the cast and clears the attribute.
		switch (featureID) {
			case 6:
				setValueExpression((String)newValue);
				return;
			case 7:
				setOnAddButtonExpression((String)newValue);
				return;
			case 8:
				setOnDoubleClickExpression((String)newValue);
				return;
			case 9:
				setShowAddButtonExpression((String)newValue);
				return;
			case 10:
				setShowDeleteButtonExpression((String)newValue);
				return;
			case 11:
				setColumnsNumber((String)newValue);
				return;
			case 12:
				setColumnsLabels((String)newValue);
				return;
			case 13:
				setUpdateExpression((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Unsetting stores the default, which is null for every attribute here, through the normal
		// setter. Listeners therefore get a SET notification to null, not a separate unset event.
		switch (featureID) {
			case 6:
				setValueExpression(VALUE_EXPRESSION_EDEFAULT);
				return;
			case 7:
				setOnAddButtonExpression(ON_ADD_BUTTON_EXPRESSION_EDEFAULT);
				return;
			case 8:
				setOnDoubleClickExpression(ON_DOUBLE_CLICK_EXPRESSION_EDEFAULT);
				return;
			case 9:
				setShowAddButtonExpression(SHOW_ADD_BUTTON_EXPRESSION_EDEFAULT);
				return;
			case 10:
				setShowDeleteButtonExpression(SHOW_DELETE_BUTTON_EXPRESSION_EDEFAULT);
				return;
			case 11:
				setColumnsNumber(COLUMNS_NUMBER_EDEFAULT);
				return;
			case 12:
				setColumnsLabels(COLUMNS_LABELS_EDEFAULT);
				return;
			case 13:
				setUpdateExpression(UPDATE_EXPRESSION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Every default is null, so each case reduces to "field is not null", and any non-null
		// string counts as set. The equals branch only matters if a default becomes non-null.
		switch (featureID) {
			case 6:
				return VALUE_EXPRESSION_EDEFAULT == null ? valueExpression != null : !VALUE_EXPRESSION_EDEFAULT.equals(valueExpression);
			case 7:
				return ON_ADD_BUTTON_EXPRESSION_EDEFAULT == null ? onAddButtonExpression != null : !ON_ADD_BUTTON_EXPRESSION_EDEFAULT.equals(onAddButtonExpression);
			case 8:
				return ON_DOUBLE_CLICK_EXPRESSION_EDEFAULT == null ? onDoubleClickExpression != null : !ON_DOUBLE_CLICK_EXPRESSION_EDEFAULT.equals(onDoubleClickExpression);
			case 9:
				return SHOW_ADD_BUTTON_EXPRESSION_EDEFAULT == null ? showAddButtonExpression != null : !SHOW_ADD_BUTTON_EXPRESSION_EDEFAULT.equals(showAddButtonExpression);
			case 10:
				return SHOW_DELETE_BUTTON_EXPRESSION_EDEFAULT == null ? showDeleteButtonExpression != null : !SHOW_DELETE_BUTTON_EXPRESSION_EDEFAULT.equals(showDeleteButtonExpression);
			case 11:
				return COLUMNS_NUMBER_EDEFAULT == null ? columnsNumber != null : !COLUMNS_NUMBER_EDEFAULT.equals(columnsNumber);
			case 12:
				return COLUMNS_LABELS_EDEFAULT == null ? columnsLabels != null : !COLUMNS_LABELS_EDEFAULT.equals(columnsLabels);
			case 13:
				return UPDATE_EXPRESSION_EDEFAULT == null ? updateExpression != null : !UPDATE_EXPRESSION_EDEFAULT.equals(updateExpression);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form; no attribute fields are appended.
		if (eIsProxy()) return super.toString();

		// Output has the form "<super> (valueExpression: a, ..., updateExpression: h)", and a null
		// field prints as "null".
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

} //TableDescriptionImpl

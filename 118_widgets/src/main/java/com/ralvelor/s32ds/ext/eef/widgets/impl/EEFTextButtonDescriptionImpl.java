package com.ralvelor.s32ds.ext.eef.widgets.impl;

import com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription;
import com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage;

import org.eclipse.eef.impl.EEFWidgetDescriptionImpl;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>EEF Text Button Description</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTextButtonDescriptionImpl#getValueExpression <em>Value Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTextButtonDescriptionImpl#getOnClickExpression <em>On Click Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTextButtonDescriptionImpl#getTextEditableExpression <em>Text Editable Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTextButtonDescriptionImpl#getButtonTextExpression <em>Button Text Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.eef.widgets.impl.EEFTextButtonDescriptionImpl#getEditExpression <em>Edit Expression</em>}</li>
 * </ul>
 */
public class EEFTextButtonDescriptionImpl extends EEFWidgetDescriptionImpl implements EEFTextButtonDescription {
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
	 * The default value of the '{@link #getOnClickExpression() <em>On Click Expression</em>}' attribute.
	 * @see #getOnClickExpression()
	 */
	protected static final String ON_CLICK_EXPRESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOnClickExpression() <em>On Click Expression</em>}' attribute.
	 * @see #getOnClickExpression()
	 */
	protected String onClickExpression = ON_CLICK_EXPRESSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getTextEditableExpression() <em>Text Editable Expression</em>}' attribute.
	 * @see #getTextEditableExpression()
	 */
	protected static final String TEXT_EDITABLE_EXPRESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTextEditableExpression() <em>Text Editable Expression</em>}' attribute.
	 * @see #getTextEditableExpression()
	 */
	protected String textEditableExpression = TEXT_EDITABLE_EXPRESSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getButtonTextExpression() <em>Button Text Expression</em>}' attribute.
	 * @see #getButtonTextExpression()
	 */
	protected static final String BUTTON_TEXT_EXPRESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getButtonTextExpression() <em>Button Text Expression</em>}' attribute.
	 * @see #getButtonTextExpression()
	 */
	protected String buttonTextExpression = BUTTON_TEXT_EXPRESSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getEditExpression() <em>Edit Expression</em>}' attribute.
	 * @see #getEditExpression()
	 */
	protected static final String EDIT_EXPRESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getEditExpression() <em>Edit Expression</em>}' attribute.
	 * @see #getEditExpression()
	 */
	protected String editExpression = EDIT_EXPRESSION_EDEFAULT;

	/**
	 * Protected so that instances are normally obtained from
	 * WidgetsFactoryImpl.createEEFTextButtonDescription.
	 */
	protected EEFTextButtonDescriptionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Reflective access resolves through this metaclass. The feature IDs 5 to 9 used below
		// must match the IDs passed to createEAttribute for this class in WidgetsPackageImpl.
		return WidgetsPackage.Literals.EEF_TEXT_BUTTON_DESCRIPTION;
	}

	@Override
	public String getValueExpression() {
		return valueExpression;
	}

	@Override
	public void setValueExpression(String newValueExpression) {
		// The old value is read before the assignment so the notification can carry both values. A
		// SET event is sent on every call, even when the new value equals the old one.
		String oldValueExpression = valueExpression;
		valueExpression = newValueExpression;
		// No notification is built when no adapter is listening.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldValueExpression, valueExpression));
	}

	@Override
	public String getOnClickExpression() {
		return onClickExpression;
	}

	@Override
	public void setOnClickExpression(String newOnClickExpression) {
		String oldOnClickExpression = onClickExpression;
		onClickExpression = newOnClickExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldOnClickExpression, onClickExpression));
	}

	@Override
	public String getTextEditableExpression() {
		return textEditableExpression;
	}

	@Override
	public void setTextEditableExpression(String newTextEditableExpression) {
		String oldTextEditableExpression = textEditableExpression;
		textEditableExpression = newTextEditableExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldTextEditableExpression, textEditableExpression));
	}

	@Override
	public String getButtonTextExpression() {
		return buttonTextExpression;
	}

	@Override
	public void setButtonTextExpression(String newButtonTextExpression) {
		String oldButtonTextExpression = buttonTextExpression;
		buttonTextExpression = newButtonTextExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldButtonTextExpression, buttonTextExpression));
	}

	@Override
	public String getEditExpression() {
		return editExpression;
	}

	@Override
	public void setEditExpression(String newEditExpression) {
		String oldEditExpression = editExpression;
		editExpression = newEditExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldEditExpression, editExpression));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// IDs 5 to 9 are this class's own attributes, in creation order. Any other ID is passed to
		// the superclass, which owns the inherited widget description features.
		switch (featureID) {
			case 5:
				return getValueExpression();
			case 6:
				return getOnClickExpression();
			case 7:
				return getTextEditableExpression();
			case 8:
				return getButtonTextExpression();
			case 9:
				return getEditExpression();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				// A non-String value fails here with ClassCastException. Null passes through and
				// clears the attribute.
				setValueExpression((String)newValue);
				return;
			case 6:
				setOnClickExpression((String)newValue);
				return;
			case 7:
				setTextEditableExpression((String)newValue);
				return;
			case 8:
				setButtonTextExpression((String)newValue);
				return;
			case 9:
				setEditExpression((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Unsetting goes through the normal setter with the null default, so listeners see an
		// ordinary SET event.
		switch (featureID) {
			case 5:
				setValueExpression(VALUE_EXPRESSION_EDEFAULT);
				return;
			case 6:
				setOnClickExpression(ON_CLICK_EXPRESSION_EDEFAULT);
				return;
			case 7:
				setTextEditableExpression(TEXT_EDITABLE_EXPRESSION_EDEFAULT);
				return;
			case 8:
				setButtonTextExpression(BUTTON_TEXT_EXPRESSION_EDEFAULT);
				return;
			case 9:
				setEditExpression(EDIT_EXPRESSION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				// With a null default, an attribute counts as set exactly when it is non-null.
				// Setting it to null therefore reads the same as unsetting it. The equals branch
				// is only reached if a default stops being null.
				return VALUE_EXPRESSION_EDEFAULT == null ? valueExpression != null : !VALUE_EXPRESSION_EDEFAULT.equals(valueExpression);
			case 6:
				return ON_CLICK_EXPRESSION_EDEFAULT == null ? onClickExpression != null : !ON_CLICK_EXPRESSION_EDEFAULT.equals(onClickExpression);
			case 7:
				return TEXT_EDITABLE_EXPRESSION_EDEFAULT == null ? textEditableExpression != null : !TEXT_EDITABLE_EXPRESSION_EDEFAULT.equals(textEditableExpression);
			case 8:
				return BUTTON_TEXT_EXPRESSION_EDEFAULT == null ? buttonTextExpression != null : !BUTTON_TEXT_EXPRESSION_EDEFAULT.equals(buttonTextExpression);
			case 9:
				return EDIT_EXPRESSION_EDEFAULT == null ? editExpression != null : !EDIT_EXPRESSION_EDEFAULT.equals(editExpression);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the base form, without the attribute values.
		if (eIsProxy()) return super.toString();

		// Attributes that are unset print as "null", for example " (valueExpression: x,
		// onClickExpression: null, ...)".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (valueExpression: ");
		result.append(valueExpression);
		result.append(", onClickExpression: ");
		result.append(onClickExpression);
		result.append(", textEditableExpression: ");
		result.append(textEditableExpression);
		result.append(", buttonTextExpression: ");
		result.append(buttonTextExpression);
		result.append(", editExpression: ");
		result.append(editExpression);
		result.append(')');
		return result.toString();
	}

} //EEFTextButtonDescriptionImpl

/*
 * EMF model object for a text-and-button widget description that stores seven expression strings
 * and one contained InitialOperation. Each setter stores the new value and, when listeners need
 * it, sends a SET notification tagged with a numeric feature ID. The reflective eGet, eSet, eUnset
 * and eIsSet switch on the same IDs, 3 to 10, and pass any other ID to WidgetDescriptionImpl. The
 * InitialOperation reference is a containment, so changing it also updates the child's container
 * link through eInverseAdd and eInverseRemove. IDs 3 to 5 are also mapped one to one onto the
 * AbstractWidgetDescription feature IDs.
 */
package com.ralvelor.s32ds.ext.sirius.widgets.properties.impl;

import com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TextButtonDescription;
import com.ralvelor.s32ds.ext.sirius.widgets.properties.meta.PropertiesPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.sirius.properties.AbstractWidgetDescription;
import org.eclipse.sirius.properties.impl.WidgetDescriptionImpl;
import org.eclipse.sirius.viewpoint.description.tool.InitialOperation;

/** 
 * An implementation of the model object '<em><b>Text Button Description</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TextButtonDescriptionImpl#getLabelExpression <em>Label Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TextButtonDescriptionImpl#getHelpExpression <em>Help Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TextButtonDescriptionImpl#getIsEnabledExpression <em>Is Enabled Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TextButtonDescriptionImpl#getValueExpression <em>Value Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TextButtonDescriptionImpl#getOnClickExpression <em>On Click Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TextButtonDescriptionImpl#getTextEditableExpression <em>Text Editable Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TextButtonDescriptionImpl#getButtonTextExpression <em>Button Text Expression</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.ext.sirius.widgets.properties.impl.TextButtonDescriptionImpl#getInitialOperation <em>Initial Operation</em>}</li>
 * </ul>
 * </p>
 */
public class TextButtonDescriptionImpl extends WidgetDescriptionImpl implements TextButtonDescription {
	/**
	 * The default value of the '{@link #getLabelExpression() <em>Label Expression</em>}' attribute.
	 * @see #getLabelExpression()
	 */
	protected static final String LABEL_EXPRESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLabelExpression() <em>Label Expression</em>}' attribute.
	 * @see #getLabelExpression()
	 */
	protected String labelExpression = LABEL_EXPRESSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getHelpExpression() <em>Help Expression</em>}' attribute.
	 * @see #getHelpExpression()
	 */
	protected static final String HELP_EXPRESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getHelpExpression() <em>Help Expression</em>}' attribute.
	 * @see #getHelpExpression()
	 */
	protected String helpExpression = HELP_EXPRESSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getIsEnabledExpression() <em>Is Enabled Expression</em>}' attribute.
	 * @see #getIsEnabledExpression()
	 */
	protected static final String IS_ENABLED_EXPRESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIsEnabledExpression() <em>Is Enabled Expression</em>}' attribute.
	 * @see #getIsEnabledExpression()
	 */
	protected String isEnabledExpression = IS_ENABLED_EXPRESSION_EDEFAULT;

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
	 * The cached value of the '{@link #getInitialOperation() <em>Initial Operation</em>}' containment reference.
	 * @see #getInitialOperation()
	 */
	protected InitialOperation initialOperation;

	/**
	 * Protected, so only subclasses and classes in this package can instantiate it directly. Every
	 * field starts at its null default.
	 */
	protected TextButtonDescriptionImpl() {
		super();
	}

	/**
	 * The feature IDs hard-coded in this class are positions in the EClass returned here, so they
	 * must change together with that model class.
	 */
	@Override
	protected EClass eStaticClass() {
		return PropertiesPackage.Literals.TEXT_BUTTON_DESCRIPTION;
	}

	/**
	 * Returns the stored string unchanged, which is null until a value has been set.
	 */
	public String getLabelExpression() {
		return labelExpression;
	}

	/**
	 * The setter does not compare old and new values, so setting the same string again still sends
	 * a notification. The notification object is only built when eNotificationRequired reports
	 * that someone is listening.
	 */
	public void setLabelExpression(String newLabelExpression) {
		String oldLabelExpression = labelExpression;
		labelExpression = newLabelExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldLabelExpression, labelExpression));
	}

	public String getHelpExpression() {
		return helpExpression;
	}

	/**
	 * Same pattern as the label setter, with the notification tagged as feature 4.
	 */
	public void setHelpExpression(String newHelpExpression) {
		String oldHelpExpression = helpExpression;
		helpExpression = newHelpExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldHelpExpression, helpExpression));
	}

	public String getIsEnabledExpression() {
		return isEnabledExpression;
	}

	/**
	 * Same pattern, with the notification tagged as feature 5.
	 */
	public void setIsEnabledExpression(String newIsEnabledExpression) {
		String oldIsEnabledExpression = isEnabledExpression;
		isEnabledExpression = newIsEnabledExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldIsEnabledExpression, isEnabledExpression));
	}

	@Override
	public String getValueExpression() {
		return valueExpression;
	}

	/**
	 * Feature 6 here has the same ID that the table description uses for its own value expression,
	 * but each class resolves the ID against its own EClass.
	 */
	@Override
	public void setValueExpression(String newValueExpression) {
		String oldValueExpression = valueExpression;
		valueExpression = newValueExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldValueExpression, valueExpression));
	}

	@Override
	public String getOnClickExpression() {
		return onClickExpression;
	}

	/**
	 * The click, editable and button-text setters use feature IDs 7, 8 and 9, which must match the
	 * cases in the reflective switches below.
	 */
	@Override
	public void setOnClickExpression(String newOnClickExpression) {
		String oldOnClickExpression = onClickExpression;
		onClickExpression = newOnClickExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldOnClickExpression, onClickExpression));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldTextEditableExpression, textEditableExpression));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldButtonTextExpression, buttonTextExpression));
	}

	@Override
	public InitialOperation getInitialOperation() {
		return initialOperation;
	}

	/**
	 * Replaces the field without touching the child's container link. If notification is needed,
	 * the SET event is added to msgs, and a null msgs becomes the new chain. The caller must
	 * dispatch the returned chain, or the event is lost.
	 */
	public NotificationChain basicSetInitialOperation(InitialOperation newInitialOperation, NotificationChain msgs) {
		InitialOperation oldInitialOperation = initialOperation;
		initialOperation = newInitialOperation;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldInitialOperation, newInitialOperation);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The new value is compared by identity. Passing the same instance again skips all container
	 * changes and only sends a SET event whose old and new values are equal.
	 */
	@Override
	public void setInitialOperation(InitialOperation newInitialOperation) {
		if (newInitialOperation != initialOperation) {
			NotificationChain msgs = null;
			// Before the field changes, the old child is told it is no longer contained.
			// EOPPOSITE_FEATURE_BASE - 10 identifies feature 10 as a containment with no declared
			// opposite.
			if (initialOperation != null)
				msgs = ((InternalEObject)initialOperation).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			// Adding the new child to this container can remove it from whatever container held it
			// before. Any events from that are collected in the same chain.
			if (newInitialOperation != null)
				msgs = ((InternalEObject)newInitialOperation).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			msgs = basicSetInitialOperation(newInitialOperation, msgs);
			// Every event collected during the swap is delivered at once, after the field already
			// holds the new child, so listeners see a consistent state.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, newInitialOperation, newInitialOperation));
	}

	/**
	 * Called when the contained InitialOperation is moved elsewhere. Only the field is cleared
	 * here, through basicSet, because calling setInitialOperation would call back into the child
	 * again.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 10:
				return basicSetInitialOperation(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * For these features, the resolve and coreType flags are ignored and the stored value is
	 * returned directly. For example, featureID 10 yields the InitialOperation or null.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				return getLabelExpression();
			case 4:
				return getHelpExpression();
			case 5:
				return getIsEnabledExpression();
			case 6:
				return getValueExpression();
			case 7:
				return getOnClickExpression();
			case 8:
				return getTextEditableExpression();
			case 9:
				return getButtonTextExpression();
			case 10:
				return getInitialOperation();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * The cast applies to whatever value is passed in. A non-String for IDs 3 to 9, or a
	 * non-InitialOperation for 10, throws ClassCastException, while null is accepted for all of
	 * them.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setLabelExpression((String)newValue);
				return;
			case 4:
				setHelpExpression((String)newValue);
				return;
			case 5:
				setIsEnabledExpression((String)newValue);
				return;
			case 6:
				setValueExpression((String)newValue);
				return;
			case 7:
				setOnClickExpression((String)newValue);
				return;
			case 8:
				setTextEditableExpression((String)newValue);
				return;
			case 9:
				setButtonTextExpression((String)newValue);
				return;
			case 10:
				setInitialOperation((InitialOperation)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Case 10 goes through setInitialOperation rather than clearing the field, so the old child is
	 * released from this container and listeners are told.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setLabelExpression(LABEL_EXPRESSION_EDEFAULT);
				return;
			case 4:
				setHelpExpression(HELP_EXPRESSION_EDEFAULT);
				return;
			case 5:
				setIsEnabledExpression(IS_ENABLED_EXPRESSION_EDEFAULT);
				return;
			case 6:
				setValueExpression(VALUE_EXPRESSION_EDEFAULT);
				return;
			case 7:
				setOnClickExpression(ON_CLICK_EXPRESSION_EDEFAULT);
				return;
			case 8:
				setTextEditableExpression(TEXT_EDITABLE_EXPRESSION_EDEFAULT);
				return;
			case 9:
				setButtonTextExpression(BUTTON_TEXT_EXPRESSION_EDEFAULT);
				return;
			case 10:
				setInitialOperation((InitialOperation)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Every default here is null, so a string feature counts as set whenever it is non-null. An
	 * empty string therefore counts as set.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				return LABEL_EXPRESSION_EDEFAULT == null ? labelExpression != null : !LABEL_EXPRESSION_EDEFAULT.equals(labelExpression);
			case 4:
				return HELP_EXPRESSION_EDEFAULT == null ? helpExpression != null : !HELP_EXPRESSION_EDEFAULT.equals(helpExpression);
			case 5:
				return IS_ENABLED_EXPRESSION_EDEFAULT == null ? isEnabledExpression != null : !IS_ENABLED_EXPRESSION_EDEFAULT.equals(isEnabledExpression);
			case 6:
				return VALUE_EXPRESSION_EDEFAULT == null ? valueExpression != null : !VALUE_EXPRESSION_EDEFAULT.equals(valueExpression);
			case 7:
				return ON_CLICK_EXPRESSION_EDEFAULT == null ? onClickExpression != null : !ON_CLICK_EXPRESSION_EDEFAULT.equals(onClickExpression);
			case 8:
				return TEXT_EDITABLE_EXPRESSION_EDEFAULT == null ? textEditableExpression != null : !TEXT_EDITABLE_EXPRESSION_EDEFAULT.equals(textEditableExpression);
			case 9:
				return BUTTON_TEXT_EXPRESSION_EDEFAULT == null ? buttonTextExpression != null : !BUTTON_TEXT_EXPRESSION_EDEFAULT.equals(buttonTextExpression);
			// A containment reference has no default object, so it is set exactly when a child is
			// present.
			case 10:
				return initialOperation != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Translates this class's feature IDs into those of AbstractWidgetDescription. For example, 4
	 * maps to 4, while 6 maps to -1 because it is not a feature of that type. Other base classes
	 * are handled by the superclass.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == AbstractWidgetDescription.class) {
			switch (derivedFeatureID) {
				case 3: return 3;
				case 4: return 4;
				case 5: return 5;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * The reverse of the previous mapping. Base IDs 3 to 5 map to the same numbers here, and any
	 * other ID returns -1.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == AbstractWidgetDescription.class) {
			switch (baseFeatureID) {
				case 3: return 3;
				case 4: return 4;
				case 5: return 5;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * A proxy prints only the superclass text, since its attributes have not been resolved.
	 * Otherwise, the seven expression strings are appended after the superclass text, with null
	 * shown as "null". The contained InitialOperation is not included.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (labelExpression: ");
		result.append(labelExpression);
		result.append(", helpExpression: ");
		result.append(helpExpression);
		result.append(", isEnabledExpression: ");
		result.append(isEnabledExpression);
		result.append(", valueExpression: ");
		result.append(valueExpression);
		result.append(", onClickExpression: ");
		result.append(onClickExpression);
		result.append(", textEditableExpression: ");
		result.append(textEditableExpression);
		result.append(", buttonTextExpression: ");
		result.append(buttonTextExpression);
		result.append(')');
		return result.toString();
	}

} //TextButtonDescriptionImpl

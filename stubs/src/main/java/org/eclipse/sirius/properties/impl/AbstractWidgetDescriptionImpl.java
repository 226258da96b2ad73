// Stand-in for the Sirius properties model's AbstractWidgetDescription implementation (no
// registry serves Sirius): adds the label, help and enablement expressions, feature IDs 3 to 5,
// to the control's name, label and documentation.
package org.eclipse.sirius.properties.impl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.sirius.properties.AbstractWidgetDescription;
import org.eclipse.sirius.properties.PropertiesPackage;

/**
 * Adds the label, help and enablement expressions to the control's three fields in the same way:
 * setters that notify, and reflective access by the feature IDs of AbstractWidgetDescription, with
 * any other ID handed on to AbstractControlDescriptionImpl.
 */
public abstract class AbstractWidgetDescriptionImpl extends AbstractControlDescriptionImpl
		implements AbstractWidgetDescription {

	protected String labelExpression;

	protected String helpExpression;

	protected String isEnabledExpression;

	protected AbstractWidgetDescriptionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return PropertiesPackage.eINSTANCE.getAbstractWidgetDescription();
	}

	@Override
	public String getLabelExpression() {
		return labelExpression;
	}

	@Override
	public void setLabelExpression(String newLabelExpression) {
		String oldLabelExpression = labelExpression;
		labelExpression = newLabelExpression;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					PropertiesPackage.ABSTRACT_WIDGET_DESCRIPTION__LABEL_EXPRESSION, oldLabelExpression,
					labelExpression));
		}
	}

	@Override
	public String getHelpExpression() {
		return helpExpression;
	}

	@Override
	public void setHelpExpression(String newHelpExpression) {
		String oldHelpExpression = helpExpression;
		helpExpression = newHelpExpression;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					PropertiesPackage.ABSTRACT_WIDGET_DESCRIPTION__HELP_EXPRESSION, oldHelpExpression, helpExpression));
		}
	}

	@Override
	public String getIsEnabledExpression() {
		return isEnabledExpression;
	}

	@Override
	public void setIsEnabledExpression(String newIsEnabledExpression) {
		String oldIsEnabledExpression = isEnabledExpression;
		isEnabledExpression = newIsEnabledExpression;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					PropertiesPackage.ABSTRACT_WIDGET_DESCRIPTION__IS_ENABLED_EXPRESSION, oldIsEnabledExpression,
					isEnabledExpression));
		}
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case PropertiesPackage.ABSTRACT_WIDGET_DESCRIPTION__LABEL_EXPRESSION:
				return getLabelExpression();
			case PropertiesPackage.ABSTRACT_WIDGET_DESCRIPTION__HELP_EXPRESSION:
				return getHelpExpression();
			case PropertiesPackage.ABSTRACT_WIDGET_DESCRIPTION__IS_ENABLED_EXPRESSION:
				return getIsEnabledExpression();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case PropertiesPackage.ABSTRACT_WIDGET_DESCRIPTION__LABEL_EXPRESSION:
				setLabelExpression((String) newValue);
				return;
			case PropertiesPackage.ABSTRACT_WIDGET_DESCRIPTION__HELP_EXPRESSION:
				setHelpExpression((String) newValue);
				return;
			case PropertiesPackage.ABSTRACT_WIDGET_DESCRIPTION__IS_ENABLED_EXPRESSION:
				setIsEnabledExpression((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case PropertiesPackage.ABSTRACT_WIDGET_DESCRIPTION__LABEL_EXPRESSION:
				setLabelExpression(null);
				return;
			case PropertiesPackage.ABSTRACT_WIDGET_DESCRIPTION__HELP_EXPRESSION:
				setHelpExpression(null);
				return;
			case PropertiesPackage.ABSTRACT_WIDGET_DESCRIPTION__IS_ENABLED_EXPRESSION:
				setIsEnabledExpression(null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case PropertiesPackage.ABSTRACT_WIDGET_DESCRIPTION__LABEL_EXPRESSION:
				return labelExpression != null;
			case PropertiesPackage.ABSTRACT_WIDGET_DESCRIPTION__HELP_EXPRESSION:
				return helpExpression != null;
			case PropertiesPackage.ABSTRACT_WIDGET_DESCRIPTION__IS_ENABLED_EXPRESSION:
				return isEnabledExpression != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) {
			return super.toString();
		}
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (labelExpression: ").append(labelExpression);
		result.append(", helpExpression: ").append(helpExpression);
		result.append(", isEnabledExpression: ").append(isEnabledExpression);
		result.append(')');
		return result.toString();
	}
}

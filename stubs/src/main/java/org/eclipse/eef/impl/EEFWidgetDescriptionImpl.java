// Stand-in for the EEF model's EEFWidgetDescription implementation (no registry serves EEF):
// holds the five features of a widget description, IDs 0 to 4, that widgets extending it build
// on.
package org.eclipse.eef.impl;

import org.eclipse.eef.EEFWidgetDescription;
import org.eclipse.eef.EefPackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public abstract class EEFWidgetDescriptionImpl extends MinimalEObjectImpl.Container implements EEFWidgetDescription {
	protected String identifier;
	protected String labelExpression;
	protected String helpExpression;
	protected String isEnabledExpression;
	protected String validationExpression;

	protected EEFWidgetDescriptionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EefPackage.eINSTANCE.getEEFWidgetDescription();
	}

	@Override
	public String getIdentifier() {
		return identifier;
	}

	@Override
	public void setIdentifier(String newIdentifier) {
		String oldIdentifier = identifier;
		identifier = newIdentifier;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EefPackage.EEF_WIDGET_DESCRIPTION__IDENTIFIER, oldIdentifier,
					identifier));
		}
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
			eNotify(new ENotificationImpl(this, Notification.SET, EefPackage.EEF_WIDGET_DESCRIPTION__LABEL_EXPRESSION, oldLabelExpression,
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
			eNotify(new ENotificationImpl(this, Notification.SET, EefPackage.EEF_WIDGET_DESCRIPTION__HELP_EXPRESSION, oldHelpExpression,
					helpExpression));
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
			eNotify(new ENotificationImpl(this, Notification.SET, EefPackage.EEF_WIDGET_DESCRIPTION__IS_ENABLED_EXPRESSION, oldIsEnabledExpression,
					isEnabledExpression));
		}
	}

	@Override
	public String getValidationExpression() {
		return validationExpression;
	}

	@Override
	public void setValidationExpression(String newValidationExpression) {
		String oldValidationExpression = validationExpression;
		validationExpression = newValidationExpression;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, EefPackage.EEF_WIDGET_DESCRIPTION__VALIDATION_EXPRESSION, oldValidationExpression,
					validationExpression));
		}
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case EefPackage.EEF_WIDGET_DESCRIPTION__IDENTIFIER:
				return getIdentifier();
			case EefPackage.EEF_WIDGET_DESCRIPTION__LABEL_EXPRESSION:
				return getLabelExpression();
			case EefPackage.EEF_WIDGET_DESCRIPTION__HELP_EXPRESSION:
				return getHelpExpression();
			case EefPackage.EEF_WIDGET_DESCRIPTION__IS_ENABLED_EXPRESSION:
				return getIsEnabledExpression();
			case EefPackage.EEF_WIDGET_DESCRIPTION__VALIDATION_EXPRESSION:
				return getValidationExpression();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case EefPackage.EEF_WIDGET_DESCRIPTION__IDENTIFIER:
				setIdentifier((String) newValue);
				return;
			case EefPackage.EEF_WIDGET_DESCRIPTION__LABEL_EXPRESSION:
				setLabelExpression((String) newValue);
				return;
			case EefPackage.EEF_WIDGET_DESCRIPTION__HELP_EXPRESSION:
				setHelpExpression((String) newValue);
				return;
			case EefPackage.EEF_WIDGET_DESCRIPTION__IS_ENABLED_EXPRESSION:
				setIsEnabledExpression((String) newValue);
				return;
			case EefPackage.EEF_WIDGET_DESCRIPTION__VALIDATION_EXPRESSION:
				setValidationExpression((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case EefPackage.EEF_WIDGET_DESCRIPTION__IDENTIFIER:
				setIdentifier(null);
				return;
			case EefPackage.EEF_WIDGET_DESCRIPTION__LABEL_EXPRESSION:
				setLabelExpression(null);
				return;
			case EefPackage.EEF_WIDGET_DESCRIPTION__HELP_EXPRESSION:
				setHelpExpression(null);
				return;
			case EefPackage.EEF_WIDGET_DESCRIPTION__IS_ENABLED_EXPRESSION:
				setIsEnabledExpression(null);
				return;
			case EefPackage.EEF_WIDGET_DESCRIPTION__VALIDATION_EXPRESSION:
				setValidationExpression(null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case EefPackage.EEF_WIDGET_DESCRIPTION__IDENTIFIER:
				return identifier != null;
			case EefPackage.EEF_WIDGET_DESCRIPTION__LABEL_EXPRESSION:
				return labelExpression != null;
			case EefPackage.EEF_WIDGET_DESCRIPTION__HELP_EXPRESSION:
				return helpExpression != null;
			case EefPackage.EEF_WIDGET_DESCRIPTION__IS_ENABLED_EXPRESSION:
				return isEnabledExpression != null;
			case EefPackage.EEF_WIDGET_DESCRIPTION__VALIDATION_EXPRESSION:
				return validationExpression != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) {
			return super.toString();
		}
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (identifier: ").append(identifier);
		result.append(", labelExpression: ").append(labelExpression);
		result.append(", helpExpression: ").append(helpExpression);
		result.append(", isEnabledExpression: ").append(isEnabledExpression);
		result.append(", validationExpression: ").append(validationExpression);
		result.append(')');
		return result.toString();
	}
}

// Stand-in for the Sirius properties model's control implementation base (no registry serves
// Sirius): holds the name, label and documentation, feature IDs 0 to 2, of every control.
package org.eclipse.sirius.properties.impl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.sirius.properties.AbstractControlDescription;
import org.eclipse.sirius.properties.PropertiesPackage;
import org.eclipse.sirius.viewpoint.description.DescriptionPackage;
import org.eclipse.sirius.viewpoint.description.DocumentedElement;
import org.eclipse.sirius.viewpoint.description.IdentifiedElement;

/**
 * Keeps a control's name, label and documentation in plain fields. Each setter sends an EMF SET
 * notification, with the old and new value, while adapters are listening. EMF's reflective get,
 * set, unset and isSet reach the three fields by feature ID and hand any other ID to the base
 * class. The two ID-mapping methods let code that knows only IdentifiedElement or
 * DocumentedElement reach the same fields.
 */
public abstract class AbstractControlDescriptionImpl extends MinimalEObjectImpl.Container
		implements AbstractControlDescription {

	protected String name;

	protected String label;

	protected String documentation;

	protected AbstractControlDescriptionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return PropertiesPackage.eINSTANCE.getAbstractControlDescription();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__NAME,
					oldName, name));
		}
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void setLabel(String newLabel) {
		String oldLabel = label;
		label = newLabel;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__LABEL, oldLabel, label));
		}
	}

	@Override
	public String getDocumentation() {
		return documentation;
	}

	@Override
	public void setDocumentation(String newDocumentation) {
		String oldDocumentation = documentation;
		documentation = newDocumentation;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__DOCUMENTATION, oldDocumentation, documentation));
		}
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__NAME:
				return getName();
			case PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__LABEL:
				return getLabel();
			case PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__DOCUMENTATION:
				return getDocumentation();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__NAME:
				setName((String) newValue);
				return;
			case PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__LABEL:
				setLabel((String) newValue);
				return;
			case PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__DOCUMENTATION:
				setDocumentation((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__NAME:
				setName(null);
				return;
			case PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__LABEL:
				setLabel(null);
				return;
			case PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__DOCUMENTATION:
				setDocumentation(null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__NAME:
				return name != null;
			case PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__LABEL:
				return label != null;
			case PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__DOCUMENTATION:
				return documentation != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Maps the IDs of this class to those of the two supertypes: name and label keep theirs in
	 * IdentifiedElement, documentation is ID 0 in DocumentedElement.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == IdentifiedElement.class) {
			switch (derivedFeatureID) {
				case PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__NAME:
					return DescriptionPackage.IDENTIFIED_ELEMENT__NAME;
				case PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__LABEL:
					return DescriptionPackage.IDENTIFIED_ELEMENT__LABEL;
				default:
					return -1;
			}
		}
		if (baseClass == DocumentedElement.class) {
			switch (derivedFeatureID) {
				case PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__DOCUMENTATION:
					return DescriptionPackage.DOCUMENTED_ELEMENT__DOCUMENTATION;
				default:
					return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == IdentifiedElement.class) {
			switch (baseFeatureID) {
				case DescriptionPackage.IDENTIFIED_ELEMENT__NAME:
					return PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__NAME;
				case DescriptionPackage.IDENTIFIED_ELEMENT__LABEL:
					return PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__LABEL;
				default:
					return -1;
			}
		}
		if (baseClass == DocumentedElement.class) {
			switch (baseFeatureID) {
				case DescriptionPackage.DOCUMENTED_ELEMENT__DOCUMENTATION:
					return PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__DOCUMENTATION;
				default:
					return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		if (eIsProxy()) {
			return super.toString();
		}
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (name: ").append(name);
		result.append(", label: ").append(label);
		result.append(", documentation: ").append(documentation);
		result.append(')');
		return result.toString();
	}
}

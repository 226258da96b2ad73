package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IOptionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPin;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Pin</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinImpl#getOptions <em>Options</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinImpl#getConnections <em>Connections</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinImpl#getFunctionalProperties <em>Functional Properties</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinImpl#getConstraints <em>Constraints</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinImpl#getLabel <em>Label</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinImpl#isPowerPin <em>Power Pin</em>}</li>
 * </ul>
 *
 * @generated
 */
public class PinImpl extends MinimalEObjectImpl.Container implements IPin {
	protected IOptionsType options;

	protected EList<IPinConnection> connections;

	protected IFunctionalPropertiesType functionalProperties;

	protected IConstraintsType constraints;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected static final String LABEL_EDEFAULT = null;

	protected String label = LABEL_EDEFAULT;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final boolean POWER_PIN_EDEFAULT = false;

	protected boolean powerPin = POWER_PIN_EDEFAULT;

	protected boolean powerPinESet;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected PinImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PIN;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IOptionsType getOptions() {
		return options;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetOptions(IOptionsType newOptions, NotificationChain msgs) {
		IOptionsType oldOptions = options;
		options = newOptions;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN__OPTIONS, oldOptions, newOptions);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setOptions(IOptionsType newOptions) {
		if (newOptions != options) {
			NotificationChain msgs = null;
			if (options != null)
				msgs = ((InternalEObject)options).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.PIN__OPTIONS, null, msgs);
			if (newOptions != null)
				msgs = ((InternalEObject)newOptions).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.PIN__OPTIONS, null, msgs);
			msgs = basicSetOptions(newOptions, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN__OPTIONS, newOptions, newOptions));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IPinConnection> getConnections() {
		if (connections == null) {
			connections = new EObjectContainmentEList<IPinConnection>(IPinConnection.class, this, IPinsModelPackage.PIN__CONNECTIONS);
		}
		return connections;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IFunctionalPropertiesType getFunctionalProperties() {
		return functionalProperties;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetFunctionalProperties(IFunctionalPropertiesType newFunctionalProperties, NotificationChain msgs) {
		IFunctionalPropertiesType oldFunctionalProperties = functionalProperties;
		functionalProperties = newFunctionalProperties;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN__FUNCTIONAL_PROPERTIES, oldFunctionalProperties, newFunctionalProperties);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setFunctionalProperties(IFunctionalPropertiesType newFunctionalProperties) {
		if (newFunctionalProperties != functionalProperties) {
			NotificationChain msgs = null;
			if (functionalProperties != null)
				msgs = ((InternalEObject)functionalProperties).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.PIN__FUNCTIONAL_PROPERTIES, null, msgs);
			if (newFunctionalProperties != null)
				msgs = ((InternalEObject)newFunctionalProperties).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.PIN__FUNCTIONAL_PROPERTIES, null, msgs);
			msgs = basicSetFunctionalProperties(newFunctionalProperties, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN__FUNCTIONAL_PROPERTIES, newFunctionalProperties, newFunctionalProperties));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IConstraintsType getConstraints() {
		return constraints;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetConstraints(IConstraintsType newConstraints, NotificationChain msgs) {
		IConstraintsType oldConstraints = constraints;
		constraints = newConstraints;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN__CONSTRAINTS, oldConstraints, newConstraints);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setConstraints(IConstraintsType newConstraints) {
		if (newConstraints != constraints) {
			NotificationChain msgs = null;
			if (constraints != null)
				msgs = ((InternalEObject)constraints).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.PIN__CONSTRAINTS, null, msgs);
			if (newConstraints != null)
				msgs = ((InternalEObject)newConstraints).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPinsModelPackage.PIN__CONSTRAINTS, null, msgs);
			msgs = basicSetConstraints(newConstraints, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN__CONSTRAINTS, newConstraints, newConstraints));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN__DESCRIPTION, oldDescription, description));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getLabel() {
		return label;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setLabel(String newLabel) {
		String oldLabel = label;
		label = newLabel;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN__LABEL, oldLabel, label));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN__NAME, oldName, name));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isPowerPin() {
		return powerPin;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setPowerPin(boolean newPowerPin) {
		boolean oldPowerPin = powerPin;
		powerPin = newPowerPin;
		boolean oldPowerPinESet = powerPinESet;
		powerPinESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN__POWER_PIN, oldPowerPin, powerPin, !oldPowerPinESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void unsetPowerPin() {
		boolean oldPowerPin = powerPin;
		boolean oldPowerPinESet = powerPinESet;
		powerPin = POWER_PIN_EDEFAULT;
		powerPinESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, IPinsModelPackage.PIN__POWER_PIN, oldPowerPin, POWER_PIN_EDEFAULT, oldPowerPinESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isSetPowerPin() {
		return powerPinESet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPinsModelPackage.PIN__OPTIONS:
				return basicSetOptions(null, msgs);
			case IPinsModelPackage.PIN__CONNECTIONS:
				return ((InternalEList<?>)getConnections()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.PIN__FUNCTIONAL_PROPERTIES:
				return basicSetFunctionalProperties(null, msgs);
			case IPinsModelPackage.PIN__CONSTRAINTS:
				return basicSetConstraints(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IPinsModelPackage.PIN__OPTIONS:
				return getOptions();
			case IPinsModelPackage.PIN__CONNECTIONS:
				return getConnections();
			case IPinsModelPackage.PIN__FUNCTIONAL_PROPERTIES:
				return getFunctionalProperties();
			case IPinsModelPackage.PIN__CONSTRAINTS:
				return getConstraints();
			case IPinsModelPackage.PIN__DESCRIPTION:
				return getDescription();
			case IPinsModelPackage.PIN__LABEL:
				return getLabel();
			case IPinsModelPackage.PIN__NAME:
				return getName();
			case IPinsModelPackage.PIN__POWER_PIN:
				return isPowerPin();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case IPinsModelPackage.PIN__OPTIONS:
				setOptions((IOptionsType)newValue);
				return;
			case IPinsModelPackage.PIN__CONNECTIONS:
				getConnections().clear();
				getConnections().addAll((Collection<? extends IPinConnection>)newValue);
				return;
			case IPinsModelPackage.PIN__FUNCTIONAL_PROPERTIES:
				setFunctionalProperties((IFunctionalPropertiesType)newValue);
				return;
			case IPinsModelPackage.PIN__CONSTRAINTS:
				setConstraints((IConstraintsType)newValue);
				return;
			case IPinsModelPackage.PIN__DESCRIPTION:
				setDescription((String)newValue);
				return;
			case IPinsModelPackage.PIN__LABEL:
				setLabel((String)newValue);
				return;
			case IPinsModelPackage.PIN__NAME:
				setName((String)newValue);
				return;
			case IPinsModelPackage.PIN__POWER_PIN:
				setPowerPin((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case IPinsModelPackage.PIN__OPTIONS:
				setOptions((IOptionsType)null);
				return;
			case IPinsModelPackage.PIN__CONNECTIONS:
				getConnections().clear();
				return;
			case IPinsModelPackage.PIN__FUNCTIONAL_PROPERTIES:
				setFunctionalProperties((IFunctionalPropertiesType)null);
				return;
			case IPinsModelPackage.PIN__CONSTRAINTS:
				setConstraints((IConstraintsType)null);
				return;
			case IPinsModelPackage.PIN__DESCRIPTION:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case IPinsModelPackage.PIN__LABEL:
				setLabel(LABEL_EDEFAULT);
				return;
			case IPinsModelPackage.PIN__NAME:
				setName(NAME_EDEFAULT);
				return;
			case IPinsModelPackage.PIN__POWER_PIN:
				unsetPowerPin();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case IPinsModelPackage.PIN__OPTIONS:
				return options != null;
			case IPinsModelPackage.PIN__CONNECTIONS:
				return connections != null && !connections.isEmpty();
			case IPinsModelPackage.PIN__FUNCTIONAL_PROPERTIES:
				return functionalProperties != null;
			case IPinsModelPackage.PIN__CONSTRAINTS:
				return constraints != null;
			case IPinsModelPackage.PIN__DESCRIPTION:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case IPinsModelPackage.PIN__LABEL:
				return LABEL_EDEFAULT == null ? label != null : !LABEL_EDEFAULT.equals(label);
			case IPinsModelPackage.PIN__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case IPinsModelPackage.PIN__POWER_PIN:
				return isSetPowerPin();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (description: ");
		result.append(description);
		result.append(", label: ");
		result.append(label);
		result.append(", name: ");
		result.append(name);
		result.append(", powerPin: ");
		result.append(powerPin);
		result.append(')');
		return result.toString();
	}
} //PinImpl

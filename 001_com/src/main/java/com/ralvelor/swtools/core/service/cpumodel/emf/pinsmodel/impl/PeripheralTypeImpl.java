package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import java.util.List;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Peripheral Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralTypeImpl#getConfiguredByCore <em>Configured By Core</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralTypeImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralTypeImpl#getId <em>Id</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralTypeImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralTypeImpl#getPeripheralType <em>Peripheral Type</em>}</li>
 * </ul>
 *
 * @generated
 */
public class PeripheralTypeImpl extends MinimalEObjectImpl.Container implements IPeripheralType {
	protected static final List<String> CONFIGURED_BY_CORE_EDEFAULT = null;

	protected List<String> configuredByCore = CONFIGURED_BY_CORE_EDEFAULT;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final String PERIPHERAL_TYPE_EDEFAULT = null;

	protected String peripheralType = PERIPHERAL_TYPE_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected PeripheralTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PERIPHERAL_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public List<String> getConfiguredByCore() {
		return configuredByCore;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setConfiguredByCore(List<String> newConfiguredByCore) {
		List<String> oldConfiguredByCore = configuredByCore;
		configuredByCore = newConfiguredByCore;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_TYPE__CONFIGURED_BY_CORE, oldConfiguredByCore, configuredByCore));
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
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_TYPE__DESCRIPTION, oldDescription, description));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getId() {
		return id;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_TYPE__ID, oldId, id));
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
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_TYPE__NAME, oldName, name));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getPeripheralType() {
		return peripheralType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setPeripheralType(String newPeripheralType) {
		String oldPeripheralType = peripheralType;
		peripheralType = newPeripheralType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PERIPHERAL_TYPE__PERIPHERAL_TYPE, oldPeripheralType, peripheralType));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IPinsModelPackage.PERIPHERAL_TYPE__CONFIGURED_BY_CORE:
				return getConfiguredByCore();
			case IPinsModelPackage.PERIPHERAL_TYPE__DESCRIPTION:
				return getDescription();
			case IPinsModelPackage.PERIPHERAL_TYPE__ID:
				return getId();
			case IPinsModelPackage.PERIPHERAL_TYPE__NAME:
				return getName();
			case IPinsModelPackage.PERIPHERAL_TYPE__PERIPHERAL_TYPE:
				return getPeripheralType();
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
			case IPinsModelPackage.PERIPHERAL_TYPE__CONFIGURED_BY_CORE:
				setConfiguredByCore((List<String>)newValue);
				return;
			case IPinsModelPackage.PERIPHERAL_TYPE__DESCRIPTION:
				setDescription((String)newValue);
				return;
			case IPinsModelPackage.PERIPHERAL_TYPE__ID:
				setId((String)newValue);
				return;
			case IPinsModelPackage.PERIPHERAL_TYPE__NAME:
				setName((String)newValue);
				return;
			case IPinsModelPackage.PERIPHERAL_TYPE__PERIPHERAL_TYPE:
				setPeripheralType((String)newValue);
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
			case IPinsModelPackage.PERIPHERAL_TYPE__CONFIGURED_BY_CORE:
				setConfiguredByCore(CONFIGURED_BY_CORE_EDEFAULT);
				return;
			case IPinsModelPackage.PERIPHERAL_TYPE__DESCRIPTION:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case IPinsModelPackage.PERIPHERAL_TYPE__ID:
				setId(ID_EDEFAULT);
				return;
			case IPinsModelPackage.PERIPHERAL_TYPE__NAME:
				setName(NAME_EDEFAULT);
				return;
			case IPinsModelPackage.PERIPHERAL_TYPE__PERIPHERAL_TYPE:
				setPeripheralType(PERIPHERAL_TYPE_EDEFAULT);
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
			case IPinsModelPackage.PERIPHERAL_TYPE__CONFIGURED_BY_CORE:
				return CONFIGURED_BY_CORE_EDEFAULT == null ? configuredByCore != null : !CONFIGURED_BY_CORE_EDEFAULT.equals(configuredByCore);
			case IPinsModelPackage.PERIPHERAL_TYPE__DESCRIPTION:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case IPinsModelPackage.PERIPHERAL_TYPE__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case IPinsModelPackage.PERIPHERAL_TYPE__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case IPinsModelPackage.PERIPHERAL_TYPE__PERIPHERAL_TYPE:
				return PERIPHERAL_TYPE_EDEFAULT == null ? peripheralType != null : !PERIPHERAL_TYPE_EDEFAULT.equals(peripheralType);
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
		result.append(" (configuredByCore: ");
		result.append(configuredByCore);
		result.append(", description: ");
		result.append(description);
		result.append(", id: ");
		result.append(id);
		result.append(", name: ");
		result.append(name);
		result.append(", peripheralType: ");
		result.append(peripheralType);
		result.append(')');
		return result.toString();
	}
} //PeripheralTypeImpl

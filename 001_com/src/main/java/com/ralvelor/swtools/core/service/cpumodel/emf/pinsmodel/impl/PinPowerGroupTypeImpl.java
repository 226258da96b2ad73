package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinPowerGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import java.util.List;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Pin Power Group Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinPowerGroupTypeImpl#getAllowedValues <em>Allowed Values</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinPowerGroupTypeImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinPowerGroupTypeImpl#getHiLimit <em>Hi Limit</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinPowerGroupTypeImpl#getId <em>Id</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinPowerGroupTypeImpl#getLoLimit <em>Lo Limit</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinPowerGroupTypeImpl#getName <em>Name</em>}</li>
 * </ul>
 *
 * @generated
 */
public class PinPowerGroupTypeImpl extends MinimalEObjectImpl.Container implements IPinPowerGroupType {
	protected static final List<Double> ALLOWED_VALUES_EDEFAULT = null;

	protected List<Double> allowedValues = ALLOWED_VALUES_EDEFAULT;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected static final double HI_LIMIT_EDEFAULT = 0.0;

	protected double hiLimit = HI_LIMIT_EDEFAULT;

	protected boolean hiLimitESet;

	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected static final double LO_LIMIT_EDEFAULT = 0.0;

	protected double loLimit = LO_LIMIT_EDEFAULT;

	protected boolean loLimitESet;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected PinPowerGroupTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PIN_POWER_GROUP_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public List<Double> getAllowedValues() {
		return allowedValues;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setAllowedValues(List<Double> newAllowedValues) {
		List<Double> oldAllowedValues = allowedValues;
		allowedValues = newAllowedValues;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN_POWER_GROUP_TYPE__ALLOWED_VALUES, oldAllowedValues, allowedValues));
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
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN_POWER_GROUP_TYPE__DESCRIPTION, oldDescription, description));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public double getHiLimit() {
		return hiLimit;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setHiLimit(double newHiLimit) {
		double oldHiLimit = hiLimit;
		hiLimit = newHiLimit;
		boolean oldHiLimitESet = hiLimitESet;
		hiLimitESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN_POWER_GROUP_TYPE__HI_LIMIT, oldHiLimit, hiLimit, !oldHiLimitESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void unsetHiLimit() {
		double oldHiLimit = hiLimit;
		boolean oldHiLimitESet = hiLimitESet;
		hiLimit = HI_LIMIT_EDEFAULT;
		hiLimitESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, IPinsModelPackage.PIN_POWER_GROUP_TYPE__HI_LIMIT, oldHiLimit, HI_LIMIT_EDEFAULT, oldHiLimitESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isSetHiLimit() {
		return hiLimitESet;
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
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN_POWER_GROUP_TYPE__ID, oldId, id));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public double getLoLimit() {
		return loLimit;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setLoLimit(double newLoLimit) {
		double oldLoLimit = loLimit;
		loLimit = newLoLimit;
		boolean oldLoLimitESet = loLimitESet;
		loLimitESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN_POWER_GROUP_TYPE__LO_LIMIT, oldLoLimit, loLimit, !oldLoLimitESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void unsetLoLimit() {
		double oldLoLimit = loLimit;
		boolean oldLoLimitESet = loLimitESet;
		loLimit = LO_LIMIT_EDEFAULT;
		loLimitESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, IPinsModelPackage.PIN_POWER_GROUP_TYPE__LO_LIMIT, oldLoLimit, LO_LIMIT_EDEFAULT, oldLoLimitESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isSetLoLimit() {
		return loLimitESet;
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
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN_POWER_GROUP_TYPE__NAME, oldName, name));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__ALLOWED_VALUES:
				return getAllowedValues();
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__DESCRIPTION:
				return getDescription();
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__HI_LIMIT:
				return getHiLimit();
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__ID:
				return getId();
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__LO_LIMIT:
				return getLoLimit();
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__NAME:
				return getName();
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
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__ALLOWED_VALUES:
				setAllowedValues((List<Double>)newValue);
				return;
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__DESCRIPTION:
				setDescription((String)newValue);
				return;
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__HI_LIMIT:
				setHiLimit((Double)newValue);
				return;
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__ID:
				setId((String)newValue);
				return;
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__LO_LIMIT:
				setLoLimit((Double)newValue);
				return;
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__NAME:
				setName((String)newValue);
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
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__ALLOWED_VALUES:
				setAllowedValues(ALLOWED_VALUES_EDEFAULT);
				return;
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__DESCRIPTION:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__HI_LIMIT:
				unsetHiLimit();
				return;
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__ID:
				setId(ID_EDEFAULT);
				return;
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__LO_LIMIT:
				unsetLoLimit();
				return;
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__NAME:
				setName(NAME_EDEFAULT);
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
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__ALLOWED_VALUES:
				return ALLOWED_VALUES_EDEFAULT == null ? allowedValues != null : !ALLOWED_VALUES_EDEFAULT.equals(allowedValues);
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__DESCRIPTION:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__HI_LIMIT:
				return isSetHiLimit();
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__LO_LIMIT:
				return isSetLoLimit();
			case IPinsModelPackage.PIN_POWER_GROUP_TYPE__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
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
		result.append(" (allowedValues: ");
		result.append(allowedValues);
		result.append(", description: ");
		result.append(description);
		result.append(", hiLimit: ");
		result.append(hiLimit);
		result.append(", id: ");
		result.append(id);
		result.append(", loLimit: ");
		result.append(loLimit);
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * The voltage currently chosen for this power group; it is not part of the stored model.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	protected double voltage;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void setVoltage(double voltage) {
		this.voltage = voltage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public double getVoltage() {
		return voltage;
	}

} //PinPowerGroupTypeImpl

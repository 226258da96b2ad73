package com.ralvelor.s32ds.gte.apuprogram.impl;

import com.ralvelor.s32ds.gte.apuprogram.ApuCpuType;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;
import com.ralvelor.s32ds.gte.apuprogram.ApuVariable;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>ApuVariable</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class ApuVariableImpl extends MinimalEObjectImpl.Container implements ApuVariable {
	protected static final ApuCpuType CPU_TYPE_EDEFAULT = ApuCpuType.UCHAR;

	protected ApuCpuType cpuType = CPU_TYPE_EDEFAULT;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final String QUALIFIER_EDEFAULT = null;

	protected String qualifier = QUALIFIER_EDEFAULT;

	protected static final boolean INIT_HERE_EDEFAULT = false;

	protected boolean initHere = INIT_HERE_EDEFAULT;

	protected static final String VALUE_EDEFAULT = "0";

	protected String value = VALUE_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ApuVariableImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ApuProgramPackage.Literals.APU_VARIABLE;
	}

	@Override
	public ApuCpuType getCpuType() {
		return cpuType;
	}

	@Override
	public void setCpuType(ApuCpuType newCpuType) {
		ApuCpuType oldCpuType = cpuType;
		cpuType = newCpuType == null ? CPU_TYPE_EDEFAULT : newCpuType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldCpuType, cpuType));
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldName, name));
	}

	@Override
	public String getQualifier() {
		return qualifier;
	}

	@Override
	public void setQualifier(String newQualifier) {
		String oldQualifier = qualifier;
		qualifier = newQualifier;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldQualifier, qualifier));
	}

	@Override
	public boolean isInitHere() {
		return initHere;
	}

	@Override
	public void setInitHere(boolean newInitHere) {
		boolean oldInitHere = initHere;
		initHere = newInitHere;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldInitHere, initHere));
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String newValue) {
		String oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldValue, value));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getCpuType();
			case 1:
				return getName();
			case 2:
				return getQualifier();
			case 3:
				return isInitHere();
			case 4:
				return getValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setCpuType((ApuCpuType) newValue);
				return;
			case 1:
				setName((String) newValue);
				return;
			case 2:
				setQualifier((String) newValue);
				return;
			case 3:
				setInitHere((Boolean) newValue);
				return;
			case 4:
				setValue((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setCpuType(CPU_TYPE_EDEFAULT);
				return;
			case 1:
				setName(NAME_EDEFAULT);
				return;
			case 2:
				setQualifier(QUALIFIER_EDEFAULT);
				return;
			case 3:
				setInitHere(INIT_HERE_EDEFAULT);
				return;
			case 4:
				setValue(VALUE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return cpuType != CPU_TYPE_EDEFAULT;
			case 1:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 2:
				return QUALIFIER_EDEFAULT == null ? qualifier != null : !QUALIFIER_EDEFAULT.equals(qualifier);
			case 3:
				return initHere != INIT_HERE_EDEFAULT;
			case 4:
				return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (cpuType: ");
		result.append(cpuType);
		result.append(", name: ");
		result.append(name);
		result.append(", qualifier: ");
		result.append(qualifier);
		result.append(", initHere: ");
		result.append(initHere);
		result.append(", value: ");
		result.append(value);
		result.append(')');
		return result.toString();
	}
} //ApuVariableImpl

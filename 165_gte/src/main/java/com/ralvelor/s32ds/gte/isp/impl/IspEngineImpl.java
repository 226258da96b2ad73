package com.ralvelor.s32ds.gte.isp.impl;

import com.ralvelor.s32ds.gte.isp.IspEngine;
import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.gte.isp.IspPortIn;
import com.ralvelor.s32ds.gte.isp.IspPortOut;
import com.ralvelor.s32ds.gte.isp.NameElement;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>IspEngine</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public abstract class IspEngineImpl extends MinimalEObjectImpl.Container implements IspEngine {
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final int ENGINE_INDEX_EDEFAULT = 0;

	protected int engineIndex = ENGINE_INDEX_EDEFAULT;

	protected EList<IspPortIn> portIn;

	protected EList<IspPortOut> portOut;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected IspEngineImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IspPackage.Literals.ISP_ENGINE;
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
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldName, name));
	}

	@Override
	public int getEngineIndex() {
		return engineIndex;
	}

	@Override
	public void setEngineIndex(int newEngineIndex) {
		int oldEngineIndex = engineIndex;
		engineIndex = newEngineIndex;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldEngineIndex, engineIndex));
	}

	@Override
	public EList<IspPortIn> getPortIn() {
		if (portIn == null) {
			portIn = new EObjectContainmentWithInverseEList<IspPortIn>(IspPortIn.class, this, 2, 9);
		}
		return portIn;
	}

	@Override
	public EList<IspPortOut> getPortOut() {
		if (portOut == null) {
			portOut = new EObjectContainmentWithInverseEList<IspPortOut>(IspPortOut.class, this, 3, 4);
		}
		return portOut;
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getPortIn()).basicAdd(otherEnd, msgs);
			case 3:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getPortOut()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				return ((InternalEList<?>) getPortIn()).basicRemove(otherEnd, msgs);
			case 3:
				return ((InternalEList<?>) getPortOut()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getName();
			case 1:
				return getEngineIndex();
			case 2:
				return getPortIn();
			case 3:
				return getPortOut();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setName((String) newValue);
				return;
			case 1:
				setEngineIndex((Integer) newValue);
				return;
			case 2:
				getPortIn().clear();
				getPortIn().addAll((Collection<? extends IspPortIn>) newValue);
				return;
			case 3:
				getPortOut().clear();
				getPortOut().addAll((Collection<? extends IspPortOut>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setName(NAME_EDEFAULT);
				return;
			case 1:
				setEngineIndex(ENGINE_INDEX_EDEFAULT);
				return;
			case 2:
				getPortIn().clear();
				return;
			case 3:
				getPortOut().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 1:
				return engineIndex != ENGINE_INDEX_EDEFAULT;
			case 2:
				return portIn != null && !portIn.isEmpty();
			case 3:
				return portOut != null && !portOut.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == NameElement.class) {
			switch (derivedFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == NameElement.class) {
			switch (baseFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public int eDerivedOperationID(int baseOperationID, Class<?> baseClass) {
		if (baseClass == NameElement.class) {
			switch (baseOperationID) {
				default: return -1;
			}
		}
		return super.eDerivedOperationID(baseOperationID, baseClass);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", engineIndex: ");
		result.append(engineIndex);
		result.append(')');
		return result.toString();
	}
} //IspEngineImpl

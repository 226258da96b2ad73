package com.ralvelor.s32ds.gte.apukernel.impl;

import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apuflow.ApuNode;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>ApuKernelInfo</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class ApuKernelInfoImpl extends MinimalEObjectImpl.Container implements ApuKernelInfo {
	protected static final String NAME_EDEFAULT = "apu_user_kernel";

	protected String name = NAME_EDEFAULT;

	protected static final String ALIAS_EDEFAULT = "";

	protected String alias = ALIAS_EDEFAULT;

	protected EList<ApuKernelPortInfo> portInfos;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ApuKernelInfoImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ApuKernelPackage.Literals.APU_KERNEL_INFO;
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
	public String getAlias() {
		return alias;
	}

	@Override
	public void setAlias(String newAlias) {
		String oldAlias = alias;
		alias = newAlias;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldAlias, alias));
	}

	@Override
	public ApuKernelSource getSource() {
		if (eContainerFeatureID() != 2) return null;
		return (ApuKernelSource) eInternalContainer();
	}

	public NotificationChain basicSetSource(ApuKernelSource newSource, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject) newSource, 2, msgs);
		return msgs;
	}

	@Override
	public void setSource(ApuKernelSource newSource) {
		if (newSource != eInternalContainer() || (eContainerFeatureID() != 2 && newSource != null)) {
			if (EcoreUtil.isAncestor(this, newSource))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newSource != null)
				msgs = ((InternalEObject) newSource).eInverseAdd(this, 3, ApuKernelSource.class, msgs);
			msgs = basicSetSource(newSource, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newSource, newSource));
	}

	@Override
	public EList<ApuKernelPortInfo> getPortInfos() {
		if (portInfos == null) {
			portInfos = new EObjectContainmentWithInverseEList<ApuKernelPortInfo>(ApuKernelPortInfo.class, this, 3, 2);
		}
		return portInfos;
	}

	@Override
	public String getIdentifier() {
		return getName();
	}

	@Override
	public EList<ApuPort> getPorts() {
		// A new list each call holding the port infos.
		return new BasicEList<ApuPort>(getPortInfos());
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetSource((ApuKernelSource) otherEnd, msgs);
			case 3:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getPortInfos()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				return basicSetSource(null, msgs);
			case 3:
				return ((InternalEList<?>) getPortInfos()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 2:
				return eInternalContainer().eInverseRemove(this, 3, ApuKernelSource.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getName();
			case 1:
				return getAlias();
			case 2:
				return getSource();
			case 3:
				return getPortInfos();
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
				setAlias((String) newValue);
				return;
			case 2:
				setSource((ApuKernelSource) newValue);
				return;
			case 3:
				getPortInfos().clear();
				getPortInfos().addAll((Collection<? extends ApuKernelPortInfo>) newValue);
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
				setAlias(ALIAS_EDEFAULT);
				return;
			case 2:
				setSource((ApuKernelSource) null);
				return;
			case 3:
				getPortInfos().clear();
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
				return ALIAS_EDEFAULT == null ? alias != null : !ALIAS_EDEFAULT.equals(alias);
			case 2:
				return getSource() != null;
			case 3:
				return portInfos != null && !portInfos.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == ApuDefinition.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == ApuNode.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == ApuDefinition.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == ApuNode.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public int eDerivedOperationID(int baseOperationID, Class<?> baseClass) {
		if (baseClass == ApuDefinition.class) {
			switch (baseOperationID) {
				case 0: return 0;
				case 1: return 1;
				default: return -1;
			}
		}
		if (baseClass == ApuNode.class) {
			switch (baseOperationID) {
				case 0: return 2;
				case 1: return 3;
				default: return -1;
			}
		}
		return super.eDerivedOperationID(baseOperationID, baseClass);
	}

	@Override
	public Object eInvoke(int operationID, EList<?> arguments) throws InvocationTargetException {
		switch (operationID) {
			case 0:
				return getAlias();
			case 1:
				return getName();
			case 2:
				return getIdentifier();
			case 3:
				return getPorts();
		}
		return super.eInvoke(operationID, arguments);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", alias: ");
		result.append(alias);
		result.append(')');
		return result.toString();
	}
} //ApuKernelInfoImpl

package com.ralvelor.s32ds.gte.apukernel.impl;

import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apuflow.ApuNode;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortAttributesInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortElementsInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortSpatialDepInfo;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>ApuKernelPortInfo</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class ApuKernelPortInfoImpl extends MinimalEObjectImpl.Container implements ApuKernelPortInfo {
	protected static final String NAME_EDEFAULT = "";

	protected String name = NAME_EDEFAULT;

	protected static final String ALIAS_EDEFAULT = "";

	protected String alias = ALIAS_EDEFAULT;

	protected ApuKernelPortElementsInfo portElementsInfo;

	protected ApuKernelPortSpatialDepInfo portSpatialDepInfo;

	protected ApuKernelPortAttributesInfo portAttrbutesInfo;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ApuKernelPortInfoImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ApuKernelPackage.Literals.APU_KERNEL_PORT_INFO;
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
	public ApuKernelInfo getKernelInfo() {
		if (eContainerFeatureID() != 2) return null;
		return (ApuKernelInfo) eInternalContainer();
	}

	public NotificationChain basicSetKernelInfo(ApuKernelInfo newKernelInfo, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject) newKernelInfo, 2, msgs);
		return msgs;
	}

	@Override
	public void setKernelInfo(ApuKernelInfo newKernelInfo) {
		if (newKernelInfo != eInternalContainer() || (eContainerFeatureID() != 2 && newKernelInfo != null)) {
			if (EcoreUtil.isAncestor(this, newKernelInfo))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newKernelInfo != null)
				msgs = ((InternalEObject) newKernelInfo).eInverseAdd(this, 3, ApuKernelInfo.class, msgs);
			msgs = basicSetKernelInfo(newKernelInfo, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newKernelInfo, newKernelInfo));
	}

	@Override
	public ApuKernelPortElementsInfo getPortElementsInfo() {
		return portElementsInfo;
	}

	public NotificationChain basicSetPortElementsInfo(ApuKernelPortElementsInfo newPortElementsInfo, NotificationChain msgs) {
		ApuKernelPortElementsInfo oldPortElementsInfo = portElementsInfo;
		portElementsInfo = newPortElementsInfo;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldPortElementsInfo, newPortElementsInfo);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setPortElementsInfo(ApuKernelPortElementsInfo newPortElementsInfo) {
		if (newPortElementsInfo != portElementsInfo) {
			NotificationChain msgs = null;
			if (portElementsInfo != null)
				msgs = ((InternalEObject) portElementsInfo).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			if (newPortElementsInfo != null)
				msgs = ((InternalEObject) newPortElementsInfo).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			msgs = basicSetPortElementsInfo(newPortElementsInfo, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newPortElementsInfo, newPortElementsInfo));
	}

	@Override
	public ApuKernelPortSpatialDepInfo getPortSpatialDepInfo() {
		return portSpatialDepInfo;
	}

	public NotificationChain basicSetPortSpatialDepInfo(ApuKernelPortSpatialDepInfo newPortSpatialDepInfo, NotificationChain msgs) {
		ApuKernelPortSpatialDepInfo oldPortSpatialDepInfo = portSpatialDepInfo;
		portSpatialDepInfo = newPortSpatialDepInfo;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldPortSpatialDepInfo, newPortSpatialDepInfo);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setPortSpatialDepInfo(ApuKernelPortSpatialDepInfo newPortSpatialDepInfo) {
		if (newPortSpatialDepInfo != portSpatialDepInfo) {
			NotificationChain msgs = null;
			if (portSpatialDepInfo != null)
				msgs = ((InternalEObject) portSpatialDepInfo).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			if (newPortSpatialDepInfo != null)
				msgs = ((InternalEObject) newPortSpatialDepInfo).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			msgs = basicSetPortSpatialDepInfo(newPortSpatialDepInfo, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newPortSpatialDepInfo, newPortSpatialDepInfo));
	}

	@Override
	public ApuKernelPortAttributesInfo getPortAttrbutesInfo() {
		return portAttrbutesInfo;
	}

	public NotificationChain basicSetPortAttrbutesInfo(ApuKernelPortAttributesInfo newPortAttrbutesInfo, NotificationChain msgs) {
		ApuKernelPortAttributesInfo oldPortAttrbutesInfo = portAttrbutesInfo;
		portAttrbutesInfo = newPortAttrbutesInfo;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldPortAttrbutesInfo, newPortAttrbutesInfo);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setPortAttrbutesInfo(ApuKernelPortAttributesInfo newPortAttrbutesInfo) {
		if (newPortAttrbutesInfo != portAttrbutesInfo) {
			NotificationChain msgs = null;
			if (portAttrbutesInfo != null)
				msgs = ((InternalEObject) portAttrbutesInfo).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			if (newPortAttrbutesInfo != null)
				msgs = ((InternalEObject) newPortAttrbutesInfo).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			msgs = basicSetPortAttrbutesInfo(newPortAttrbutesInfo, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newPortAttrbutesInfo, newPortAttrbutesInfo));
	}

	@Override
	public String getIdentifier() {
		return getName();
	}

	@Override
	public ApuNode getNode() {
		return getKernelInfo();
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetKernelInfo((ApuKernelInfo) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				return basicSetKernelInfo(null, msgs);
			case 3:
				return basicSetPortElementsInfo(null, msgs);
			case 4:
				return basicSetPortSpatialDepInfo(null, msgs);
			case 5:
				return basicSetPortAttrbutesInfo(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 2:
				return eInternalContainer().eInverseRemove(this, 3, ApuKernelInfo.class, msgs);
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
				return getKernelInfo();
			case 3:
				return getPortElementsInfo();
			case 4:
				return getPortSpatialDepInfo();
			case 5:
				return getPortAttrbutesInfo();
		}
		return super.eGet(featureID, resolve, coreType);
	}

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
				setKernelInfo((ApuKernelInfo) newValue);
				return;
			case 3:
				setPortElementsInfo((ApuKernelPortElementsInfo) newValue);
				return;
			case 4:
				setPortSpatialDepInfo((ApuKernelPortSpatialDepInfo) newValue);
				return;
			case 5:
				setPortAttrbutesInfo((ApuKernelPortAttributesInfo) newValue);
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
				setKernelInfo((ApuKernelInfo) null);
				return;
			case 3:
				setPortElementsInfo((ApuKernelPortElementsInfo) null);
				return;
			case 4:
				setPortSpatialDepInfo((ApuKernelPortSpatialDepInfo) null);
				return;
			case 5:
				setPortAttrbutesInfo((ApuKernelPortAttributesInfo) null);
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
				return getKernelInfo() != null;
			case 3:
				return portElementsInfo != null;
			case 4:
				return portSpatialDepInfo != null;
			case 5:
				return portAttrbutesInfo != null;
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
		if (baseClass == ApuPort.class) {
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
		if (baseClass == ApuPort.class) {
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
		if (baseClass == ApuPort.class) {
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
				return getNode();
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
} //ApuKernelPortInfoImpl

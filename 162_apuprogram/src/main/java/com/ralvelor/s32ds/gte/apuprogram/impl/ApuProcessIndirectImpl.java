package com.ralvelor.s32ds.gte.apuprogram.impl;

import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apuflow.ApuNode;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apuflow.ApuUsage;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPort;
import com.ralvelor.s32ds.gte.apuprogram.ApuDataArgument;
import com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessIndirect;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessPort;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;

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
 * An implementation of the model object '<em><b>ApuProcessIndirect</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class ApuProcessIndirectImpl extends MinimalEObjectImpl.Container implements ApuProcessIndirect {
	protected ApuDataDescriptor dataDescriptor;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ApuProcessIndirectImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ApuProgramPackage.Literals.APU_PROCESS_INDIRECT;
	}

	@Override
	public ApuDataDescriptor getDataDescriptor() {
		return dataDescriptor;
	}

	public NotificationChain basicSetDataDescriptor(ApuDataDescriptor newDataDescriptor, NotificationChain msgs) {
		ApuDataDescriptor oldDataDescriptor = dataDescriptor;
		dataDescriptor = newDataDescriptor;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldDataDescriptor, newDataDescriptor);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setDataDescriptor(ApuDataDescriptor newDataDescriptor) {
		if (newDataDescriptor != dataDescriptor) {
			NotificationChain msgs = null;
			if (dataDescriptor != null)
				msgs = ((InternalEObject) dataDescriptor).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			if (newDataDescriptor != null)
				msgs = ((InternalEObject) newDataDescriptor).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			msgs = basicSetDataDescriptor(newDataDescriptor, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newDataDescriptor, newDataDescriptor));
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
	public ApuProcessInput getProcessInput() {
		if (eContainerFeatureID() != 2) return null;
		return (ApuProcessInput) eInternalContainer();
	}

	public NotificationChain basicSetProcessInput(ApuProcessInput newProcessInput, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject) newProcessInput, 2, msgs);
		return msgs;
	}

	@Override
	public void setProcessInput(ApuProcessInput newProcessInput) {
		if (newProcessInput != eInternalContainer() || (eContainerFeatureID() != 2 && newProcessInput != null)) {
			if (EcoreUtil.isAncestor(this, newProcessInput))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newProcessInput != null)
				msgs = ((InternalEObject) newProcessInput).eInverseAdd(this, 10, ApuProcessInput.class, msgs);
			msgs = basicSetProcessInput(newProcessInput, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newProcessInput, newProcessInput));
	}

	@Override
	public ApuDefinition getDefinition() {
		return getGraphPort();
	}

	@Override
	public String getIdentifier() {
		return getName();
	}

	@Override
	public ApuNode getNode() {
		return getProcess();
	}

	@Override
	public ApuProcess getProcess() {
		// An indirect belongs to the process of the input that holds it.
		ApuProcessInput input = getProcessInput();
		return input == null ? null : input.getProcess();
	}

	@Override
	public ApuGraphPort getGraphPort() {
		ApuProcessInput input = getProcessInput();
		return input == null ? null : input.getGraphPort();
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetProcessInput((ApuProcessInput) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetDataDescriptor(null, msgs);
			case 2:
				return basicSetProcessInput(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 2:
				return eInternalContainer().eInverseRemove(this, 10, ApuProcessInput.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getDataDescriptor();
			case 1:
				return getName();
			case 2:
				return getProcessInput();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setDataDescriptor((ApuDataDescriptor) newValue);
				return;
			case 1:
				setName((String) newValue);
				return;
			case 2:
				setProcessInput((ApuProcessInput) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setDataDescriptor((ApuDataDescriptor) null);
				return;
			case 1:
				setName(NAME_EDEFAULT);
				return;
			case 2:
				setProcessInput((ApuProcessInput) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return dataDescriptor != null;
			case 1:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 2:
				return getProcessInput() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == ApuUsage.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == ApuPort.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == ApuDataArgument.class) {
			switch (derivedFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		if (baseClass == ApuProcessPort.class) {
			switch (derivedFeatureID) {
				case 0: return 0;
				case 1: return 1;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == ApuUsage.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == ApuPort.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == ApuDataArgument.class) {
			switch (baseFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		if (baseClass == ApuProcessPort.class) {
			switch (baseFeatureID) {
				case 0: return 0;
				case 1: return 1;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public int eDerivedOperationID(int baseOperationID, Class<?> baseClass) {
		if (baseClass == ApuUsage.class) {
			switch (baseOperationID) {
				case 0: return 0;
				default: return -1;
			}
		}
		if (baseClass == ApuPort.class) {
			switch (baseOperationID) {
				case 0: return 1;
				case 1: return 2;
				default: return -1;
			}
		}
		if (baseClass == ApuDataArgument.class) {
			switch (baseOperationID) {
				default: return -1;
			}
		}
		if (baseClass == ApuProcessPort.class) {
			switch (baseOperationID) {
				case 0: return 0;
				case 1: return 1;
				case 2: return 2;
				case 3: return 3;
				case 4: return 4;
				default: return -1;
			}
		}
		return super.eDerivedOperationID(baseOperationID, baseClass);
	}

	@Override
	public Object eInvoke(int operationID, EList<?> arguments) throws InvocationTargetException {
		switch (operationID) {
			case 0:
				return getDefinition();
			case 1:
				return getIdentifier();
			case 2:
				return getNode();
			case 3:
				return getProcess();
			case 4:
				return getGraphPort();
		}
		return super.eInvoke(operationID, arguments);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}
} //ApuProcessIndirectImpl

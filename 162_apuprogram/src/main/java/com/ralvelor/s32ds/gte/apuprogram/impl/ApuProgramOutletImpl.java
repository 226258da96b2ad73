package com.ralvelor.s32ds.gte.apuprogram.impl;

import com.ralvelor.s32ds.gte.apuflow.ApuConsumer;
import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apuflow.ApuNode;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apuflow.ApuProducer;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPort;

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
 * An implementation of the model object '<em><b>ApuProgramOutlet</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public abstract class ApuProgramOutletImpl extends MinimalEObjectImpl.Container implements ApuProgramOutlet {
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected ApuProcessOutput processOutput;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ApuProgramOutletImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ApuProgramPackage.Literals.APU_PROGRAM_OUTLET;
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
	public ApuProgram getProgram() {
		if (eContainerFeatureID() != 1) return null;
		return (ApuProgram) eInternalContainer();
	}

	public NotificationChain basicSetProgram(ApuProgram newProgram, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject) newProgram, 1, msgs);
		return msgs;
	}

	@Override
	public void setProgram(ApuProgram newProgram) {
		if (newProgram != eInternalContainer() || (eContainerFeatureID() != 1 && newProgram != null)) {
			if (EcoreUtil.isAncestor(this, newProgram))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newProgram != null)
				msgs = ((InternalEObject) newProgram).eInverseAdd(this, 5, ApuProgram.class, msgs);
			msgs = basicSetProgram(newProgram, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newProgram, newProgram));
	}

	@Override
	public ApuProcessOutput getProcessOutput() {
		if (processOutput != null && processOutput.eIsProxy()) {
			InternalEObject oldProcessOutput = (InternalEObject) processOutput;
			processOutput = (ApuProcessOutput) eResolveProxy(oldProcessOutput);
			if (processOutput != oldProcessOutput) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2, oldProcessOutput, processOutput));
			}
		}
		return processOutput;
	}

	public ApuProcessOutput basicGetProcessOutput() {
		return processOutput;
	}

	public NotificationChain basicSetProcessOutput(ApuProcessOutput newProcessOutput, NotificationChain msgs) {
		ApuProcessOutput oldProcessOutput = processOutput;
		processOutput = newProcessOutput;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldProcessOutput, newProcessOutput);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setProcessOutput(ApuProcessOutput newProcessOutput) {
		if (newProcessOutput != processOutput) {
			NotificationChain msgs = null;
			if (processOutput != null)
				msgs = ((InternalEObject) processOutput).eInverseRemove(this, 5, ApuProcessOutput.class, msgs);
			if (newProcessOutput != null)
				msgs = ((InternalEObject) newProcessOutput).eInverseAdd(this, 5, ApuProcessOutput.class, msgs);
			msgs = basicSetProcessOutput(newProcessOutput, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newProcessOutput, newProcessOutput));
	}

	@Override
	public String getAlias() {
		return getName();
	}

	@Override
	public String getIdentifier() {
		return getName();
	}

	@Override
	public ApuNode getNode() {
		return getProgram();
	}

	@Override
	public ApuProducer getProducer() {
		return getProcessOutput();
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetProgram((ApuProgram) otherEnd, msgs);
			case 2:
				if (processOutput != null)
					msgs = ((InternalEObject) processOutput).eInverseRemove(this, 5, ApuProcessOutput.class, msgs);
				return basicSetProcessOutput((ApuProcessOutput) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				return basicSetProgram(null, msgs);
			case 2:
				return basicSetProcessOutput(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 1:
				return eInternalContainer().eInverseRemove(this, 5, ApuProgram.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getName();
			case 1:
				return getProgram();
			case 2:
				if (resolve) return getProcessOutput();
				return basicGetProcessOutput();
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
				setProgram((ApuProgram) newValue);
				return;
			case 2:
				setProcessOutput((ApuProcessOutput) newValue);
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
				setProgram((ApuProgram) null);
				return;
			case 2:
				setProcessOutput((ApuProcessOutput) null);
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
				return getProgram() != null;
			case 2:
				return processOutput != null;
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
		if (baseClass == ApuProgramPort.class) {
			switch (derivedFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		if (baseClass == ApuConsumer.class) {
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
		if (baseClass == ApuProgramPort.class) {
			switch (baseFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		if (baseClass == ApuConsumer.class) {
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
		if (baseClass == ApuProgramPort.class) {
			switch (baseOperationID) {
				case 0: return 0;
				case 1: return 1;
				case 2: return 2;
				case 3: return 3;
				case 4: return 4;
				default: return -1;
			}
		}
		if (baseClass == ApuConsumer.class) {
			switch (baseOperationID) {
				case 0: return 2;
				case 1: return 3;
				case 2: return 5;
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
			case 4:
				return getProgram();
			case 5:
				return getProducer();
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
} //ApuProgramOutletImpl

package com.ralvelor.s32ds.gte.apuprogram.impl;

import com.ralvelor.s32ds.gte.apuflow.ApuConsumer;
import com.ralvelor.s32ds.gte.apuflow.ApuContainer;
import com.ralvelor.s32ds.gte.apuflow.ApuContent;
import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apuflow.ApuNode;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apuflow.ApuProducer;
import com.ralvelor.s32ds.gte.apuflow.ApuUsage;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;
import com.ralvelor.s32ds.gte.apuprogram.ApuUnit;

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
 * An implementation of the model object '<em><b>ApuProcess</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class ApuProcessImpl extends MinimalEObjectImpl.Container implements ApuProcess {
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final ApuUnit UNIT_EDEFAULT = ApuUnit.APEX0;

	protected ApuUnit unit = UNIT_EDEFAULT;

	protected ApuGraph graph;

	protected EList<ApuProcessInput> processInputs;

	protected EList<ApuProcessOutput> processOutputs;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ApuProcessImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ApuProgramPackage.Literals.APU_PROCESS;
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
				msgs = ((InternalEObject) newProgram).eInverseAdd(this, 3, ApuProgram.class, msgs);
			msgs = basicSetProgram(newProgram, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newProgram, newProgram));
	}

	@Override
	public ApuUnit getUnit() {
		return unit;
	}

	@Override
	public void setUnit(ApuUnit newUnit) {
		ApuUnit oldUnit = unit;
		unit = newUnit == null ? UNIT_EDEFAULT : newUnit;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldUnit, unit));
	}

	@Override
	public ApuGraph getGraph() {
		if (graph != null && graph.eIsProxy()) {
			InternalEObject oldGraph = (InternalEObject) graph;
			graph = (ApuGraph) eResolveProxy(oldGraph);
			if (graph != oldGraph) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldGraph, graph));
			}
		}
		return graph;
	}

	public ApuGraph basicGetGraph() {
		return graph;
	}

	@Override
	public void setGraph(ApuGraph newGraph) {
		ApuGraph oldGraph = graph;
		graph = newGraph;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldGraph, graph));
	}

	@Override
	public EList<ApuProcessInput> getProcessInputs() {
		if (processInputs == null) {
			processInputs = new EObjectContainmentWithInverseEList<ApuProcessInput>(ApuProcessInput.class, this, 4, 6);
		}
		return processInputs;
	}

	@Override
	public EList<ApuProcessOutput> getProcessOutputs() {
		if (processOutputs == null) {
			processOutputs = new EObjectContainmentWithInverseEList<ApuProcessOutput>(ApuProcessOutput.class, this, 5, 2);
		}
		return processOutputs;
	}

	@Override
	public ApuDefinition getDefinition() {
		return getGraph();
	}

	@Override
	public String getIdentifier() {
		return getName();
	}

	@Override
	public EList<ApuPort> getPorts() {
		// A new list each call: inputs first, then outputs.
		EList<ApuPort> result = new BasicEList<ApuPort>();
		result.addAll(ApuProgramImpl.<ApuPort, ApuProcessInput>convertList(getProcessInputs()));
		result.addAll(ApuProgramImpl.<ApuPort, ApuProcessOutput>convertList(getProcessOutputs()));
		return result;
	}

	@Override
	public ApuContainer getContainer() {
		return getProgram();
	}

	@Override
	public EList<ApuConsumer> getInputs() {
		return ApuProgramImpl.convertList(getProcessInputs());
	}

	@Override
	public EList<ApuProducer> getOutputs() {
		return ApuProgramImpl.convertList(getProcessOutputs());
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetProgram((ApuProgram) otherEnd, msgs);
			case 4:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getProcessInputs()).basicAdd(otherEnd, msgs);
			case 5:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getProcessOutputs()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				return basicSetProgram(null, msgs);
			case 4:
				return ((InternalEList<?>) getProcessInputs()).basicRemove(otherEnd, msgs);
			case 5:
				return ((InternalEList<?>) getProcessOutputs()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 1:
				return eInternalContainer().eInverseRemove(this, 3, ApuProgram.class, msgs);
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
				return getUnit();
			case 3:
				if (resolve) return getGraph();
				return basicGetGraph();
			case 4:
				return getProcessInputs();
			case 5:
				return getProcessOutputs();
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
				setProgram((ApuProgram) newValue);
				return;
			case 2:
				setUnit((ApuUnit) newValue);
				return;
			case 3:
				setGraph((ApuGraph) newValue);
				return;
			case 4:
				getProcessInputs().clear();
				getProcessInputs().addAll((Collection<? extends ApuProcessInput>) newValue);
				return;
			case 5:
				getProcessOutputs().clear();
				getProcessOutputs().addAll((Collection<? extends ApuProcessOutput>) newValue);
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
				setUnit(UNIT_EDEFAULT);
				return;
			case 3:
				setGraph((ApuGraph) null);
				return;
			case 4:
				getProcessInputs().clear();
				return;
			case 5:
				getProcessOutputs().clear();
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
				return unit != UNIT_EDEFAULT;
			case 3:
				return graph != null;
			case 4:
				return processInputs != null && !processInputs.isEmpty();
			case 5:
				return processOutputs != null && !processOutputs.isEmpty();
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
		if (baseClass == ApuNode.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == ApuContent.class) {
			switch (derivedFeatureID) {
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
		if (baseClass == ApuNode.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == ApuContent.class) {
			switch (baseFeatureID) {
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
		if (baseClass == ApuNode.class) {
			switch (baseOperationID) {
				case 0: return 1;
				case 1: return 2;
				default: return -1;
			}
		}
		if (baseClass == ApuContent.class) {
			switch (baseOperationID) {
				case 0: return 1;
				case 1: return 2;
				case 2: return 3;
				case 3: return 4;
				case 4: return 5;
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
				return getPorts();
			case 3:
				return getContainer();
			case 4:
				return getInputs();
			case 5:
				return getOutputs();
		}
		return super.eInvoke(operationID, arguments);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", unit: ");
		result.append(unit);
		result.append(')');
		return result.toString();
	}
} //ApuProcessImpl

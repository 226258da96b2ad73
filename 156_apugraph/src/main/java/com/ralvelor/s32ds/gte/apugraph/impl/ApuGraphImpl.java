package com.ralvelor.s32ds.gte.apugraph.impl;

import com.ralvelor.s32ds.gte.apuflow.ApuConsumer;
import com.ralvelor.s32ds.gte.apuflow.ApuContainer;
import com.ralvelor.s32ds.gte.apuflow.ApuContent;
import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apuflow.ApuNode;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apuflow.ApuProducer;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPackage;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSink;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSource;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>ApuGraph</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class ApuGraphImpl extends MinimalEObjectImpl.Container implements ApuGraph {
	protected static final String NAME_EDEFAULT = "";

	protected String name = NAME_EDEFAULT;

	protected EList<ApuKernel> kernels;

	protected EList<ApuGraphSource> graphSources;

	protected EList<ApuGraphSink> graphSinks;

	protected static final String VERSION_EDEFAULT = "";

	protected String version = VERSION_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ApuGraphImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ApuGraphPackage.Literals.APU_GRAPH;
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
	public EList<ApuKernel> getKernels() {
		if (kernels == null) {
			kernels = new EObjectContainmentWithInverseEList<ApuKernel>(ApuKernel.class, this, 1, 1);
		}
		return kernels;
	}

	@Override
	public EList<ApuGraphSource> getGraphSources() {
		if (graphSources == null) {
			graphSources = new EObjectContainmentWithInverseEList<ApuGraphSource>(ApuGraphSource.class, this, 2, 1);
		}
		return graphSources;
	}

	@Override
	public EList<ApuGraphSink> getGraphSinks() {
		if (graphSinks == null) {
			graphSinks = new EObjectContainmentWithInverseEList<ApuGraphSink>(ApuGraphSink.class, this, 3, 1);
		}
		return graphSinks;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public void setVersion(String newVersion) {
		String oldVersion = version;
		version = newVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldVersion, version));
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
	public EList<ApuPort> getPorts() {
		// A new list each call: sources first, then sinks.
		EList<ApuPort> result = new BasicEList<ApuPort>();
		result.addAll(getGraphSources());
		result.addAll(getGraphSinks());
		return result;
	}

	@Override
	public EList<ApuContent> getContents() {
		return ECollections.<ApuContent>unmodifiableEList(getKernels());
	}

	@Override
	public EList<ApuProducer> getInlets() {
		return ECollections.<ApuProducer>unmodifiableEList(getGraphSources());
	}

	@Override
	public EList<ApuConsumer> getOutlets() {
		return ECollections.<ApuConsumer>unmodifiableEList(getGraphSinks());
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getKernels()).basicAdd(otherEnd, msgs);
			case 2:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getGraphSources()).basicAdd(otherEnd, msgs);
			case 3:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getGraphSinks()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				return ((InternalEList<?>) getKernels()).basicRemove(otherEnd, msgs);
			case 2:
				return ((InternalEList<?>) getGraphSources()).basicRemove(otherEnd, msgs);
			case 3:
				return ((InternalEList<?>) getGraphSinks()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getName();
			case 1:
				return getKernels();
			case 2:
				return getGraphSources();
			case 3:
				return getGraphSinks();
			case 4:
				return getVersion();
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
				getKernels().clear();
				getKernels().addAll((Collection<? extends ApuKernel>) newValue);
				return;
			case 2:
				getGraphSources().clear();
				getGraphSources().addAll((Collection<? extends ApuGraphSource>) newValue);
				return;
			case 3:
				getGraphSinks().clear();
				getGraphSinks().addAll((Collection<? extends ApuGraphSink>) newValue);
				return;
			case 4:
				setVersion((String) newValue);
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
				getKernels().clear();
				return;
			case 2:
				getGraphSources().clear();
				return;
			case 3:
				getGraphSinks().clear();
				return;
			case 4:
				setVersion(VERSION_EDEFAULT);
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
				return kernels != null && !kernels.isEmpty();
			case 2:
				return graphSources != null && !graphSources.isEmpty();
			case 3:
				return graphSinks != null && !graphSinks.isEmpty();
			case 4:
				return VERSION_EDEFAULT == null ? version != null : !VERSION_EDEFAULT.equals(version);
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
		if (baseClass == ApuContainer.class) {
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
		if (baseClass == ApuContainer.class) {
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
		if (baseClass == ApuContainer.class) {
			switch (baseOperationID) {
				case 0: return 2;
				case 1: return 3;
				case 2: return 4;
				case 3: return 5;
				case 4: return 6;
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
			case 4:
				return getContents();
			case 5:
				return getInlets();
			case 6:
				return getOutlets();
		}
		return super.eInvoke(operationID, arguments);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", version: ");
		result.append(version);
		result.append(')');
		return result.toString();
	}
} //ApuGraphImpl

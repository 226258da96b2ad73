package com.ralvelor.s32ds.gte.apuprogram.impl;

import com.ralvelor.s32ds.gte.apuflow.ApuConsumer;
import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apuflow.ApuNode;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apuflow.ApuProducer;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPort;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSink;
import com.ralvelor.s32ds.gte.apuprogram.ApuDataArgument;
import com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;
import com.ralvelor.s32ds.gte.apuprogram.ApuRoi;
import com.ralvelor.s32ds.gte.apuprogram.UmatDataType;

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
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Process Output</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuProcessOutputImpl#getDataDescriptor <em>Data Descriptor</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuProcessOutputImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuProcessOutputImpl#getProcess <em>Process</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuProcessOutputImpl#getGraphSink <em>Graph Sink</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuProcessOutputImpl#getProcessInputs <em>Process Inputs</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuProcessOutputImpl#getProgramOutlets <em>Program Outlets</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuProcessOutputImpl#getRoi <em>Roi</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuProcessOutputImpl#getUmatType <em>Umat Type</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ApuProcessOutputImpl extends MinimalEObjectImpl.Container implements ApuProcessOutput {
	/**
	 * The cached value of the '{@link #getDataDescriptor() <em>Data Descriptor</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDataDescriptor()
	 * @generated
	 * @ordered
	 */
	protected ApuDataDescriptor dataDescriptor;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The cached value of the '{@link #getGraphSink() <em>Graph Sink</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getGraphSink()
	 * @generated
	 * @ordered
	 */
	protected ApuGraphSink graphSink;

	/**
	 * The cached value of the '{@link #getProcessInputs() <em>Process Inputs</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProcessInputs()
	 * @generated
	 * @ordered
	 */
	protected EList<ApuProcessInput> processInputs;

	/**
	 * The cached value of the '{@link #getProgramOutlets() <em>Program Outlets</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProgramOutlets()
	 * @generated
	 * @ordered
	 */
	protected EList<ApuProgramOutlet> programOutlets;

	/**
	 * The cached value of the '{@link #getRoi() <em>Roi</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRoi()
	 * @generated
	 * @ordered
	 */
	protected ApuRoi roi;

	/**
	 * The default value of the '{@link #getUmatType() <em>Umat Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUmatType()
	 * @generated
	 * @ordered
	 */
	protected static final UmatDataType UMAT_TYPE_EDEFAULT = UmatDataType.VSDK_CV_8UC1;

	/**
	 * The cached value of the '{@link #getUmatType() <em>Umat Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUmatType()
	 * @generated
	 * @ordered
	 */
	protected UmatDataType umatType = UMAT_TYPE_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ApuProcessOutputImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return ApuProgramPackage.Literals.APU_PROCESS_OUTPUT;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ApuDataDescriptor getDataDescriptor() {
		return dataDescriptor;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetDataDescriptor(ApuDataDescriptor newDataDescriptor, NotificationChain msgs) {
		ApuDataDescriptor oldDataDescriptor = dataDescriptor;
		dataDescriptor = newDataDescriptor;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldDataDescriptor, newDataDescriptor);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDataDescriptor(ApuDataDescriptor newDataDescriptor) {
		if (newDataDescriptor != dataDescriptor) {
			NotificationChain msgs = null;
			if (dataDescriptor != null)
				msgs = ((InternalEObject)dataDescriptor).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			if (newDataDescriptor != null)
				msgs = ((InternalEObject)newDataDescriptor).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			msgs = basicSetDataDescriptor(newDataDescriptor, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newDataDescriptor, newDataDescriptor));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldName, name));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public EList<ApuConsumer> getConsumers() {
		EList<ApuConsumer> result = new BasicEList<ApuConsumer>();
		result.addAll(getProcessInputs());
		result.addAll(getProgramOutlets());
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ApuProcess getProcess() {
		if (eContainerFeatureID() != 2) return null;
		return (ApuProcess)eInternalContainer();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetProcess(ApuProcess newProcess, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newProcess, 2, msgs);
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setProcess(ApuProcess newProcess) {
		if (newProcess != eInternalContainer() || (eContainerFeatureID() != 2 && newProcess != null)) {
			if (EcoreUtil.isAncestor(this, newProcess))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newProcess != null)
				msgs = ((InternalEObject)newProcess).eInverseAdd(this, 5, ApuProcess.class, msgs);
			msgs = basicSetProcess(newProcess, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newProcess, newProcess));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ApuGraphSink getGraphSink() {
		if (graphSink != null && graphSink.eIsProxy()) {
			InternalEObject oldGraphSink = (InternalEObject)graphSink;
			graphSink = (ApuGraphSink)eResolveProxy(oldGraphSink);
			if (graphSink != oldGraphSink) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldGraphSink, graphSink));
			}
		}
		return graphSink;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ApuGraphSink basicGetGraphSink() {
		return graphSink;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setGraphSink(ApuGraphSink newGraphSink) {
		ApuGraphSink oldGraphSink = graphSink;
		graphSink = newGraphSink;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldGraphSink, graphSink));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<ApuProcessInput> getProcessInputs() {
		if (processInputs == null) {
			processInputs = new EObjectWithInverseResolvingEList<ApuProcessInput>(ApuProcessInput.class, this, 4, 8);
		}
		return processInputs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<ApuProgramOutlet> getProgramOutlets() {
		if (programOutlets == null) {
			programOutlets = new EObjectWithInverseResolvingEList<ApuProgramOutlet>(ApuProgramOutlet.class, this, 5, 2);
		}
		return programOutlets;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ApuRoi getRoi() {
		return roi;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetRoi(ApuRoi newRoi, NotificationChain msgs) {
		ApuRoi oldRoi = roi;
		roi = newRoi;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 6, oldRoi, newRoi);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setRoi(ApuRoi newRoi) {
		if (newRoi != roi) {
			NotificationChain msgs = null;
			if (roi != null)
				msgs = ((InternalEObject)roi).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			if (newRoi != null)
				msgs = ((InternalEObject)newRoi).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			msgs = basicSetRoi(newRoi, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newRoi, newRoi));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public UmatDataType getUmatType() {
		return umatType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setUmatType(UmatDataType newUmatType) {
		UmatDataType oldUmatType = umatType;
		umatType = newUmatType == null ? UMAT_TYPE_EDEFAULT : newUmatType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldUmatType, umatType));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public ApuGraphPort getGraphPort() {
		return getGraphSink();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public String getIdentifier() {
		return getName();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public ApuNode getNode() {
		return getProcess();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public ApuDefinition getDefinition() {
		return getGraphSink();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetProcess((ApuProcess)otherEnd, msgs);
			case 4:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getProcessInputs()).basicAdd(otherEnd, msgs);
			case 5:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getProgramOutlets()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetDataDescriptor(null, msgs);
			case 2:
				return basicSetProcess(null, msgs);
			case 4:
				return ((InternalEList<?>)getProcessInputs()).basicRemove(otherEnd, msgs);
			case 5:
				return ((InternalEList<?>)getProgramOutlets()).basicRemove(otherEnd, msgs);
			case 6:
				return basicSetRoi(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 2:
				return eInternalContainer().eInverseRemove(this, 5, ApuProcess.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getDataDescriptor();
			case 1:
				return getName();
			case 2:
				return getProcess();
			case 3:
				if (resolve) return getGraphSink();
				return basicGetGraphSink();
			case 4:
				return getProcessInputs();
			case 5:
				return getProgramOutlets();
			case 6:
				return getRoi();
			case 7:
				return getUmatType();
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
			case 0:
				setDataDescriptor((ApuDataDescriptor)newValue);
				return;
			case 1:
				setName((String)newValue);
				return;
			case 2:
				setProcess((ApuProcess)newValue);
				return;
			case 3:
				setGraphSink((ApuGraphSink)newValue);
				return;
			case 4:
				getProcessInputs().clear();
				getProcessInputs().addAll((Collection<? extends ApuProcessInput>)newValue);
				return;
			case 5:
				getProgramOutlets().clear();
				getProgramOutlets().addAll((Collection<? extends ApuProgramOutlet>)newValue);
				return;
			case 6:
				setRoi((ApuRoi)newValue);
				return;
			case 7:
				setUmatType((UmatDataType)newValue);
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
			case 0:
				setDataDescriptor((ApuDataDescriptor)null);
				return;
			case 1:
				setName(NAME_EDEFAULT);
				return;
			case 2:
				setProcess((ApuProcess)null);
				return;
			case 3:
				setGraphSink((ApuGraphSink)null);
				return;
			case 4:
				getProcessInputs().clear();
				return;
			case 5:
				getProgramOutlets().clear();
				return;
			case 6:
				setRoi((ApuRoi)null);
				return;
			case 7:
				setUmatType(UMAT_TYPE_EDEFAULT);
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
			case 0:
				return dataDescriptor != null;
			case 1:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 2:
				return getProcess() != null;
			case 3:
				return graphSink != null;
			case 4:
				return processInputs != null && !processInputs.isEmpty();
			case 5:
				return programOutlets != null && !programOutlets.isEmpty();
			case 6:
				return roi != null;
			case 7:
				return umatType != UMAT_TYPE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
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
		if (baseClass == ApuProducer.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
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
		if (baseClass == ApuProducer.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int eDerivedOperationID(int baseOperationID, Class<?> baseClass) {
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
		if (baseClass == ApuProducer.class) {
			switch (baseOperationID) {
				case 2: return 5;
				default: return -1;
			}
		}
		return super.eDerivedOperationID(baseOperationID, baseClass);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eInvoke(int operationID, EList<?> arguments) throws InvocationTargetException {
		switch (operationID) {
			case 0:
				return getDefinition();
			case 1:
				return getIdentifier();
			case 2:
				return getNode();
			case 4:
				return getGraphPort();
			case 5:
				return getConsumers();
		}
		return super.eInvoke(operationID, arguments);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", umatType: ");
		result.append(umatType);
		result.append(')');
		return result.toString();
	}

} //ApuProcessOutputImpl

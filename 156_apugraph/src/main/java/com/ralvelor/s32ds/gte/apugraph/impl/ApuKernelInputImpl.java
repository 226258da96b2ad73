/*
 * Implements one input port of a kernel as an EMF model object with five numbered features: name
 * (0), port definition (1), owning kernel (2, the container), graph source (3) and upstream kernel
 * output (4). The kernel and feed setters keep the opposite ends in step through eInverseAdd and
 * eInverseRemove, gather the resulting notifications in one NotificationChain and dispatch it at
 * the end. Setting either feed to a non-null value first clears the other, and getProducer returns
 * the graph source if set, otherwise the kernel output. The reflective eGet, eSet, eUnset, eIsSet
 * and eInvoke methods map feature and operation IDs onto these accessors.
 */
package com.ralvelor.s32ds.gte.apugraph.impl;

import com.ralvelor.s32ds.gte.apuflow.ApuConsumer;
import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apuflow.ApuNode;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apuflow.ApuProducer;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPackage;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSource;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelInput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class ApuKernelInputImpl extends MinimalEObjectImpl.Container implements ApuKernelInput {

	/**
	 * Because the default is null, eIsSet reports the name as set as soon as it holds any non-null
	 * string.
	 */
	protected static final String NAME_EDEFAULT = null;
	protected String name = ApuKernelInputImpl.NAME_EDEFAULT;
	/**
	 * One-way reference with no opposite end to update; it may hold an unresolved proxy until
	 * getPortInfo is called.
	 */
	protected ApuKernelPortInfo portInfo;
	protected ApuGraphSource graphSource;
	/**
	 * Opposite end is the kernelInputs list (feature 3) of the output, so the two sides must
	 * change together through setKernelOutput or eInverseAdd.
	 */
	protected ApuKernelOutput kernelOutput;

	protected ApuKernelInputImpl() {
	}

	protected EClass eStaticClass() {
		return ApuGraphPackage.Literals.APU_KERNEL_INPUT;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					0, oldName, name));
		}
	}

	/**
	 * Resolves a proxy lazily and stores the result in the field, so later calls skip resolution;
	 * a RESOLVE notification is sent only when resolution yields a different object.
	 */
	public ApuKernelPortInfo getPortInfo() {
		if (portInfo != null && portInfo.eIsProxy()) {
			InternalEObject oldPortInfo = (InternalEObject) portInfo;
			portInfo = (ApuKernelPortInfo) eResolveProxy(oldPortInfo);
			if (portInfo != oldPortInfo) {
				if (eNotificationRequired()) {
					eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							1,
							oldPortInfo, portInfo));
				}
			}
		}
		return portInfo;
	}

	/**
	 * Returns the raw field, possibly still a proxy; eGet uses it when called with resolve set to
	 * false.
	 */
	public ApuKernelPortInfo basicGetPortInfo() {
		return portInfo;
	}

	public void setPortInfo(ApuKernelPortInfo newPortInfo) {
		ApuKernelPortInfo oldPortInfo = portInfo;
		portInfo = newPortInfo;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					1, oldPortInfo,
					portInfo));
		}
	}

	/**
	 * Both getters resolve proxies before the choice is made; the result is null when neither feed
	 * is set.
	 */
	public ApuProducer getProducer() {
		ApuGraphSource source = getGraphSource();
		if (source != null) {
			return source;
		}
		return getKernelOutput();
	}

	public String getIdentifier() {
		return getName();
	}

	/**
	 * Being contained under some other feature does not count: the container is returned only when
	 * it holds this port through feature 2.
	 */
	public ApuKernel getKernel() {
		if (eContainerFeatureID() != 2)
			return null;
		return (ApuKernel) eInternalContainer();
	}

	public NotificationChain basicSetKernel(ApuKernel newKernel,
			NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject) newKernel,
				2, msgs);
		return msgs;
	}

	/**
	 * A real change happens when the container differs, or when it is the same object but holds
	 * this port through another feature. The recursion check runs before anything is modified. The
	 * port then leaves its old container, the new kernel registers it through its feature 3, and
	 * the container pointer is recorded last. All of these notifications are dispatched together.
	 * Passing the current kernel only sends a touch notification with equal old and new values.
	 */
	public void setKernel(ApuKernel newKernel) {
		if (newKernel != eInternalContainer()
				|| (eContainerFeatureID() != 2 && newKernel != null)) {
			if (EcoreUtil.isAncestor(this, newKernel))
				throw new IllegalArgumentException(
						"Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newKernel != null)
				msgs = ((InternalEObject) newKernel).eInverseAdd(this,
						3, ApuKernel.class,
						msgs);
			msgs = basicSetKernel(newKernel, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					2, newKernel,
					newKernel));
	}

	public ApuGraphSource getGraphSource() {
		if (graphSource != null && graphSource.eIsProxy()) {
			InternalEObject oldGraphSource = (InternalEObject) graphSource;
			graphSource = (ApuGraphSource) eResolveProxy(oldGraphSource);
			if (graphSource != oldGraphSource) {
				if (eNotificationRequired()) {
					eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							3,
							oldGraphSource, graphSource));
				}
			}
		}
		return graphSource;
	}

	public ApuGraphSource basicGetGraphSource() {
		return graphSource;
	}

	/**
	 * Does not touch the graph source's side; callers have already done that. For a non-null
	 * source, setKernelOutput(null) runs first and dispatches its own notifications at once rather
	 * than adding them to msgs. Passing null skips this step, so clearing one feed never clears
	 * the other.
	 */
	public NotificationChain basicSetGraphSource(ApuGraphSource newGraphSource,
			NotificationChain msgs) {
		// a port is fed either by a graph source or by a kernel output, never both
		if (newGraphSource != null) {
			setKernelOutput(null);
		}
		ApuGraphSource oldGraphSource = graphSource;
		graphSource = newGraphSource;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					3,
					oldGraphSource, newGraphSource);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Example: the port is fed by output K and setGraphSource(S) is called. No old source exists,
	 * so nothing is removed. S registers the port through its feature 2, then basicSetGraphSource
	 * calls setKernelOutput(null), which removes the port from K's kernelInputs. Finally
	 * graphSource becomes S and the chained SET notification is dispatched.
	 */
	public void setGraphSource(ApuGraphSource newGraphSource) {
		if (newGraphSource != graphSource) {
			NotificationChain msgs = null;
			if (graphSource != null)
				msgs = ((InternalEObject) graphSource).eInverseRemove(this,
						2,
						ApuGraphSource.class, msgs);
			if (newGraphSource != null)
				msgs = ((InternalEObject) newGraphSource).eInverseAdd(this,
						2,
						ApuGraphSource.class, msgs);
			msgs = basicSetGraphSource(newGraphSource, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					3,
					newGraphSource, newGraphSource));
	}

	public ApuKernelOutput getKernelOutput() {
		if (kernelOutput != null && kernelOutput.eIsProxy()) {
			InternalEObject oldKernelOutput = (InternalEObject) kernelOutput;
			kernelOutput = (ApuKernelOutput) eResolveProxy(oldKernelOutput);
			if (kernelOutput != oldKernelOutput) {
				if (eNotificationRequired()) {
					eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							4,
							oldKernelOutput, kernelOutput));
				}
			}
		}
		return kernelOutput;
	}

	public ApuKernelOutput basicGetKernelOutput() {
		return kernelOutput;
	}

	/**
	 * Mirror of basicSetGraphSource: a non-null output first detaches any graph source through its
	 * full setter, and those notifications are dispatched immediately.
	 */
	public NotificationChain basicSetKernelOutput(
			ApuKernelOutput newKernelOutput, NotificationChain msgs) {
		// a port is fed either by a graph source or by a kernel output, never both
		if (newKernelOutput != null) {
			setGraphSource(null);
		}
		ApuKernelOutput oldKernelOutput = kernelOutput;
		kernelOutput = newKernelOutput;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					4,
					oldKernelOutput, newKernelOutput);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Feature 3 on the output is its kernelInputs list, so the old output drops this port and the
	 * new one lists it before the field changes.
	 */
	public void setKernelOutput(ApuKernelOutput newKernelOutput) {
		if (newKernelOutput != kernelOutput) {
			NotificationChain msgs = null;
			if (kernelOutput != null)
				msgs = ((InternalEObject) kernelOutput).eInverseRemove(this,
						3,
						ApuKernelOutput.class, msgs);
			if (newKernelOutput != null)
				msgs = ((InternalEObject) newKernelOutput).eInverseAdd(this,
						3,
						ApuKernelOutput.class, msgs);
			msgs = basicSetKernelOutput(newKernelOutput, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					4,
					newKernelOutput, newKernelOutput));
	}

	public ApuNode getNode() {
		return getKernel();
	}

	public ApuDefinition getDefinition() {
		return getPortInfo();
	}

	/**
	 * Called by the opposite end after it has recorded this port, so only this side is updated
	 * here. Each case first detaches the port from its previous holder, so that holder does not
	 * keep a stale link, and then stores the new value.
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 2:
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			return basicSetKernel((ApuKernel) otherEnd, msgs);
		case 3:
			if (graphSource != null)
				msgs = ((InternalEObject) graphSource).eInverseRemove(this,
						2,
						ApuGraphSource.class, msgs);
			return basicSetGraphSource((ApuGraphSource) otherEnd, msgs);
		case 4:
			if (kernelOutput != null)
				msgs = ((InternalEObject) kernelOutput).eInverseRemove(this,
						3,
						ApuKernelOutput.class, msgs);
			return basicSetKernelOutput((ApuKernelOutput) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * The opposite end has already dropped its link, so the field is just nulled; the null
	 * argument also keeps the other feed untouched.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 2:
			return basicSetKernel(null, msgs);
		case 3:
			return basicSetGraphSource(null, msgs);
		case 4:
			return basicSetKernelOutput(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * When the port sits in a kernel through feature 2, the kernel removes it from its own feature
	 * 3.
	 */
	public NotificationChain eBasicRemoveFromContainerFeature(
			NotificationChain msgs) {
		switch (eContainerFeatureID()) {
		case 2:
			return eInternalContainer().eInverseRemove(this,
					3, ApuKernel.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	/**
	 * With resolve false, references are returned as stored, possibly as proxies; the container is
	 * returned the same way in both cases.
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getName();
		case 1:
			if (resolve)
				return getPortInfo();
			return basicGetPortInfo();
		case 2:
			return getKernel();
		case 3:
			if (resolve)
				return getGraphSource();
			return basicGetGraphSource();
		case 4:
			if (resolve)
				return getKernelOutput();
			return basicGetKernelOutput();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setName((String) newValue);
			return;
		case 1:
			setPortInfo((ApuKernelPortInfo) newValue);
			return;
		case 2:
			setKernel((ApuKernel) newValue);
			return;
		case 3:
			setGraphSource((ApuGraphSource) newValue);
			return;
		case 4:
			setKernelOutput((ApuKernelOutput) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Goes through the full setters, so clearing the kernel or either feed also unlinks the
	 * opposite end.
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setName(ApuKernelInputImpl.NAME_EDEFAULT);
			return;
		case 1:
			setPortInfo((ApuKernelPortInfo) null);
			return;
		case 2:
			setKernel((ApuKernel) null);
			return;
		case 3:
			setGraphSource((ApuGraphSource) null);
			return;
		case 4:
			setKernelOutput((ApuKernelOutput) null);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Reference features are checked on the raw fields, so no proxy is resolved; the kernel is
	 * checked through getKernel because it is stored as the container.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return (NAME_EDEFAULT == null) ? (name != null) : !NAME_EDEFAULT
					.equals(name);
		case 1:
			return portInfo != null;
		case 2:
			return getKernel() != null;
		case 3:
			return graphSource != null;
		case 4:
			return kernelOutput != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Maps inherited operation IDs to this class's IDs: ApuPort 0 to 1 (getIdentifier) and 1 to 2
	 * (getNode), ApuConsumer 2 to 4 (getProducer). Any other ID of those two interfaces gives -1.
	 */
	public int eDerivedOperationID(int baseOperationID, Class<?> baseClass) {
		if (baseClass == ApuPort.class) {
			switch (baseOperationID) {
			case 0:
				return 1;
			case 1:
				return 2;
			default:
				return -1;
			}
		}
		if (baseClass == ApuConsumer.class) {
			switch (baseOperationID) {
			case 2:
				return 4;
			default:
				return -1;
			}
		}
		return super.eDerivedOperationID(baseOperationID, baseClass);
	}

	/**
	 * No operation takes arguments, so the list is ignored; ID 3 is not handled here and falls
	 * through to the superclass.
	 */
	public Object eInvoke(int operationID, EList<?> arguments)
			throws InvocationTargetException {
		switch (operationID) {
		case 4:
			return getProducer();
		case 1:
			return getIdentifier();
		case 2:
			return getNode();
		case 0:
			return getDefinition();
		}
		return super.eInvoke(operationID, arguments);
	}

	/**
	 * A proxy prints only the base representation, without the name.
	 */
	public String toString() {
		if (eIsProxy())
			return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

}

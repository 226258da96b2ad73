/*
 * Implements one output port of a kernel as an EMF model object: name (0), port definition (1),
 * owning kernel (2, the container), and two lists of the consumers it feeds, kernel inputs (3) and
 * graph sinks (4). Both lists are created on first access as inverse-resolving lists, so adding or
 * removing an element also updates the opposite reference on that element: feature 4 on an input,
 * feature 2 on a sink. getConsumers merges both lists into a new list. The reflective eGet, eSet,
 * eUnset, eIsSet and eInvoke methods map feature and operation IDs onto these accessors.
 */
package com.ralvelor.s32ds.gte.apugraph.impl;

import com.ralvelor.s32ds.gte.apuflow.ApuConsumer;
import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apuflow.ApuNode;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apuflow.ApuProducer;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPackage;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSink;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelInput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;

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

public class ApuKernelOutputImpl extends MinimalEObjectImpl.Container
    implements ApuKernelOutput {

	protected static final String NAME_EDEFAULT = null;
	protected String name = ApuKernelOutputImpl.NAME_EDEFAULT;
	protected ApuKernelPortInfo portInfo;
	/**
	 * Both lists stay null until their getter first runs, so code that reads the fields directly
	 * must handle null, as eIsSet does.
	 */
	protected EList<ApuKernelInput> kernelInputs;
	protected EList<ApuGraphSink> graphSinks;

	protected ApuKernelOutputImpl() {
	}

	protected EClass eStaticClass() {
		return ApuGraphPackage.Literals.APU_KERNEL_OUTPUT;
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
	 * Builds a new list on every call, inputs first and then sinks, so changing it does not change
	 * the model. Example: two inputs and one sink give three elements, with the sink at index 2. A
	 * side effect is that both backing lists are created if they were missing.
	 */
	public EList<ApuConsumer> getConsumers() {
		EList<ApuConsumer> result = new BasicEList<ApuConsumer>();
		result.addAll(getKernelInputs());
		result.addAll(getGraphSinks());
		return result;
	}

	public String getIdentifier() {
		return getName();
	}

	/**
	 * Returns the container only when it holds this port through feature 2; any other containment
	 * gives null.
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
	 * Same steps as the input's setKernel, except that the kernel registers an output through its
	 * feature 4 rather than 3.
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
						4, ApuKernel.class,
						msgs);
			msgs = basicSetKernel(newKernel, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					2, newKernel,
					newKernel));
	}

	/**
	 * Feature 3 is this list and 4 is the input's kernelOutput feature. Adding an input here makes
	 * it run its eInverseAdd case 4, which removes it from its previous output's list and clears
	 * its graph source.
	 */
	public EList<ApuKernelInput> getKernelInputs() {
		if (kernelInputs == null) {
			kernelInputs = new EObjectWithInverseResolvingEList<ApuKernelInput>(
					ApuKernelInput.class, this,
					3,
					4);
		}
		return kernelInputs;
	}

	/**
	 * The inverse feature 2 is the sink's reference back to this output; elements are resolved
	 * from proxies when read.
	 */
	public EList<ApuGraphSink> getGraphSinks() {
		if (graphSinks == null) {
			graphSinks = new EObjectWithInverseResolvingEList<ApuGraphSink>(
					ApuGraphSink.class, this,
					4,
					2);
		}
		return graphSinks;
	}

	public ApuNode getNode() {
		return getKernel();
	}

	public ApuDefinition getDefinition() {
		return getPortInfo();
	}

	/**
	 * The opposite end has already updated itself, so basicAdd stores the element without another
	 * inverse call.
	 */
	@SuppressWarnings("unchecked")
	public NotificationChain eInverseAdd(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 2:
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			return basicSetKernel((ApuKernel) otherEnd, msgs);
		case 3:
			return ((InternalEList<InternalEObject>) (InternalEList<?>) getKernelInputs()).basicAdd(
					otherEnd, msgs);
		case 4:
			return ((InternalEList<InternalEObject>) (InternalEList<?>) getGraphSinks()).basicAdd(
					otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * basicRemove drops the element without calling back, because the opposite end started the
	 * removal.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 2:
			return basicSetKernel(null, msgs);
		case 3:
			return ((InternalEList<?>) getKernelInputs()).basicRemove(otherEnd,
					msgs);
		case 4:
			return ((InternalEList<?>) getGraphSinks()).basicRemove(otherEnd,
					msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Asks the owning kernel to drop this port from its feature 4, the output side of the kernel.
	 */
	public NotificationChain eBasicRemoveFromContainerFeature(
			NotificationChain msgs) {
		switch (eContainerFeatureID()) {
		case 2:
			return eInternalContainer().eInverseRemove(this,
					4, ApuKernel.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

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
			return getKernelInputs();
		case 4:
			return getGraphSinks();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Clear runs before addAll, so each old element is unlinked on its side before new ones are
	 * linked; an element in both the old and new lists is removed and then added again.
	 */
	@SuppressWarnings("unchecked")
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
			getKernelInputs().clear();
			getKernelInputs().addAll(
					(Collection<? extends ApuKernelInput>) newValue);
			return;
		case 4:
			getGraphSinks().clear();
			getGraphSinks().addAll((Collection<? extends ApuGraphSink>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Clearing a list unlinks every element on its side as well.
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setName(ApuKernelOutputImpl.NAME_EDEFAULT);
			return;
		case 1:
			setPortInfo((ApuKernelPortInfo) null);
			return;
		case 2:
			setKernel((ApuKernel) null);
			return;
		case 3:
			getKernelInputs().clear();
			return;
		case 4:
			getGraphSinks().clear();
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A list counts as set only when it exists and is non-empty; reading the fields directly
	 * avoids creating the lists.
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
			return kernelInputs != null && !kernelInputs.isEmpty();
		case 4:
			return graphSinks != null && !graphSinks.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Maps ApuPort 0 to 1 (getIdentifier) and 1 to 2 (getNode), and ApuProducer 2 to 4
	 * (getConsumers); any other ID of those interfaces gives -1.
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
		if (baseClass == ApuProducer.class) {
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
	 * Arguments are ignored because no operation takes any; unknown IDs, including 3, go to the
	 * superclass.
	 */
	public Object eInvoke(int operationID, EList<?> arguments)
			throws InvocationTargetException {
		switch (operationID) {
		case 1:
			return getIdentifier();
		case 2:
			return getNode();
		case 0:
			return getDefinition();
		case 4:
			return getConsumers();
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

/*
 * Model object for a kernel held in a graph. It stores a name, a reference to kernel info that is
 * resolved lazily if it is a proxy, and two containment lists of input and output ports. The
 * owning graph is not a field: it is the EMF container, held under feature 1. The reflective
 * methods route numeric feature IDs 0 to 5 to the typed accessors, and eInverseAdd/eInverseRemove
 * keep both ends of each containment in step. Ports, inputs, outputs, definition, identifier and
 * container are views built on demand from these features, and eInvoke reaches them by operation
 * ID.
 */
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
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelInput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;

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
 * An implementation of the model object '<em><b>Apu Kernel</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelImpl#getGraph <em>Graph</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelImpl#getKernelInfo <em>Kernel Info</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelImpl#getKernelInputs <em>Kernel Inputs</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelImpl#getKernelOutputs <em>Kernel Outputs</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuKernelImpl#getIndex <em>Index</em>}</li>
 * </ul>
 * </p>
 *
 */
public class ApuKernelImpl extends MinimalEObjectImpl.Container implements ApuKernel {
	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 */
	protected static final String NAME_EDEFAULT = "";

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The cached value of the '{@link #getKernelInfo() <em>Kernel Info</em>}' reference.
	 * @see #getKernelInfo()
	 */
	protected ApuKernelInfo kernelInfo;

	/**
	 * The cached value of the '{@link #getKernelInputs() <em>Kernel Inputs</em>}' containment reference list.
	 * @see #getKernelInputs()
	 */
	protected EList<ApuKernelInput> kernelInputs;

	/**
	 * The cached value of the '{@link #getKernelOutputs() <em>Kernel Outputs</em>}' containment reference list.
	 * @see #getKernelOutputs()
	 */
	protected EList<ApuKernelOutput> kernelOutputs;

	/**
	 * The default value of the '{@link #getIndex() <em>Index</em>}' attribute.
	 * @see #getIndex()
	 */
	protected static final int INDEX_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getIndex() <em>Index</em>}' attribute.
	 * @see #getIndex()
	 */
	protected int index = INDEX_EDEFAULT;

	protected ApuKernelImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// The feature IDs 0 to 5 used in the switches below are indexes of features in this
		// EClass, so they must stay in step with it.
		return ApuGraphPackage.Literals.APU_KERNEL;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void setName(final String newName) {
		final String oldName = this.name;
		this.name = newName;
		// A notification for feature 0 is built only when adapters are listening. The field
		// changes either way.
		if (this.eNotificationRequired()) {
			this.eNotify(new ENotificationImpl(this, Notification.SET,
					0, oldName, this.name));
		}
	}

	@Override
	public ApuGraph getGraph() {
		// A kernel held by some container under a different feature reports no graph, even though
		// eInternalContainer is not null.
		if (this.eContainerFeatureID() != 1) {
			return null;
		}
		return (ApuGraph) this.eInternalContainer();
	}

	public NotificationChain basicSetGraph(final ApuGraph newGraph,
			NotificationChain msgs) {
		// Only the container pointer and its notification change here. The graph's own kernel list
		// is not touched, so callers must already have done the matching inverse add or remove.
		msgs = this.eBasicSetContainer((InternalEObject) newGraph,
				1, msgs);
		return msgs;
	}

	@Override
	public void setGraph(final ApuGraph newGraph) {
		// Work is needed when the target graph differs from the current container, or when it is
		// the same object but the kernel sits under another feature.
		if ((newGraph != this.eInternalContainer())
				|| ((this.eContainerFeatureID() != 1) && (newGraph != null))) {
			// Stops a kernel from becoming the container of one of its own ancestors, which would
			// form a containment cycle.
			if (EcoreUtil.isAncestor(this, newGraph)) {
				throw new IllegalArgumentException(
						"Recursive containment not allowed for " + this.toString());
			}
			NotificationChain msgs = null;
			if (this.eInternalContainer() != null) {
				// Detaching first takes the kernel out of the old graph's list through
				// eBasicRemoveFromContainerFeature.
				msgs = this.eBasicRemoveFromContainer(msgs);
			}
			if (newGraph != null) {
				// Feature 1 here is the graph's side of the relation. This adds the kernel to the
				// graph's list without calling back into setGraph.
				msgs = ((InternalEObject) newGraph).eInverseAdd(this,
						1, ApuGraph.class, msgs);
			}
			msgs = this.basicSetGraph(newGraph, msgs);
			// Notifications from the remove, add and pointer change are gathered in one chain and
			// sent together, so listeners never see a half-moved kernel.
			if (msgs != null) {
				msgs.dispatch();
			}
		} else if (this.eNotificationRequired()) {
			// Setting the same graph again still sends a SET with equal old and new values.
			this.eNotify(new ENotificationImpl(this, Notification.SET,
					1, newGraph, newGraph));
		}
	}

	@Override
	public ApuKernelInfo getKernelInfo() {
		// A proxy is swapped for the resolved object in place, so later calls skip resolution.
		// RESOLVE is sent only if resolving returned a different object.
		if ((this.kernelInfo != null) && this.kernelInfo.eIsProxy()) {
			final InternalEObject oldKernelInfo = (InternalEObject) this.kernelInfo;
			this.kernelInfo = (ApuKernelInfo) this.eResolveProxy(oldKernelInfo);
			if (this.kernelInfo != oldKernelInfo) {
				if (this.eNotificationRequired()) {
					this.eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							2, oldKernelInfo,
							this.kernelInfo));
				}
			}
		}
		return this.kernelInfo;
	}

	/**
	 * Returns the stored value even if it is an unresolved proxy. eGet uses it when resolve is
	 * false.
	 */
	public ApuKernelInfo basicGetKernelInfo() {
		return this.kernelInfo;
	}

	@Override
	public void setKernelInfo(final ApuKernelInfo newKernelInfo) {
		final ApuKernelInfo oldKernelInfo = this.kernelInfo;
		// A plain reference with no inverse, so the kernel info object is not told about the
		// change.
		this.kernelInfo = newKernelInfo;
		if (this.eNotificationRequired()) {
			this.eNotify(new ENotificationImpl(this, Notification.SET,
					2, oldKernelInfo, this.kernelInfo));
		}
	}

	@Override
	public EList<ApuKernelInput> getKernelInputs() {
		if (this.kernelInputs == null) {
			// Created on first use. 3 is this kernel's feature ID, and 2 is the feature on each
			// input that points back. Adding an input to this list sets that input's container to
			// this kernel.
			this.kernelInputs = new EObjectContainmentWithInverseEList<ApuKernelInput>(
					ApuKernelInput.class, this, 3,
					2);
		}
		return this.kernelInputs;
	}

	@Override
	public EList<ApuKernelOutput> getKernelOutputs() {
		if (this.kernelOutputs == null) {
			// Same scheme as the input list, with 4 as this kernel's feature ID.
			this.kernelOutputs = new EObjectContainmentWithInverseEList<ApuKernelOutput>(
					ApuKernelOutput.class, this, 4,
					2);
		}
		return this.kernelOutputs;
	}

	@Override
	public int getIndex() {
		// Computed from the position in the graph's kernel list, not read from the index field.
		// With no graph, -1 is returned, as indexOf does for a kernel absent from the list.
		final ApuGraph graph = this.getGraph();
		if (graph == null) {
			return -1;
		}
		return graph.getKernels().indexOf(this);
	}

	public ApuContainer getContainer() {
		return this.getGraph();
	}

	@Override
	public EList<ApuConsumer> getInputs() {
		// A new non-containment list on each call, so adding to or removing from the result leaves
		// the kernel and the ports' containers unchanged.
		final EList<ApuConsumer> result = new BasicEList<ApuConsumer>();
		result.addAll(this.getKernelInputs());
		return result;
	}

	@Override
	public EList<ApuProducer> getOutputs() {
		final EList<ApuProducer> result = new BasicEList<ApuProducer>();
		result.addAll(this.getKernelOutputs());
		return result;
	}

	@Override
	public String getIdentifier() {
		return this.getName();
	}

	public EList<ApuPort> getPorts() {
		// Inputs come before outputs. With 2 inputs and 1 output, the result has the inputs at
		// positions 0 and 1 and the output at position 2.
		final EList<ApuPort> result = new BasicEList<ApuPort>();
		result.addAll(this.getKernelInputs());
		result.addAll(this.getKernelOutputs());
		return result;
	}

	public ApuDefinition getDefinition() {
		// Goes through getKernelInfo, so a proxy is resolved here.
		return this.getKernelInfo();
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(final InternalEObject otherEnd, final int featureID,
			NotificationChain msgs) {
		switch (featureID) {
		case 1:
			// The graph has already added this kernel to its list. Only the old container link has
			// to be cut before the pointer is set.
			if (this.eInternalContainer() != null) {
				msgs = this.eBasicRemoveFromContainer(msgs);
			}
			return this.basicSetGraph((ApuGraph) otherEnd, msgs);
		case 3:
			// basicAdd inserts without starting another inverse update, which would loop back into
			// the caller.
			return ((InternalEList<InternalEObject>) (InternalEList<?>) this.getKernelInputs())
					.basicAdd(otherEnd, msgs);
		case 4:
			return ((InternalEList<InternalEObject>) (InternalEList<?>) this.getKernelOutputs())
					.basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(final InternalEObject otherEnd, final int featureID,
			final NotificationChain msgs) {
		switch (featureID) {
		case 1:
			// The graph is already removing the kernel from its list, so only the container
			// pointer is cleared.
			return this.basicSetGraph(null, msgs);
		case 3:
			return ((InternalEList<?>) this.getKernelInputs()).basicRemove(otherEnd, msgs);
		case 4:
			return ((InternalEList<?>) this.getKernelOutputs()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(final NotificationChain msgs) {
		// Only a kernel held under the graph feature is unlinked here. Any other container feature
		// goes to the superclass.
		switch (this.eContainerFeatureID()) {
		case 1:
			return this.eInternalContainer().eInverseRemove(this,
					1, ApuGraph.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
		switch (featureID) {
		case 0:
			return this.getName();
		case 1:
			return this.getGraph();
		case 2:
			if (resolve) {
				return this.getKernelInfo();
			}
			return this.basicGetKernelInfo();
		case 3:
			return this.getKernelInputs();
		case 4:
			return this.getKernelOutputs();
		case 5:
			// The int returned by getIndex is boxed, so a kernel outside a graph yields -1, not
			// the stored field.
			return this.getIndex();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case 0:
			this.setName((String) newValue);
			return;
		case 1:
			this.setGraph((ApuGraph) newValue);
			return;
		case 2:
			this.setKernelInfo((ApuKernelInfo) newValue);
			return;
		case 3:
			// Clearing first detaches the current inputs, and then the given collection is added.
			// A newValue that is not a Collection causes a ClassCastException.
			this.getKernelInputs().clear();
			this.getKernelInputs().addAll((Collection<? extends ApuKernelInput>) newValue);
			return;
		case 4:
			this.getKernelOutputs().clear();
			this.getKernelOutputs()
					.addAll((Collection<? extends ApuKernelOutput>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case 0:
			this.setName(NAME_EDEFAULT);
			return;
		case 1:
			// Goes through setGraph, so the kernel is also removed from the graph's kernel list.
			this.setGraph((ApuGraph) null);
			return;
		case 2:
			this.setKernelInfo((ApuKernelInfo) null);
			return;
		case 3:
			this.getKernelInputs().clear();
			return;
		case 4:
			this.getKernelOutputs().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case 0:
			// A name equal to the default counts as unset. A null name counts as set.
			return NAME_EDEFAULT == null ? this.name != null : !NAME_EDEFAULT.equals(this.name);
		case 1:
			// Derived from the container, so it is set only while the kernel sits in a graph under
			// feature 1.
			return this.getGraph() != null;
		case 2:
			return this.kernelInfo != null;
		case 3:
			return (this.kernelInputs != null) && !this.kernelInputs.isEmpty();
		case 4:
			return (this.kernelOutputs != null) && !this.kernelOutputs.isEmpty();
		case 5:
			// Tests the stored field, not the position that getIndex computes.
			return this.index != INDEX_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	// Maps operation IDs of the inherited node/content interfaces onto this class's operation IDs.
	@Override
	public int eDerivedOperationID(final int baseOperationID, final Class<?> baseClass) {
		// Maps base operation IDs onto eInvoke's IDs. For example, ApuContent operation 3 maps to
		// 4, which eInvoke sends to getInputs. Unmapped IDs give -1.
		if (baseClass == ApuNode.class) {
			switch (baseOperationID) {
			case 0:
				return 1;
			case 1:
				return 2;
			default:
				return -1;
			}
		}
		if (baseClass == ApuContent.class) {
			switch (baseOperationID) {
			case 2:
				return 3;
			case 3:
				return 4;
			case 4:
				return 5;
			default:
				return -1;
			}
		}
		return super.eDerivedOperationID(baseOperationID, baseClass);
	}

	@Override
	public Object eInvoke(final int operationID, final EList<?> arguments)
			throws InvocationTargetException {
		// None of these operations take parameters, so arguments is not read.
		switch (operationID) {
		case 0:
			return this.getDefinition();
		case 1:
			return this.getIdentifier();
		case 2:
			return this.getPorts();
		case 3:
			return this.getContainer();
		case 4:
			return this.getInputs();
		case 5:
			return this.getOutputs();
		}
		return super.eInvoke(operationID, arguments);
	}

	@Override
	public String toString() {
		// A proxy shows only the superclass form, which leaves out the attribute values.
		if (this.eIsProxy()) {
			return super.toString();
		}

		final StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		// Prints the name and index fields as stored. The index is the field, not the computed
		// list position.
		result.append(this.name);
		result.append(", index: ");
		result.append(this.index);
		result.append(')');
		return result.toString();
	}

} //ApuKernelImpl

/*
 * Implements the EMF model object for a graph sink: a name, a container ApuGraph held through
 * feature 1, and a two-way link to an ApuKernelOutput whose feature 4 points back. Setters keep
 * both ends in step by unlinking the old partner through eInverseRemove or
 * eBasicRemoveFromContainer, linking the new one through eInverseAdd, then updating this side with
 * a basicSet method, all notifications gathered in one NotificationChain dispatched at the end.
 * The reflective eGet, eSet, eUnset, eIsSet and eInvoke methods switch on feature and operation
 * IDs to reach the typed accessors, and the port and consumer operations are derived from the
 * name, the graph and the kernel output.
 */
package com.ralvelor.s32ds.gte.apugraph.impl;

import com.ralvelor.s32ds.gte.apuflow.ApuConsumer;
import com.ralvelor.s32ds.gte.apuflow.ApuNode;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apuflow.ApuProducer;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPackage;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSink;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput;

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
 * An implementation of the model object '<em><b>Apu Graph Sink</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphSinkImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphSinkImpl#getGraph <em>Graph</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphSinkImpl#getKernelOutput <em>Kernel Output</em>}</li>
 * </ul>
 * </p>
 *
 */
public class ApuGraphSinkImpl extends MinimalEObjectImpl.Container implements ApuGraphSink {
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
	 * The cached value of the '{@link #getKernelOutput() <em>Kernel Output</em>}' reference.
	 * @see #getKernelOutput()
	 */
	protected ApuKernelOutput kernelOutput;

	protected ApuGraphSinkImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Returns the EClass whose feature IDs the reflective switches below use: 0 name, 1 graph,
		// 2 kernel output.
		return ApuGraphPackage.Literals.APU_GRAPH_SINK;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void setName(final String newName) {
		final String oldName = this.name;
		this.name = newName;
		// A SET notification is sent only when adapters are attached, and it is sent even when the
		// new name equals the old one.
		if (this.eNotificationRequired()) {
			this.eNotify(new ENotificationImpl(this, Notification.SET,
					0, oldName, this.name));
		}
	}

	@Override
	public ApuProducer getProducer() {
		// The producer feeding this sink is its kernel output; going through getKernelOutput means
		// a stored proxy is resolved first.
		return this.getKernelOutput();
	}

	public String getIdentifier() {
		return this.getName();
	}

	@Override
	public ApuGraph getGraph() {
		// Feature ID 1 marks containment through the graph feature; if this object is not
		// contained, or its container holds it through another feature, the result is null.
		if (this.eContainerFeatureID() != 1) {
			return null;
		}
		return (ApuGraph) this.eInternalContainer();
	}

	public NotificationChain basicSetGraph(final ApuGraph newGraph,
			NotificationChain msgs) {
		// Only records the new container and appends its notification to msgs; the graph's own
		// side is not updated here, so callers must do that through eInverseAdd.
		msgs = this.eBasicSetContainer((InternalEObject) newGraph,
				1, msgs);
		return msgs;
	}

	@Override
	public void setGraph(final ApuGraph newGraph) {
		// Reattaches when the container changes, or when the same object is already the container
		// but through a different feature; otherwise only a touch notification with equal old and
		// new values is sent.
		if ((newGraph != this.eInternalContainer())
				|| ((this.eContainerFeatureID() != 1) && (newGraph != null))) {
			if (EcoreUtil.isAncestor(this, newGraph)) {
				throw new IllegalArgumentException(
						"Recursive containment not allowed for " + this.toString());
			}
			NotificationChain msgs = null;
			if (this.eInternalContainer() != null) {
				// Detaching from the old container first means the object never has two
				// containers; see eBasicRemoveFromContainerFeature.
				msgs = this.eBasicRemoveFromContainer(msgs);
			}
			if (newGraph != null) {
				// Asks the new graph to add this sink to its feature 3, collecting notifications
				// in the same chain.
				msgs = ((InternalEObject) newGraph).eInverseAdd(this,
						3, ApuGraph.class, msgs);
			}
			msgs = this.basicSetGraph(newGraph, msgs);
			if (msgs != null) {
				msgs.dispatch();
			}
		} else if (this.eNotificationRequired()) {
			this.eNotify(new ENotificationImpl(this, Notification.SET,
					1, newGraph, newGraph));
		}
	}

	@Override
	public ApuKernelOutput getKernelOutput() {
		// Lazy resolution: a stored proxy is swapped for the resolved object on first read, and a
		// RESOLVE notification reports the swap only if resolution produced a different object.
		if ((this.kernelOutput != null) && this.kernelOutput.eIsProxy()) {
			final InternalEObject oldKernelOutput = (InternalEObject) this.kernelOutput;
			this.kernelOutput = (ApuKernelOutput) this.eResolveProxy(oldKernelOutput);
			if (this.kernelOutput != oldKernelOutput) {
				if (this.eNotificationRequired()) {
					this.eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							2, oldKernelOutput,
							this.kernelOutput));
				}
			}
		}
		return this.kernelOutput;
	}

	/**
	 * Returns the stored reference as is, possibly an unresolved proxy; eGet uses it when resolve
	 * is false.
	 */
	public ApuKernelOutput basicGetKernelOutput() {
		return this.kernelOutput;
	}

	public NotificationChain basicSetKernelOutput(final ApuKernelOutput newKernelOutput,
			NotificationChain msgs) {
		// Changes only this side of the link; setKernelOutput and eInverseAdd handle the output's
		// feature 4.
		final ApuKernelOutput oldKernelOutput = this.kernelOutput;
		this.kernelOutput = newKernelOutput;
		if (this.eNotificationRequired()) {
			final ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, 2,
					oldKernelOutput, newKernelOutput);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
		}
		return msgs;
	}

	@Override
	public void setKernelOutput(final ApuKernelOutput newKernelOutput) {
		// The old output is told to drop this sink from its feature 4 before the new one adds it,
		// so the old output does not keep pointing here.
		if (newKernelOutput != this.kernelOutput) {
			NotificationChain msgs = null;
			if (this.kernelOutput != null) {
				msgs = ((InternalEObject) this.kernelOutput).eInverseRemove(this,
						4, ApuKernelOutput.class, msgs);
			}
			if (newKernelOutput != null) {
				msgs = ((InternalEObject) newKernelOutput).eInverseAdd(this,
						4, ApuKernelOutput.class, msgs);
			}
			msgs = this.basicSetKernelOutput(newKernelOutput, msgs);
			if (msgs != null) {
				msgs.dispatch();
			}
		} else if (this.eNotificationRequired()) {
			this.eNotify(
					new ENotificationImpl(this, Notification.SET,
							2, newKernelOutput,
							newKernelOutput));
		}
	}

	@Override
	public ApuNode getNode() {
		return this.getGraph();
	}

	public String getAlias() {
		return this.getName();
	}

	@Override
	public NotificationChain eInverseAdd(final InternalEObject otherEnd, final int featureID,
			NotificationChain msgs) {
		switch (featureID) {
		// Called when a graph takes this sink; leaving the previous container first keeps a single
		// owner.
		case 1:
			if (this.eInternalContainer() != null) {
				msgs = this.eBasicRemoveFromContainer(msgs);
			}
			return this.basicSetGraph((ApuGraph) otherEnd, msgs);
		case 2:
			// Called when a kernel output links to this sink; the previously linked output is
			// unlinked so it stops pointing here.
			if (this.kernelOutput != null) {
				msgs = ((InternalEObject) this.kernelOutput).eInverseRemove(this,
						4, ApuKernelOutput.class, msgs);
			}
			return this.basicSetKernelOutput((ApuKernelOutput) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(final InternalEObject otherEnd, final int featureID,
			final NotificationChain msgs) {
		switch (featureID) {
		case 1:
			return this.basicSetGraph(null, msgs);
		case 2:
			return this.basicSetKernelOutput(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(final NotificationChain msgs) {
		switch (this.eContainerFeatureID()) {
		case 1:
			// When held by a graph through feature 1, the graph is asked to drop this sink from
			// its feature 3.
			return this.eInternalContainer().eInverseRemove(this,
					3, ApuGraph.class, msgs);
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
				return this.getKernelOutput();
			}
			return this.basicGetKernelOutput();
		}
		return super.eGet(featureID, resolve, coreType);
	}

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
			this.setKernelOutput((ApuKernelOutput) newValue);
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
			this.setGraph((ApuGraph) null);
			return;
		case 2:
			this.setKernelOutput((ApuKernelOutput) null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case 0:
			// The name counts as set whenever it differs from NAME_EDEFAULT, null included.
			return NAME_EDEFAULT == null ? this.name != null : !NAME_EDEFAULT.equals(this.name);
		case 1:
			return this.getGraph() != null;
		case 2:
			return this.kernelOutput != null;
		}
		return super.eIsSet(featureID);
	}

	// Maps operation IDs of the inherited port/consumer interfaces onto this class's operation IDs.
	@Override
	public int eDerivedOperationID(final int baseOperationID, final Class<?> baseClass) {
		// Example: ApuPort operation 1 maps to 3, which eInvoke answers with getNode; ApuConsumer
		// operation 2 maps to 5, answered by getProducer; unlisted IDs give -1.
		if (baseClass == ApuPort.class) {
			switch (baseOperationID) {
			case 0:
				return 2;
			case 1:
				return 3;
			default:
				return -1;
			}
		}
		if (baseClass == ApuConsumer.class) {
			switch (baseOperationID) {
			case 2:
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
		// Each handled operation takes no arguments and maps to a getter; IDs other than 0, 2, 3
		// and 5 go to the superclass.
		switch (operationID) {
		case 0:
			return this.getAlias();
		case 2:
			return this.getIdentifier();
		case 3:
			return this.getNode();
		case 5:
			return this.getProducer();
		}
		return super.eInvoke(operationID, arguments);
	}

	@Override
	public String toString() {
		if (this.eIsProxy()) {
			return super.toString();
		}

		final StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(this.name);
		result.append(')');
		return result.toString();
	}

} //ApuGraphSinkImpl

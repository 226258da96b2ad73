/*
 * Implements an EMF model object for one input of a process. It holds several attributes: a name,
 * two chunk sizes stored as strings, a byte count and an image data type. It is contained by an
 * ApuProcess, owns a data descriptor and a region of interest, and links to whatever feeds it. The
 * feeder is either a program inlet or a process output, each a two-way reference kept in step
 * through eInverseAdd and eInverseRemove on the other end. Setting one feeder clears the other, so
 * getProducer sees at most one. Each change emits a SET notification only when adapters are
 * listening, and the reflective eGet, eSet, eUnset, eIsSet and eInvoke switches route numeric
 * feature and operation IDs to the typed accessors.
 */
package com.ralvelor.s32ds.gte.apuprogram.impl;

import com.ralvelor.s32ds.gte.apuflow.ApuConsumer;
import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apuflow.ApuNode;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apuflow.ApuProducer;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPort;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSource;
import com.ralvelor.s32ds.gte.apuprogram.ApuDataArgument;
import com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessIndirect;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;
import com.ralvelor.s32ds.gte.apuprogram.ApuRoi;
import com.ralvelor.s32ds.gte.apuprogram.UmatDataType;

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
 * Feature IDs used throughout: 0 data descriptor, 1 name, 2 and 3 chunk sizes, 4 byte count, 5
 * umat type, 6 containing process, 7 program inlet, 8 process output, 9 graph source, 10 indirect
 * input, 11 roi.
 */
public class ApuProcessInputImpl extends MinimalEObjectImpl.Container implements ApuProcessInput {

	/**
	 * Owned by this input: setDataDescriptor reparents it through eInverseAdd and eInverseRemove
	 * with EOPPOSITE_FEATURE_BASE minus feature 0, the form used for containment without an
	 * opposite reference.
	 */
	protected ApuDataDescriptor dataDescriptor;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * Chunk sizes are kept as text, not numbers; eIsSet compares with equals, so a chunk size
	 * explicitly set to "0" reports as unset.
	 */
	protected static final String CHUNK_SIZE_X_EDEFAULT = "0";

	protected String chunkSizeX = CHUNK_SIZE_X_EDEFAULT;

	protected static final String CHUNK_SIZE_Y_EDEFAULT = "0";

	protected String chunkSizeY = CHUNK_SIZE_Y_EDEFAULT;

	/**
	 * Nothing in this class assigns nrBytes after construction: there is no setter, and eSet and
	 * eUnset have no case 4, so those calls fall through to the superclass.
	 */
	protected static final String NR_BYTES_EDEFAULT = "1";

	protected String nrBytes = NR_BYTES_EDEFAULT;

	/**
	 * setUmatType maps a null argument back to this default, so umatType itself is never null
	 * after a set.
	 */
	protected static final UmatDataType UMAT_TYPE_EDEFAULT = UmatDataType.VSDK_CV_8UC1;

	protected UmatDataType umatType = UMAT_TYPE_EDEFAULT;

	/**
	 * Holds a resolved object or an unresolved proxy; getProgramInlet resolves it lazily, while
	 * basicGetProgramInlet returns it as stored.
	 */
	protected ApuProgramInlet programInlet;

	/**
	 * Mutually exclusive with programInlet: each basicSet clears the other when given a non-null
	 * value.
	 */
	protected ApuProcessOutput processOutput;

	/**
	 * One-way reference: setGraphSource makes no inverse calls, so the source object is never told
	 * about this input.
	 */
	protected ApuGraphSource graphSource;

	/**
	 * Two-way link whose opposite end is feature 2 of ApuProcessIndirect, as used by
	 * setIndirectInput.
	 */
	protected ApuProcessIndirect indirectInput;

	/**
	 * Owned like dataDescriptor, using EOPPOSITE_FEATURE_BASE minus 11 on the roi side.
	 */
	protected ApuRoi roi;

	protected ApuProcessInputImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ApuProgramPackage.Literals.APU_PROCESS_INPUT;
	}

	@Override
	public ApuDataDescriptor getDataDescriptor() {
		return dataDescriptor;
	}

	/**
	 * Stores the value without contacting either descriptor. It starts or extends the caller's
	 * notification chain and leaves dispatching to the caller, which lets setDataDescriptor send
	 * both ends' events in one batch.
	 */
	public NotificationChain basicSetDataDescriptor(ApuDataDescriptor newDataDescriptor,
			NotificationChain msgs) {
		ApuDataDescriptor oldDataDescriptor = dataDescriptor;
		dataDescriptor = newDataDescriptor;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					0,
					oldDataDescriptor, newDataDescriptor);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setDataDescriptor(ApuDataDescriptor newDataDescriptor) {
		// Identity check, not equals. Passing the current descriptor skips all inverse calls and
		// only emits a "touch" SET whose old and new values are the same.
		if (newDataDescriptor != dataDescriptor) {
			NotificationChain msgs = null;
			if (dataDescriptor != null)
				msgs = ((InternalEObject) dataDescriptor).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - 0,
						null, msgs);
			if (newDataDescriptor != null)
				msgs = ((InternalEObject) newDataDescriptor).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - 0,
						null, msgs);
			// Order matters: the old descriptor is detached and the new one attached before the
			// field changes, and the combined chain is dispatched once, so listeners see a
			// consistent state.
			msgs = basicSetDataDescriptor(newDataDescriptor, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					0,
					newDataDescriptor, newDataDescriptor));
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
			eNotify(new ENotificationImpl(this, Notification.SET,
					1, oldName, name));
	}

	/**
	 * Tries the inlet first and falls back to the process output, which may also be null when
	 * nothing feeds this input. Because the two are exclusive, the order only decides which getter
	 * resolves a proxy.
	 */
	@Override
	public ApuProducer getProducer() {
		ApuProgramInlet programInlet = getProgramInlet();
		if (programInlet != null)
			return programInlet;
		return getProcessOutput();
	}

	@Override
	public ApuProcess getProcess() {
		// eInternalContainer can be any container, so it is returned only when the containing
		// feature is 6; an input held under another feature yields null here.
		if (eContainerFeatureID() != 6)
			return null;
		return (ApuProcess) eInternalContainer();
	}

	public NotificationChain basicSetProcess(ApuProcess newProcess,
			NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject) newProcess,
				6, msgs);
		return msgs;
	}

	@Override
	public void setProcess(ApuProcess newProcess) {
		// Also acts when the container object is unchanged but holds this input under a different
		// feature than 6, so the move is still recorded under the process feature.
		if (newProcess != eInternalContainer()
				|| (eContainerFeatureID() != 6 && newProcess != null)) {
			// Rejects moving this input under one of its own descendants, which would form a
			// containment cycle.
			if (EcoreUtil.isAncestor(this, newProcess))
				throw new IllegalArgumentException(
						"Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			// Feature 4 on the ApuProcess side is the list that receives this input; that call
			// keeps the process's list and this container link in step.
			if (newProcess != null)
				msgs = ((InternalEObject) newProcess).eInverseAdd(this,
						4, ApuProcess.class, msgs);
			msgs = basicSetProcess(newProcess, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					6, newProcess, newProcess));
	}

	@Override
	public ApuProgramInlet getProgramInlet() {
		// On first access after loading, a proxy is swapped for the real object and a RESOLVE
		// notification records the swap. If resolution fails, the proxy is kept and no event
		// fires.
		if (programInlet != null && programInlet.eIsProxy()) {
			InternalEObject oldProgramInlet = (InternalEObject) programInlet;
			programInlet = (ApuProgramInlet) eResolveProxy(oldProgramInlet);
			if (programInlet != oldProgramInlet) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							7,
							oldProgramInlet, programInlet));
			}
		}
		return programInlet;
	}

	public ApuProgramInlet basicGetProgramInlet() {
		return programInlet;
	}

	public NotificationChain basicSetProgramInlet(ApuProgramInlet newProgramInlet,
			NotificationChain msgs) {
		// an input is fed either by a program inlet or by a process output, never both
		if (newProgramInlet != null) setProcessOutput(null);
		// Any process output is cleared through its full setter, so its removal event is
		// dispatched on its own before this inlet's notification joins the caller's chain. Since a
		// null argument skips the clearing, basicSetProgramInlet(null) never recurses.
		ApuProgramInlet oldProgramInlet = programInlet;
		programInlet = newProgramInlet;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					7,
					oldProgramInlet, newProgramInlet);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setProgramInlet(ApuProgramInlet newProgramInlet) {
		// Feature 2 on ApuProgramInlet is the reference back to this input; the old inlet is told
		// to drop it before the new one adds it.
		if (newProgramInlet != programInlet) {
			NotificationChain msgs = null;
			if (programInlet != null)
				msgs = ((InternalEObject) programInlet).eInverseRemove(this,
						2,
						ApuProgramInlet.class, msgs);
			if (newProgramInlet != null)
				msgs = ((InternalEObject) newProgramInlet).eInverseAdd(this,
						2,
						ApuProgramInlet.class, msgs);
			msgs = basicSetProgramInlet(newProgramInlet, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					7, newProgramInlet,
					newProgramInlet));
	}

	@Override
	public ApuProcessOutput getProcessOutput() {
		if (processOutput != null && processOutput.eIsProxy()) {
			InternalEObject oldOutput = (InternalEObject) processOutput;
			processOutput = (ApuProcessOutput) eResolveProxy(oldOutput);
			if (processOutput != oldOutput) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							8, oldOutput,
							processOutput));
			}
		}
		return processOutput;
	}

	public ApuProcessOutput basicGetProcessOutput() {
		return processOutput;
	}

	public NotificationChain basicSetProcessOutput(ApuProcessOutput newOutput,
			NotificationChain msgs) {
		// Mirror of basicSetProgramInlet. For example, setProcessOutput(o) while inlet i is set
		// first calls o.eInverseAdd, then setProgramInlet(null), which tells i to remove this
		// input. It then calls basicSetProgramInlet(null), which stops there because its argument
		// is null.
		if (newOutput != null) setProgramInlet(null);
		ApuProcessOutput oldOutput = processOutput;
		processOutput = newOutput;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, 8,
					oldOutput, newOutput);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setProcessOutput(ApuProcessOutput newOutput) {
		if (newOutput != processOutput) {
			NotificationChain msgs = null;
			// Feature 4 on ApuProcessOutput is its reference back to the inputs it feeds.
			if (processOutput != null)
				msgs = ((InternalEObject) processOutput).eInverseRemove(this,
						4,
						ApuProcessOutput.class, msgs);
			if (newOutput != null)
				msgs = ((InternalEObject) newOutput).eInverseAdd(this,
						4,
						ApuProcessOutput.class, msgs);
			msgs = basicSetProcessOutput(newOutput, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					8, newOutput, newOutput));
	}

	@Override
	public ApuGraphSource getGraphSource() {
		if (graphSource != null && graphSource.eIsProxy()) {
			InternalEObject oldGraphSource = (InternalEObject) graphSource;
			graphSource = (ApuGraphSource) eResolveProxy(oldGraphSource);
			if (graphSource != oldGraphSource) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							9,
							oldGraphSource, graphSource));
			}
		}
		return graphSource;
	}

	public ApuGraphSource basicGetGraphSource() {
		return graphSource;
	}

	@Override
	public void setGraphSource(ApuGraphSource newGraphSource) {
		// There is no same-value check here, so reassigning the current source still sends a SET
		// with equal old and new values.
		ApuGraphSource oldGraphSource = graphSource;
		graphSource = newGraphSource;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					9, oldGraphSource,
					graphSource));
	}

	@Override
	public String getChunkSizeX() {
		return chunkSizeX;
	}

	@Override
	public void setChunkSizeX(String newChunkSizeX) {
		String oldChunkSizeX = chunkSizeX;
		chunkSizeX = newChunkSizeX;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					2, oldChunkSizeX,
					chunkSizeX));
	}

	@Override
	public String getChunkSizeY() {
		return chunkSizeY;
	}

	@Override
	public void setChunkSizeY(String newChunkSizeY) {
		String oldChunkSizeY = chunkSizeY;
		chunkSizeY = newChunkSizeY;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					3, oldChunkSizeY,
					chunkSizeY));
	}

	@Override
	public String getNrBytes() {
		return nrBytes;
	}

	@Override
	public UmatDataType getUmatType() {
		return umatType;
	}

	@Override
	public void setUmatType(UmatDataType newUmatType) {
		UmatDataType oldUmatType = umatType;
		// A null argument is replaced by the default, so the notification reports VSDK_CV_8UC1 as
		// the new value rather than null.
		umatType = newUmatType == null ? UMAT_TYPE_EDEFAULT : newUmatType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					5, oldUmatType,
					umatType));
	}

	@Override
	public ApuProcessIndirect getIndirectInput() {
		return indirectInput;
	}

	public NotificationChain basicSetIndirectInput(ApuProcessIndirect newIndirectInput,
			NotificationChain msgs) {
		ApuProcessIndirect oldIndirectInput = indirectInput;
		indirectInput = newIndirectInput;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					10,
					oldIndirectInput, newIndirectInput);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setIndirectInput(ApuProcessIndirect newIndirectInput) {
		// Same detach, attach, store, dispatch sequence as setProgramInlet, using feature 2 on
		// ApuProcessIndirect as the opposite end.
		if (newIndirectInput != indirectInput) {
			NotificationChain msgs = null;
			if (indirectInput != null)
				msgs = ((InternalEObject) indirectInput).eInverseRemove(this,
						2,
						ApuProcessIndirect.class, msgs);
			if (newIndirectInput != null)
				msgs = ((InternalEObject) newIndirectInput).eInverseAdd(this,
						2,
						ApuProcessIndirect.class, msgs);
			msgs = basicSetIndirectInput(newIndirectInput, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					10,
					newIndirectInput, newIndirectInput));
	}

	@Override
	public ApuRoi getRoi() {
		return roi;
	}

	public NotificationChain basicSetRoi(ApuRoi newRoi, NotificationChain msgs) {
		ApuRoi oldRoi = roi;
		roi = newRoi;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, 11, oldRoi,
					newRoi);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setRoi(ApuRoi newRoi) {
		// Like setDataDescriptor, this reparents the roi as an owned child and dispatches both
		// ends' events together.
		if (newRoi != roi) {
			NotificationChain msgs = null;
			if (roi != null)
				msgs = ((InternalEObject) roi).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - 11,
						null, msgs);
			if (newRoi != null)
				msgs = ((InternalEObject) newRoi).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - 11,
						null, msgs);
			msgs = basicSetRoi(newRoi, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					11, newRoi, newRoi));
	}

	/**
	 * getGraphPort and getDefinition both return the graph source through the resolving getter, so
	 * either call may replace a proxy in graphSource.
	 */
	@Override
	public ApuGraphPort getGraphPort() {
		return getGraphSource();
	}

	@Override
	public String getIdentifier() {
		return getName();
	}

	@Override
	public ApuNode getNode() {
		return getProcess();
	}

	public ApuDefinition getDefinition() {
		return getGraphSource();
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID,
			NotificationChain msgs) {
		// Called when the other end starts the link. Each case first detaches this input from its
		// previous partner, so an input never stays registered with two inlets, outputs or
		// processes at once.
		switch (featureID) {
			case 6:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetProcess((ApuProcess) otherEnd, msgs);
			case 7:
				if (programInlet != null)
					msgs = ((InternalEObject) programInlet).eInverseRemove(this,
							2,
							ApuProgramInlet.class, msgs);
				// basicSetProgramInlet also clears any process output, so an inlet adding this
				// input from its side still enforces the exclusivity.
				return basicSetProgramInlet((ApuProgramInlet) otherEnd, msgs);
			case 8:
				if (processOutput != null)
					msgs = ((InternalEObject) processOutput).eInverseRemove(this,
							4,
							ApuProcessOutput.class, msgs);
				return basicSetProcessOutput((ApuProcessOutput) otherEnd, msgs);
			case 10:
				if (indirectInput != null)
					msgs = ((InternalEObject) indirectInput).eInverseRemove(this,
							EOPPOSITE_FEATURE_BASE - 10,
							null, msgs);
				return basicSetIndirectInput((ApuProcessIndirect) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
			NotificationChain msgs) {
		// Called when the other end drops the link. Each case only clears the local field without
		// calling back, since the other side has already updated itself.
		switch (featureID) {
			case 0:
				return basicSetDataDescriptor(null, msgs);
			case 6:
				return basicSetProcess(null, msgs);
			case 7:
				return basicSetProgramInlet(null, msgs);
			case 8:
				return basicSetProcessOutput(null, msgs);
			case 10:
				return basicSetIndirectInput(null, msgs);
			case 11:
				return basicSetRoi(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		// When held as a process input, leaving the container must also remove this input from the
		// process's feature 4 list.
		switch (eContainerFeatureID()) {
			case 6:
				return eInternalContainer().eInverseRemove(this,
						4, ApuProcess.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// For features 7, 8 and 9, resolve=false returns the stored field, which may still be a
		// proxy; other references have no proxy handling here.
		switch (featureID) {
			case 0:
				return getDataDescriptor();
			case 1:
				return getName();
			case 2:
				return getChunkSizeX();
			case 3:
				return getChunkSizeY();
			case 4:
				return getNrBytes();
			case 5:
				return getUmatType();
			case 6:
				return getProcess();
			case 7:
				if (resolve) return getProgramInlet();
				return basicGetProgramInlet();
			case 8:
				if (resolve) return getProcessOutput();
				return basicGetProcessOutput();
			case 9:
				if (resolve) return getGraphSource();
				return basicGetGraphSource();
			case 10:
				return getIndirectInput();
			case 11:
				return getRoi();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// There is no case 4, so the byte count cannot be changed through this switch.
		switch (featureID) {
			case 0:
				setDataDescriptor((ApuDataDescriptor) newValue);
				return;
			case 1:
				setName((String) newValue);
				return;
			case 2:
				setChunkSizeX((String) newValue);
				return;
			case 3:
				setChunkSizeY((String) newValue);
				return;
			case 5:
				setUmatType((UmatDataType) newValue);
				return;
			case 6:
				setProcess((ApuProcess) newValue);
				return;
			case 7:
				setProgramInlet((ApuProgramInlet) newValue);
				return;
			case 8:
				setProcessOutput((ApuProcessOutput) newValue);
				return;
			case 9:
				setGraphSource((ApuGraphSource) newValue);
				return;
			case 10:
				setIndirectInput((ApuProcessIndirect) newValue);
				return;
			case 11:
				setRoi((ApuRoi) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Restores each attribute to its declared default; for references it sets null, which also
		// detaches the other end through the normal setter.
		switch (featureID) {
			case 0:
				setDataDescriptor((ApuDataDescriptor) null);
				return;
			case 1:
				setName(NAME_EDEFAULT);
				return;
			case 2:
				setChunkSizeX(CHUNK_SIZE_X_EDEFAULT);
				return;
			case 3:
				setChunkSizeY(CHUNK_SIZE_Y_EDEFAULT);
				return;
			case 5:
				setUmatType(UMAT_TYPE_EDEFAULT);
				return;
			case 6:
				setProcess((ApuProcess) null);
				return;
			case 7:
				setProgramInlet((ApuProgramInlet) null);
				return;
			case 8:
				setProcessOutput((ApuProcessOutput) null);
				return;
			case 9:
				setGraphSource((ApuGraphSource) null);
				return;
			case 10:
				setIndirectInput((ApuProcessIndirect) null);
				return;
			case 11:
				setRoi((ApuRoi) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Case 6 asks getProcess rather than testing the container field, so a container reached
		// through another feature counts as unset.
		switch (featureID) {
			case 0:
				return dataDescriptor != null;
			case 1:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 2:
				return CHUNK_SIZE_X_EDEFAULT == null ? chunkSizeX != null
						: !CHUNK_SIZE_X_EDEFAULT.equals(chunkSizeX);
			case 3:
				return CHUNK_SIZE_Y_EDEFAULT == null ? chunkSizeY != null
						: !CHUNK_SIZE_Y_EDEFAULT.equals(chunkSizeY);
			case 4:
				return NR_BYTES_EDEFAULT == null ? nrBytes != null
						: !NR_BYTES_EDEFAULT.equals(nrBytes);
			case 5:
				return umatType != UMAT_TYPE_EDEFAULT;
			case 6:
				return getProcess() != null;
			case 7:
				return programInlet != null;
			case 8:
				return processOutput != null;
			case 9:
				return graphSource != null;
			case 10:
				return indirectInput != null;
			case 11:
				return roi != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Only the data descriptor maps onto an inherited structural feature, ApuDataArgument
		// feature 0. ApuPort and ApuConsumer contribute none, so they return -1.
		if (baseClass == ApuPort.class) {
			switch (derivedFeatureID) {
				default:
					return -1;
			}
		}
		if (baseClass == ApuDataArgument.class) {
			switch (derivedFeatureID) {
				case 0:
					return 0;
				default:
					return -1;
			}
		}
		if (baseClass == ApuConsumer.class) {
			switch (derivedFeatureID) {
				default:
					return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == ApuPort.class) {
			switch (baseFeatureID) {
				default:
					return -1;
			}
		}
		if (baseClass == ApuDataArgument.class) {
			switch (baseFeatureID) {
				case 0:
					return 0;
				default:
					return -1;
			}
		}
		if (baseClass == ApuConsumer.class) {
			switch (baseFeatureID) {
				default:
					return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public int eDerivedOperationID(int baseOperationID, Class<?> baseClass) {
		// Maps inherited operation IDs to local ones: ApuPort 0 and 1 become 1 (getIdentifier) and
		// 2 (getNode), and ApuConsumer 2 becomes 5 (getProducer).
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
		if (baseClass == ApuDataArgument.class) {
			switch (baseOperationID) {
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
	public Object eInvoke(int operationID, EList<?> arguments) throws InvocationTargetException {
		// Operation ID 3 has no case here and is passed to the superclass.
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
				return getProducer();
		}
		return super.eInvoke(operationID, arguments);
	}

	@Override
	public String toString() {
		// A proxy prints only its base form; otherwise only the attribute values are appended,
		// never the referenced objects.
		if (eIsProxy()) return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: "); //$NON-NLS-1$
		result.append(name);
		result.append(", chunkSizeX: "); //$NON-NLS-1$
		result.append(chunkSizeX);
		result.append(", chunkSizeY: "); //$NON-NLS-1$
		result.append(chunkSizeY);
		result.append(", nrBytes: "); //$NON-NLS-1$
		result.append(nrBytes);
		result.append(", umatType: "); //$NON-NLS-1$
		result.append(umatType);
		result.append(')');
		return result.toString();
	}

} //ApuProcessInputImpl

/*
 * Holds one transfer entry of an EMF model: a name, two reference lists linking it to source
 * channels and target buffers, and four settings kept as strings with text defaults. Each plain
 * attribute has a getter and a setter that notifies attached adapters. Both lists are built on
 * first access and keep the opposite ends in the channel and buffer objects in step. The
 * reflective methods eGet, eSet, eUnset and eIsSet dispatch on feature numbers 0 to 6, which must
 * match the numbers used in notifications and list constructors, while eInverseAdd and
 * eInverseRemove let the opposite objects update the lists here.
 */
package com.ralvelor.s32ds.gte.isp.impl;

import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspChannel;
import com.ralvelor.s32ds.gte.isp.IspFdmaTransfer;
import com.ralvelor.s32ds.gte.isp.IspPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class IspFdmaTransferImpl extends MinimalEObjectImpl.Container implements IspFdmaTransfer {
	
	// attributes

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * Stays null until getSource first runs; eIsSet reads the field directly, so an untouched list
	 * counts as unset without being created.
	 */
	protected EList<IspChannel> source;

	protected EList<IspBuffer> target;

	/**
	 * The four settings are kept as text, so eIsSet compares strings: nrFirstLine set to "00"
	 * counts as set even though it reads like the default "0".
	 */
	protected static final String NR_LINES_START_PROCESSING_EDEFAULT = "1";

	protected String nrLinesStartProcessing = NR_LINES_START_PROCESSING_EDEFAULT;

	protected static final String NR_FIRST_LINE_EDEFAULT = "0";

	protected String nrFirstLine = NR_FIRST_LINE_EDEFAULT;

	protected static final String LINE_INCREMENT_EDEFAULT = "1";

	protected String lineIncrement = LINE_INCREMENT_EDEFAULT;

	protected static final String NR_PIXELS_TO_TRANSFER_EDEFAULT = "0";

	protected String nrPixelsToTransfer = NR_PIXELS_TO_TRANSFER_EDEFAULT;

	// constructors
	protected IspFdmaTransferImpl() {
		super();
	}

	// methods
	@Override
	protected EClass eStaticClass() {
		return IspPackage.Literals.ISP_FDMA_TRANSFER;
	}

	public String getName() {
		return name;
	}

	/**
	 * Stores the value first, then builds a SET notification with old and new values for feature 0
	 * only when some adapter is listening, so unobserved objects skip that allocation.
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldName, name));
	}

	public EList<IspChannel> getSource() {
		// Bound to feature 1 here and to feature 2 on IspChannel, so adding a channel also sets
		// that channel's back reference, and proxies in the list are resolved when elements are
		// read.
		if (source == null) {
			// inverse end is feature 2 of the channel
			source = new EObjectWithInverseResolvingEList<IspChannel>(IspChannel.class, this,
					1, 2);
		}
		return source;
	}

	public EList<IspBuffer> getTarget() {
		// The ManyInverse variant is used because feature 9 on IspBuffer is itself many-valued, so
		// adding a buffer here adds this transfer to the buffer's list instead of overwriting a
		// single reference.
		if (target == null) {
			// inverse end is feature 9 of the buffer
			target = new EObjectWithInverseResolvingEList.ManyInverse<IspBuffer>(IspBuffer.class, this,
					2, 9);
		}
		return target;
	}

	public String getNrLinesStartProcessing() {
		return nrLinesStartProcessing;
	}

	public void setNrLinesStartProcessing(String newNrLinesStartProcessing) {
		String oldNrLinesStartProcessing = nrLinesStartProcessing;
		nrLinesStartProcessing = newNrLinesStartProcessing;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldNrLinesStartProcessing, nrLinesStartProcessing));
	}

	public String getNrFirstLine() {
		return nrFirstLine;
	}

	public void setNrFirstLine(String newNrFirstLine) {
		String oldNrFirstLine = nrFirstLine;
		nrFirstLine = newNrFirstLine;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldNrFirstLine, nrFirstLine));
	}

	public String getLineIncrement() {
		return lineIncrement;
	}

	public void setLineIncrement(String newLineIncrement) {
		String oldLineIncrement = lineIncrement;
		lineIncrement = newLineIncrement;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldLineIncrement, lineIncrement));
	}

	public String getNrPixelsToTransfer() {
		return nrPixelsToTransfer;
	}

	public void setNrPixelsToTransfer(String newNrPixelsToTransfer) {
		String oldNrPixelsToTransfer = nrPixelsToTransfer;
		nrPixelsToTransfer = newNrPixelsToTransfer;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldNrPixelsToTransfer, nrPixelsToTransfer));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Called by a channel or buffer when its side of the link changes; basicAdd inserts
		// without calling back into the other object, which would otherwise bounce between the two
		// ends.
		switch (featureID) {
		case 1:
			return ((InternalEList<InternalEObject>) (InternalEList<?>) getSource()).basicAdd(otherEnd, msgs);
		case 2:
			return ((InternalEList<InternalEObject>) (InternalEList<?>) getTarget()).basicAdd(otherEnd, msgs);
		}
		// Feature numbers with no inverse here are passed to the base class.
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Mirror of eInverseAdd: basicRemove drops the element without calling back into the other
		// end.
		switch (featureID) {
		case 1:
			return ((InternalEList<?>) getSource()).basicRemove(otherEnd, msgs);
		case 2:
			return ((InternalEList<?>) getTarget()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getName();
		case 1:
			return getSource();
		case 2:
			return getTarget();
		case 3:
			return getNrLinesStartProcessing();
		case 4:
			return getNrFirstLine();
		case 5:
			return getLineIncrement();
		case 6:
			return getNrPixelsToTransfer();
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
			// Replacing a list is clear then addAll, so each old channel first loses its back
			// reference and each new one gains it; newValue must be a Collection.
			getSource().clear();
			getSource().addAll((Collection<? extends IspChannel>) newValue);
			return;
		case 2:
			getTarget().clear();
			getTarget().addAll((Collection<? extends IspBuffer>) newValue);
			return;
		case 3:
			setNrLinesStartProcessing((String) newValue);
			return;
		case 4:
			setNrFirstLine((String) newValue);
			return;
		case 5:
			setLineIncrement((String) newValue);
			return;
		case 6:
			setNrPixelsToTransfer((String) newValue);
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
			// Unsetting a reference list just empties it, which also clears the opposite ends of
			// the removed elements.
			getSource().clear();
			return;
		case 2:
			getTarget().clear();
			return;
		case 3:
			setNrLinesStartProcessing(NR_LINES_START_PROCESSING_EDEFAULT);
			return;
		case 4:
			setNrFirstLine(NR_FIRST_LINE_EDEFAULT);
			return;
		case 5:
			setLineIncrement(LINE_INCREMENT_EDEFAULT);
			return;
		case 6:
			setNrPixelsToTransfer(NR_PIXELS_TO_TRANSFER_EDEFAULT);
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
			// A list counts as set only when it exists and holds at least one element.
			return source != null && !source.isEmpty();
		case 2:
			return target != null && !target.isEmpty();
		case 3:
			// None of these defaults is null, so each check is a string comparison with its
			// default; lineIncrement "1" gives false, while "2" or null gives true.
			return NR_LINES_START_PROCESSING_EDEFAULT == null ? nrLinesStartProcessing != null : !NR_LINES_START_PROCESSING_EDEFAULT.equals(nrLinesStartProcessing);
		case 4:
			return NR_FIRST_LINE_EDEFAULT == null ? nrFirstLine != null : !NR_FIRST_LINE_EDEFAULT.equals(nrFirstLine);
		case 5:
			return LINE_INCREMENT_EDEFAULT == null ? lineIncrement != null : !LINE_INCREMENT_EDEFAULT.equals(lineIncrement);
		case 6:
			return NR_PIXELS_TO_TRANSFER_EDEFAULT == null ? nrPixelsToTransfer != null : !NR_PIXELS_TO_TRANSFER_EDEFAULT.equals(nrPixelsToTransfer);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		// Only the five string attributes are printed; the source and target lists are left out,
		// and a proxy prints just the base text.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", nrLinesStartProcessing: ");
		result.append(nrLinesStartProcessing);
		result.append(", nrFirstLine: ");
		result.append(nrFirstLine);
		result.append(", lineIncrement: ");
		result.append(lineIncrement);
		result.append(", nrPixelsToTransfer: ");
		result.append(nrPixelsToTransfer);
		result.append(')');
		return result.toString();
	}

} //IspFdmaTransferImpl

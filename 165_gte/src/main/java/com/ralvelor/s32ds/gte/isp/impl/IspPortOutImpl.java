package com.ralvelor.s32ds.gte.isp.impl;

import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspEngine;
import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.gte.isp.IspPortOut;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>IspPortOut</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class IspPortOutImpl extends IspPortImpl implements IspPortOut {
	protected static final int INDEX_EDEFAULT = 0;

	protected int index = INDEX_EDEFAULT;

	protected static final String NR_PIXELS_TO_TRANSFER_EDEFAULT = "0";

	protected String nrPixelsToTransfer = NR_PIXELS_TO_TRANSFER_EDEFAULT;

	protected static final String OFFSET_EDEFAULT = "0";

	protected String offset = OFFSET_EDEFAULT;

	protected IspBuffer buffer;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected IspPortOutImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IspPackage.Literals.ISP_PORT_OUT;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public void setIndex(int newIndex) {
		int oldIndex = index;
		index = newIndex;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldIndex, index));
	}

	@Override
	public String getNrPixelsToTransfer() {
		return nrPixelsToTransfer;
	}

	@Override
	public void setNrPixelsToTransfer(String newNrPixelsToTransfer) {
		String oldNrPixelsToTransfer = nrPixelsToTransfer;
		nrPixelsToTransfer = newNrPixelsToTransfer;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldNrPixelsToTransfer, nrPixelsToTransfer));
	}

	@Override
	public String getOffset() {
		return offset;
	}

	@Override
	public void setOffset(String newOffset) {
		String oldOffset = offset;
		offset = newOffset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldOffset, offset));
	}

	@Override
	public IspEngine getContainingNode() {
		if (eContainerFeatureID() != 4) return null;
		return (IspEngine) eInternalContainer();
	}

	public NotificationChain basicSetContainingNode(IspEngine newContainingNode, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject) newContainingNode, 4, msgs);
		return msgs;
	}

	public void setContainingNode(IspEngine newContainingNode) {
		if (newContainingNode != eInternalContainer() || (eContainerFeatureID() != 4 && newContainingNode != null)) {
			if (EcoreUtil.isAncestor(this, newContainingNode))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newContainingNode != null)
				msgs = ((InternalEObject) newContainingNode).eInverseAdd(this, 3, IspEngine.class, msgs);
			msgs = basicSetContainingNode(newContainingNode, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newContainingNode, newContainingNode));
	}

	@Override
	public IspBuffer getBuffer() {
		if (buffer != null && buffer.eIsProxy()) {
			InternalEObject oldBuffer = (InternalEObject) buffer;
			buffer = (IspBuffer) eResolveProxy(oldBuffer);
			if (buffer != oldBuffer) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 5, oldBuffer, buffer));
			}
		}
		return buffer;
	}

	public IspBuffer basicGetBuffer() {
		return buffer;
	}

	public NotificationChain basicSetBuffer(IspBuffer newBuffer, NotificationChain msgs) {
		IspBuffer oldBuffer = buffer;
		buffer = newBuffer;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldBuffer, newBuffer);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setBuffer(IspBuffer newBuffer) {
		if (newBuffer != buffer) {
			NotificationChain msgs = null;
			if (buffer != null)
				msgs = ((InternalEObject) buffer).eInverseRemove(this, 10, IspBuffer.class, msgs);
			if (newBuffer != null)
				msgs = ((InternalEObject) newBuffer).eInverseAdd(this, 10, IspBuffer.class, msgs);
			msgs = basicSetBuffer(newBuffer, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newBuffer, newBuffer));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetContainingNode((IspEngine) otherEnd, msgs);
			case 5:
				if (buffer != null)
					msgs = ((InternalEObject) buffer).eInverseRemove(this, 10, IspBuffer.class, msgs);
				return basicSetBuffer((IspBuffer) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				return basicSetContainingNode(null, msgs);
			case 5:
				return basicSetBuffer(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 4:
				return eInternalContainer().eInverseRemove(this, 3, IspEngine.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getIndex();
			case 2:
				return getNrPixelsToTransfer();
			case 3:
				return getOffset();
			case 4:
				return getContainingNode();
			case 5:
				if (resolve) return getBuffer();
				return basicGetBuffer();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setIndex((Integer) newValue);
				return;
			case 2:
				setNrPixelsToTransfer((String) newValue);
				return;
			case 3:
				setOffset((String) newValue);
				return;
			case 5:
				setBuffer((IspBuffer) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setIndex(INDEX_EDEFAULT);
				return;
			case 2:
				setNrPixelsToTransfer(NR_PIXELS_TO_TRANSFER_EDEFAULT);
				return;
			case 3:
				setOffset(OFFSET_EDEFAULT);
				return;
			case 5:
				setBuffer((IspBuffer) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return index != INDEX_EDEFAULT;
			case 2:
				return NR_PIXELS_TO_TRANSFER_EDEFAULT == null ? nrPixelsToTransfer != null : !NR_PIXELS_TO_TRANSFER_EDEFAULT.equals(nrPixelsToTransfer);
			case 3:
				return OFFSET_EDEFAULT == null ? offset != null : !OFFSET_EDEFAULT.equals(offset);
			case 4:
				return getContainingNode() != null;
			case 5:
				return buffer != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (index: ");
		result.append(index);
		result.append(", nrPixelsToTransfer: ");
		result.append(nrPixelsToTransfer);
		result.append(", offset: ");
		result.append(offset);
		result.append(')');
		return result.toString();
	}
} //IspPortOutImpl

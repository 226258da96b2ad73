package com.ralvelor.s32ds.gte.isp.impl;

import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspChannel;
import com.ralvelor.s32ds.gte.isp.IspFdmaTransfer;
import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.gte.isp.IspPortIn;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Channel</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspChannelImpl#getNumber <em>Number</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspChannelImpl#getBuffer <em>Buffer</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspChannelImpl#getFdma <em>Fdma</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspChannelImpl#getBufferToNode <em>Buffer To Node</em>}</li>
 * </ul>
 *
 * @generated
 */
public class IspChannelImpl extends MinimalEObjectImpl.Container implements IspChannel {
	/**
	 * The default value of the '{@link #getNumber() <em>Number</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getNumber()
	 * @generated
	 * @ordered
	 */
	protected static final int NUMBER_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getNumber() <em>Number</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getNumber()
	 * @generated
	 * @ordered
	 */
	protected int number = NUMBER_EDEFAULT;

	/**
	 * The cached value of the '{@link #getFdma() <em>Fdma</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFdma()
	 * @generated
	 * @ordered
	 */
	protected IspFdmaTransfer fdma;

	/**
	 * The cached value of the '{@link #getBufferToNode() <em>Buffer To Node</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getBufferToNode()
	 * @generated
	 * @ordered
	 */
	protected IspPortIn bufferToNode;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected IspChannelImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IspPackage.Literals.ISP_CHANNEL;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setNumber(int newNumber) {
		int oldNumber = number;
		number = newNumber;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IspPackage.ISP_CHANNEL__NUMBER, oldNumber, number));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public IspBuffer getBuffer() {
		if (eContainerFeatureID() != IspPackage.ISP_CHANNEL__BUFFER)
			return null;
		return (IspBuffer)eInternalContainer();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public IspFdmaTransfer getFdma() {
		if (fdma != null && fdma.eIsProxy()) {
			InternalEObject oldFdma = (InternalEObject)fdma;
			fdma = (IspFdmaTransfer)eResolveProxy(oldFdma);
			if (fdma != oldFdma) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, IspPackage.ISP_CHANNEL__FDMA, oldFdma, fdma));
			}
		}
		return fdma;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public IspFdmaTransfer basicGetFdma() {
		return fdma;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetFdma(IspFdmaTransfer newFdma, NotificationChain msgs) {
		IspFdmaTransfer oldFdma = fdma;
		fdma = newFdma;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IspPackage.ISP_CHANNEL__FDMA, oldFdma, newFdma);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setFdma(IspFdmaTransfer newFdma) {
		if (newFdma != fdma) {
			NotificationChain msgs = null;
			if (fdma != null)
				msgs = ((InternalEObject)fdma).eInverseRemove(this, 1, IspFdmaTransfer.class, msgs);
			if (newFdma != null)
				msgs = ((InternalEObject)newFdma).eInverseAdd(this, 1, IspFdmaTransfer.class, msgs);
			msgs = basicSetFdma(newFdma, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IspPackage.ISP_CHANNEL__FDMA, newFdma, newFdma));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public IspPortIn getBufferToNode() {
		if (bufferToNode != null && bufferToNode.eIsProxy()) {
			InternalEObject oldBufferToNode = (InternalEObject)bufferToNode;
			bufferToNode = (IspPortIn)eResolveProxy(oldBufferToNode);
			if (bufferToNode != oldBufferToNode) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, IspPackage.ISP_CHANNEL__BUFFER_TO_NODE, oldBufferToNode, bufferToNode));
			}
		}
		return bufferToNode;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public IspPortIn basicGetBufferToNode() {
		return bufferToNode;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetBufferToNode(IspPortIn newBufferToNode, NotificationChain msgs) {
		IspPortIn oldBufferToNode = bufferToNode;
		bufferToNode = newBufferToNode;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IspPackage.ISP_CHANNEL__BUFFER_TO_NODE, oldBufferToNode, newBufferToNode);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setBufferToNode(IspPortIn newBufferToNode) {
		if (newBufferToNode != bufferToNode) {
			NotificationChain msgs = null;
			if (bufferToNode != null)
				msgs = ((InternalEObject)bufferToNode).eInverseRemove(this, 10, IspPortIn.class, msgs);
			if (newBufferToNode != null)
				msgs = ((InternalEObject)newBufferToNode).eInverseAdd(this, 10, IspPortIn.class, msgs);
			msgs = basicSetBufferToNode(newBufferToNode, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IspPackage.ISP_CHANNEL__BUFFER_TO_NODE, newBufferToNode, newBufferToNode));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IspPackage.ISP_CHANNEL__BUFFER:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return eBasicSetContainer(otherEnd, IspPackage.ISP_CHANNEL__BUFFER, msgs);
			case IspPackage.ISP_CHANNEL__FDMA:
				if (fdma != null)
					msgs = ((InternalEObject)fdma).eInverseRemove(this, 1, IspFdmaTransfer.class, msgs);
				return basicSetFdma((IspFdmaTransfer)otherEnd, msgs);
			case IspPackage.ISP_CHANNEL__BUFFER_TO_NODE:
				if (bufferToNode != null)
					msgs = ((InternalEObject)bufferToNode).eInverseRemove(this, 10, IspPortIn.class, msgs);
				return basicSetBufferToNode((IspPortIn)otherEnd, msgs);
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
			case IspPackage.ISP_CHANNEL__BUFFER:
				return eBasicSetContainer(null, IspPackage.ISP_CHANNEL__BUFFER, msgs);
			case IspPackage.ISP_CHANNEL__FDMA:
				return basicSetFdma(null, msgs);
			case IspPackage.ISP_CHANNEL__BUFFER_TO_NODE:
				return basicSetBufferToNode(null, msgs);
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
			case IspPackage.ISP_CHANNEL__BUFFER:
				return eInternalContainer().eInverseRemove(this, IspPackage.ISP_BUFFER__CHANNELS, IspBuffer.class, msgs);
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
			case IspPackage.ISP_CHANNEL__NUMBER:
				return getNumber();
			case IspPackage.ISP_CHANNEL__BUFFER:
				return getBuffer();
			case IspPackage.ISP_CHANNEL__FDMA:
				if (resolve) return getFdma();
				return basicGetFdma();
			case IspPackage.ISP_CHANNEL__BUFFER_TO_NODE:
				if (resolve) return getBufferToNode();
				return basicGetBufferToNode();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case IspPackage.ISP_CHANNEL__NUMBER:
				setNumber((Integer)newValue);
				return;
			case IspPackage.ISP_CHANNEL__FDMA:
				setFdma((IspFdmaTransfer)newValue);
				return;
			case IspPackage.ISP_CHANNEL__BUFFER_TO_NODE:
				setBufferToNode((IspPortIn)newValue);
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
			case IspPackage.ISP_CHANNEL__NUMBER:
				setNumber(NUMBER_EDEFAULT);
				return;
			case IspPackage.ISP_CHANNEL__FDMA:
				setFdma((IspFdmaTransfer)null);
				return;
			case IspPackage.ISP_CHANNEL__BUFFER_TO_NODE:
				setBufferToNode((IspPortIn)null);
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
			case IspPackage.ISP_CHANNEL__NUMBER:
				return number != NUMBER_EDEFAULT;
			case IspPackage.ISP_CHANNEL__BUFFER:
				return getBuffer() != null;
			case IspPackage.ISP_CHANNEL__FDMA:
				return fdma != null;
			case IspPackage.ISP_CHANNEL__BUFFER_TO_NODE:
				return bufferToNode != null;
		}
		return super.eIsSet(featureID);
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
		result.append(" (number: ");
		result.append(number);
		result.append(')');
		return result.toString();
	}

} //IspChannelImpl

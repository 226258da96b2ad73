package com.ralvelor.s32ds.gte.isp.impl;

import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspChannel;
import com.ralvelor.s32ds.gte.isp.IspDataType;
import com.ralvelor.s32ds.gte.isp.IspFdmaTransfer;
import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.gte.isp.IspPortOut;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Buffer</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspBufferImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspBufferImpl#getProducerIndex <em>Producer Index</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspBufferImpl#getLineIncrement <em>Line Increment</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspBufferImpl#getStride <em>Stride</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspBufferImpl#getDataType <em>Data Type</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspBufferImpl#getXSize <em>XSize</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspBufferImpl#getYSize <em>YSize</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspBufferImpl#getFillLevel <em>Fill Level</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspBufferImpl#getChannels <em>Channels</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspBufferImpl#getFdma <em>Fdma</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspBufferImpl#getPortOut <em>Port Out</em>}</li>
 * </ul>
 *
 * @generated
 */
public class IspBufferImpl extends MinimalEObjectImpl.Container implements IspBuffer {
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
	 * The default value of the '{@link #getProducerIndex() <em>Producer Index</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProducerIndex()
	 * @generated
	 * @ordered
	 */
	protected static final int PRODUCER_INDEX_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getProducerIndex() <em>Producer Index</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProducerIndex()
	 * @generated
	 * @ordered
	 */
	protected int producerIndex = PRODUCER_INDEX_EDEFAULT;

	/**
	 * The default value of the '{@link #getLineIncrement() <em>Line Increment</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLineIncrement()
	 * @generated
	 * @ordered
	 */
	protected static final String LINE_INCREMENT_EDEFAULT = "1";

	/**
	 * The cached value of the '{@link #getLineIncrement() <em>Line Increment</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLineIncrement()
	 * @generated
	 * @ordered
	 */
	protected String lineIncrement = LINE_INCREMENT_EDEFAULT;

	/**
	 * The default value of the '{@link #getStride() <em>Stride</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStride()
	 * @generated
	 * @ordered
	 */
	protected static final String STRIDE_EDEFAULT = "0";

	/**
	 * The cached value of the '{@link #getStride() <em>Stride</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStride()
	 * @generated
	 * @ordered
	 */
	protected String stride = STRIDE_EDEFAULT;

	/**
	 * The default value of the '{@link #getDataType() <em>Data Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDataType()
	 * @generated
	 * @ordered
	 */
	protected static final IspDataType DATA_TYPE_EDEFAULT = IspDataType.GENERIC_8;

	/**
	 * The cached value of the '{@link #getDataType() <em>Data Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDataType()
	 * @generated
	 * @ordered
	 */
	protected IspDataType dataType = DATA_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getXSize() <em>XSize</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getXSize()
	 * @generated
	 * @ordered
	 */
	protected static final String XSIZE_EDEFAULT = "0";

	/**
	 * The cached value of the '{@link #getXSize() <em>XSize</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getXSize()
	 * @generated
	 * @ordered
	 */
	protected String xSize = XSIZE_EDEFAULT;

	/**
	 * The default value of the '{@link #getYSize() <em>YSize</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getYSize()
	 * @generated
	 * @ordered
	 */
	protected static final String YSIZE_EDEFAULT = "0";

	/**
	 * The cached value of the '{@link #getYSize() <em>YSize</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getYSize()
	 * @generated
	 * @ordered
	 */
	protected String ySize = YSIZE_EDEFAULT;

	/**
	 * The default value of the '{@link #getFillLevel() <em>Fill Level</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFillLevel()
	 * @generated
	 * @ordered
	 */
	protected static final String FILL_LEVEL_EDEFAULT = "0";

	/**
	 * The cached value of the '{@link #getFillLevel() <em>Fill Level</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFillLevel()
	 * @generated
	 * @ordered
	 */
	protected String fillLevel = FILL_LEVEL_EDEFAULT;

	/**
	 * The cached value of the '{@link #getChannels() <em>Channels</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getChannels()
	 * @generated
	 * @ordered
	 */
	protected EList<IspChannel> channels;

	/**
	 * The cached value of the '{@link #getFdma() <em>Fdma</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFdma()
	 * @generated
	 * @ordered
	 */
	protected EList<IspFdmaTransfer> fdma;

	/**
	 * The cached value of the '{@link #getPortOut() <em>Port Out</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPortOut()
	 * @generated
	 * @ordered
	 */
	protected EList<IspPortOut> portOut;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected IspBufferImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IspPackage.Literals.ISP_BUFFER;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getName() {
		return name;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IspPackage.ISP_BUFFER__NAME, oldName, name));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getLineIncrement() {
		return lineIncrement;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setLineIncrement(String newLineIncrement) {
		String oldLineIncrement = lineIncrement;
		lineIncrement = newLineIncrement;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IspPackage.ISP_BUFFER__LINE_INCREMENT,
					oldLineIncrement, lineIncrement));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getStride() {
		return stride;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setStride(String newStride) {
		String oldStride = stride;
		stride = newStride;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IspPackage.ISP_BUFFER__STRIDE, oldStride, stride));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public IspDataType getDataType() {
		return dataType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDataType(IspDataType newDataType) {
		IspDataType oldDataType = dataType;
		dataType = newDataType == null ? DATA_TYPE_EDEFAULT : newDataType;
		if (eNotificationRequired())
			eNotify(
					new ENotificationImpl(this, Notification.SET, IspPackage.ISP_BUFFER__DATA_TYPE, oldDataType, dataType));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getXSize() {
		return xSize;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setXSize(String newXSize) {
		String oldXSize = xSize;
		xSize = newXSize;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IspPackage.ISP_BUFFER__XSIZE, oldXSize, xSize));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getYSize() {
		return ySize;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setYSize(String newYSize) {
		String oldYSize = ySize;
		ySize = newYSize;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IspPackage.ISP_BUFFER__YSIZE, oldYSize, ySize));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<IspChannel> getChannels() {
		if (channels == null) {
			channels = new EObjectContainmentWithInverseEList<IspChannel>(IspChannel.class, this,
					IspPackage.ISP_BUFFER__CHANNELS, IspPackage.ISP_CHANNEL__BUFFER);
		}
		return channels;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<IspFdmaTransfer> getFdma() {
		if (fdma == null) {
			fdma = new EObjectWithInverseResolvingEList.ManyInverse<IspFdmaTransfer>(IspFdmaTransfer.class, this,
					IspPackage.ISP_BUFFER__FDMA, 2);
		}
		return fdma;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<IspPortOut> getPortOut() {
		if (portOut == null) {
			portOut = new EObjectWithInverseResolvingEList<IspPortOut>(IspPortOut.class, this,
					IspPackage.ISP_BUFFER__PORT_OUT, 5);
		}
		return portOut;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getProducerIndex() {
		return producerIndex;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setProducerIndex(int newProducerIndex) {
		int oldProducerIndex = producerIndex;
		producerIndex = newProducerIndex;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IspPackage.ISP_BUFFER__PRODUCER_INDEX,
					oldProducerIndex, producerIndex));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getFillLevel() {
		return fillLevel;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setFillLevel(String newFillLevel) {
		String oldFillLevel = fillLevel;
		fillLevel = newFillLevel;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IspPackage.ISP_BUFFER__FILL_LEVEL, oldFillLevel,
					fillLevel));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IspPackage.ISP_BUFFER__CHANNELS:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getChannels()).basicAdd(otherEnd, msgs);
			case IspPackage.ISP_BUFFER__FDMA:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getFdma()).basicAdd(otherEnd, msgs);
			case IspPackage.ISP_BUFFER__PORT_OUT:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getPortOut()).basicAdd(otherEnd, msgs);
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
			case IspPackage.ISP_BUFFER__CHANNELS:
				return ((InternalEList<?>) getChannels()).basicRemove(otherEnd, msgs);
			case IspPackage.ISP_BUFFER__FDMA:
				return ((InternalEList<?>) getFdma()).basicRemove(otherEnd, msgs);
			case IspPackage.ISP_BUFFER__PORT_OUT:
				return ((InternalEList<?>) getPortOut()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IspPackage.ISP_BUFFER__NAME:
				return getName();
			case IspPackage.ISP_BUFFER__PRODUCER_INDEX:
				return getProducerIndex();
			case IspPackage.ISP_BUFFER__LINE_INCREMENT:
				return getLineIncrement();
			case IspPackage.ISP_BUFFER__STRIDE:
				return getStride();
			case IspPackage.ISP_BUFFER__DATA_TYPE:
				return getDataType();
			case IspPackage.ISP_BUFFER__XSIZE:
				return getXSize();
			case IspPackage.ISP_BUFFER__YSIZE:
				return getYSize();
			case IspPackage.ISP_BUFFER__FILL_LEVEL:
				return getFillLevel();
			case IspPackage.ISP_BUFFER__CHANNELS:
				return getChannels();
			case IspPackage.ISP_BUFFER__FDMA:
				return getFdma();
			case IspPackage.ISP_BUFFER__PORT_OUT:
				return getPortOut();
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
			case IspPackage.ISP_BUFFER__NAME:
				setName((String) newValue);
				return;
			case IspPackage.ISP_BUFFER__PRODUCER_INDEX:
				setProducerIndex((Integer) newValue);
				return;
			case IspPackage.ISP_BUFFER__LINE_INCREMENT:
				setLineIncrement((String) newValue);
				return;
			case IspPackage.ISP_BUFFER__STRIDE:
				setStride((String) newValue);
				return;
			case IspPackage.ISP_BUFFER__DATA_TYPE:
				setDataType((IspDataType) newValue);
				return;
			case IspPackage.ISP_BUFFER__XSIZE:
				setXSize((String) newValue);
				return;
			case IspPackage.ISP_BUFFER__YSIZE:
				setYSize((String) newValue);
				return;
			case IspPackage.ISP_BUFFER__FILL_LEVEL:
				setFillLevel((String) newValue);
				return;
			case IspPackage.ISP_BUFFER__CHANNELS:
				getChannels().clear();
				getChannels().addAll((Collection<? extends IspChannel>) newValue);
				return;
			case IspPackage.ISP_BUFFER__FDMA:
				getFdma().clear();
				getFdma().addAll((Collection<? extends IspFdmaTransfer>) newValue);
				return;
			case IspPackage.ISP_BUFFER__PORT_OUT:
				getPortOut().clear();
				getPortOut().addAll((Collection<? extends IspPortOut>) newValue);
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
			case IspPackage.ISP_BUFFER__NAME:
				setName(NAME_EDEFAULT);
				return;
			case IspPackage.ISP_BUFFER__PRODUCER_INDEX:
				setProducerIndex(PRODUCER_INDEX_EDEFAULT);
				return;
			case IspPackage.ISP_BUFFER__LINE_INCREMENT:
				setLineIncrement(LINE_INCREMENT_EDEFAULT);
				return;
			case IspPackage.ISP_BUFFER__STRIDE:
				setStride(STRIDE_EDEFAULT);
				return;
			case IspPackage.ISP_BUFFER__DATA_TYPE:
				setDataType(DATA_TYPE_EDEFAULT);
				return;
			case IspPackage.ISP_BUFFER__XSIZE:
				setXSize(XSIZE_EDEFAULT);
				return;
			case IspPackage.ISP_BUFFER__YSIZE:
				setYSize(YSIZE_EDEFAULT);
				return;
			case IspPackage.ISP_BUFFER__FILL_LEVEL:
				setFillLevel(FILL_LEVEL_EDEFAULT);
				return;
			case IspPackage.ISP_BUFFER__CHANNELS:
				getChannels().clear();
				return;
			case IspPackage.ISP_BUFFER__FDMA:
				getFdma().clear();
				return;
			case IspPackage.ISP_BUFFER__PORT_OUT:
				getPortOut().clear();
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
			case IspPackage.ISP_BUFFER__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case IspPackage.ISP_BUFFER__PRODUCER_INDEX:
				return producerIndex != PRODUCER_INDEX_EDEFAULT;
			case IspPackage.ISP_BUFFER__LINE_INCREMENT:
				return LINE_INCREMENT_EDEFAULT == null ? lineIncrement != null
						: !LINE_INCREMENT_EDEFAULT.equals(lineIncrement);
			case IspPackage.ISP_BUFFER__STRIDE:
				return STRIDE_EDEFAULT == null ? stride != null : !STRIDE_EDEFAULT.equals(stride);
			case IspPackage.ISP_BUFFER__DATA_TYPE:
				return dataType != DATA_TYPE_EDEFAULT;
			case IspPackage.ISP_BUFFER__XSIZE:
				return XSIZE_EDEFAULT == null ? xSize != null : !XSIZE_EDEFAULT.equals(xSize);
			case IspPackage.ISP_BUFFER__YSIZE:
				return YSIZE_EDEFAULT == null ? ySize != null : !YSIZE_EDEFAULT.equals(ySize);
			case IspPackage.ISP_BUFFER__FILL_LEVEL:
				return FILL_LEVEL_EDEFAULT == null ? fillLevel != null : !FILL_LEVEL_EDEFAULT.equals(fillLevel);
			case IspPackage.ISP_BUFFER__CHANNELS:
				return channels != null && !channels.isEmpty();
			case IspPackage.ISP_BUFFER__FDMA:
				return fdma != null && !fdma.isEmpty();
			case IspPackage.ISP_BUFFER__PORT_OUT:
				return portOut != null && !portOut.isEmpty();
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
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", producerIndex: ");
		result.append(producerIndex);
		result.append(", lineIncrement: ");
		result.append(lineIncrement);
		result.append(", stride: ");
		result.append(stride);
		result.append(", dataType: ");
		result.append(dataType);
		result.append(", xSize: ");
		result.append(xSize);
		result.append(", ySize: ");
		result.append(ySize);
		result.append(", fillLevel: ");
		result.append(fillLevel);
		result.append(')');
		return result.toString();
	}

} //IspBufferImpl

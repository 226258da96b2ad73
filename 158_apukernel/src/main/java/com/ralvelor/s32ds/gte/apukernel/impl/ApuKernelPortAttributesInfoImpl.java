package com.ralvelor.s32ds.gte.apukernel.impl;

import com.ralvelor.s32ds.gte.apukernel.ApuChunkSize;
import com.ralvelor.s32ds.gte.apukernel.ApuDataScale;
import com.ralvelor.s32ds.gte.apukernel.ApuDataTiling;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortAttributesInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuMemoryPart;
import com.ralvelor.s32ds.gte.apukernel.ApuPortType;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Port Attributes Info</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.ralvelor.s32ds.gte.apukernel.impl.ApuKernelPortAttributesInfoImpl#getPortType <em>Port Type</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apukernel.impl.ApuKernelPortAttributesInfoImpl#getMemoryPart <em>Memory Part</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apukernel.impl.ApuKernelPortAttributesInfoImpl#getDataTiling <em>Data Tiling</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apukernel.impl.ApuKernelPortAttributesInfoImpl#getDataScale <em>Data Scale</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apukernel.impl.ApuKernelPortAttributesInfoImpl#getChunkSize <em>Chunk Size</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ApuKernelPortAttributesInfoImpl extends MinimalEObjectImpl.Container implements ApuKernelPortAttributesInfo {
	/**
	 * The default value of the '{@link #getPortType() <em>Port Type</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getPortType()
	 * @generated
	 * @ordered
	 */
	protected static final ApuPortType PORT_TYPE_EDEFAULT = ApuPortType.ATTR_IN;

	/**
	 * The cached value of the '{@link #getPortType() <em>Port Type</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getPortType()
	 * @generated
	 * @ordered
	 */
	protected ApuPortType portType = PORT_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getMemoryPart() <em>Memory Part</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getMemoryPart()
	 * @generated
	 * @ordered
	 */
	protected static final ApuMemoryPart MEMORY_PART_EDEFAULT = ApuMemoryPart.ATTR_CMEM;

	/**
	 * The cached value of the '{@link #getMemoryPart() <em>Memory Part</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getMemoryPart()
	 * @generated
	 * @ordered
	 */
	protected ApuMemoryPart memoryPart = MEMORY_PART_EDEFAULT;

	/**
	 * The default value of the '{@link #getDataTiling() <em>Data Tiling</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDataTiling()
	 * @generated
	 * @ordered
	 */
	protected static final ApuDataTiling DATA_TILING_EDEFAULT = ApuDataTiling.ATTR_NONSTATIC;

	/**
	 * The cached value of the '{@link #getDataTiling() <em>Data Tiling</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDataTiling()
	 * @generated
	 * @ordered
	 */
	protected ApuDataTiling dataTiling = DATA_TILING_EDEFAULT;

	/**
	 * The default value of the '{@link #getDataScale() <em>Data Scale</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDataScale()
	 * @generated
	 * @ordered
	 */
	protected static final ApuDataScale DATA_SCALE_EDEFAULT = ApuDataScale.ATTR_FIXED;

	/**
	 * The cached value of the '{@link #getDataScale() <em>Data Scale</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDataScale()
	 * @generated
	 * @ordered
	 */
	protected ApuDataScale dataScale = DATA_SCALE_EDEFAULT;

	/**
	 * The default value of the '{@link #getChunkSize() <em>Chunk Size</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getChunkSize()
	 * @generated
	 * @ordered
	 */
	protected static final ApuChunkSize CHUNK_SIZE_EDEFAULT = ApuChunkSize.ATTR_FIFO;

	/**
	 * The cached value of the '{@link #getChunkSize() <em>Chunk Size</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getChunkSize()
	 * @generated
	 * @ordered
	 */
	protected ApuChunkSize chunkSize = CHUNK_SIZE_EDEFAULT;

	protected ApuKernelPortAttributesInfoImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ApuKernelPackage.Literals.APU_KERNEL_PORT_ATTRIBUTES_INFO;
	}

	@Override
	public ApuPortType getPortType() {
		return portType;
	}

	@Override
	public void setPortType(ApuPortType newPortType) {
		ApuPortType oldPortType = portType;
		portType = newPortType == null ? PORT_TYPE_EDEFAULT : newPortType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldPortType, portType));
	}

	@Override
	public ApuMemoryPart getMemoryPart() {
		return memoryPart;
	}

	@Override
	public void setMemoryPart(ApuMemoryPart newMemoryPart) {
		ApuMemoryPart oldMemoryPart = memoryPart;
		memoryPart = newMemoryPart == null ? MEMORY_PART_EDEFAULT : newMemoryPart;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldMemoryPart, memoryPart));
	}

	@Override
	public ApuDataTiling getDataTiling() {
		return dataTiling;
	}

	@Override
	public void setDataTiling(ApuDataTiling newDataTiling) {
		ApuDataTiling oldDataTiling = dataTiling;
		dataTiling = newDataTiling == null ? DATA_TILING_EDEFAULT : newDataTiling;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDataTiling, dataTiling));
	}

	@Override
	public ApuDataScale getDataScale() {
		return dataScale;
	}

	@Override
	public void setDataScale(ApuDataScale newDataScale) {
		ApuDataScale oldDataScale = dataScale;
		dataScale = newDataScale == null ? DATA_SCALE_EDEFAULT : newDataScale;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldDataScale, dataScale));
	}

	@Override
	public ApuChunkSize getChunkSize() {
		return chunkSize;
	}

	@Override
	public void setChunkSize(ApuChunkSize newChunkSize) {
		ApuChunkSize oldChunkSize = chunkSize;
		chunkSize = newChunkSize == null ? CHUNK_SIZE_EDEFAULT : newChunkSize;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldChunkSize, chunkSize));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getPortType();
			case 1:
				return getMemoryPart();
			case 2:
				return getDataTiling();
			case 3:
				return getDataScale();
			case 4:
				return getChunkSize();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setPortType((ApuPortType)newValue);
				return;
			case 1:
				setMemoryPart((ApuMemoryPart)newValue);
				return;
			case 2:
				setDataTiling((ApuDataTiling)newValue);
				return;
			case 3:
				setDataScale((ApuDataScale)newValue);
				return;
			case 4:
				setChunkSize((ApuChunkSize)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setPortType(PORT_TYPE_EDEFAULT);
				return;
			case 1:
				setMemoryPart(MEMORY_PART_EDEFAULT);
				return;
			case 2:
				setDataTiling(DATA_TILING_EDEFAULT);
				return;
			case 3:
				setDataScale(DATA_SCALE_EDEFAULT);
				return;
			case 4:
				setChunkSize(CHUNK_SIZE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return portType != PORT_TYPE_EDEFAULT;
			case 1:
				return memoryPart != MEMORY_PART_EDEFAULT;
			case 2:
				return dataTiling != DATA_TILING_EDEFAULT;
			case 3:
				return dataScale != DATA_SCALE_EDEFAULT;
			case 4:
				return chunkSize != CHUNK_SIZE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (portType: ");
		result.append(portType);
		result.append(", memoryPart: ");
		result.append(memoryPart);
		result.append(", dataTiling: ");
		result.append(dataTiling);
		result.append(", dataScale: ");
		result.append(dataScale);
		result.append(", chunkSize: ");
		result.append(chunkSize);
		result.append(')');
		return result.toString();
	}

} // ApuKernelPortAttributesInfoImpl

package com.ralvelor.s32ds.gte.apukernel.impl;

import com.ralvelor.s32ds.gte.apukernel.ApuDataType;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortElementsInfo;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Port Elements Info</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.ralvelor.s32ds.gte.apukernel.impl.ApuKernelPortElementsInfoImpl#getE0DataType
 * <em>E0 Data Type</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apukernel.impl.ApuKernelPortElementsInfoImpl#getE0SizeX
 * <em>E0 Size X</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apukernel.impl.ApuKernelPortElementsInfoImpl#getE0SizeY
 * <em>E0 Size Y</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apukernel.impl.ApuKernelPortElementsInfoImpl#getEKSizeX
 * <em>EK Size X</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apukernel.impl.ApuKernelPortElementsInfoImpl#getEKSizeY
 * <em>EK Size Y</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ApuKernelPortElementsInfoImpl extends MinimalEObjectImpl.Container implements ApuKernelPortElementsInfo {
	/**
	 * The default value of the '{@link #getE0DataType() <em>E0 Data Type</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @see #getE0DataType()
	 * @generated
	 * @ordered
	 */
	protected static final ApuDataType E0_DATA_TYPE_EDEFAULT = ApuDataType.D08U;

	/**
	 * The cached value of the '{@link #getE0DataType() <em>E0 Data Type</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @see #getE0DataType()
	 * @generated
	 * @ordered
	 */
	protected ApuDataType e0DataType = E0_DATA_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getE0SizeX() <em>E0 Size X</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @see #getE0SizeX()
	 * @generated
	 * @ordered
	 */
	protected static final String E0_SIZE_X_EDEFAULT = "1";

	/**
	 * The cached value of the '{@link #getE0SizeX() <em>E0 Size X</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @see #getE0SizeX()
	 * @generated
	 * @ordered
	 */
	protected String e0SizeX = E0_SIZE_X_EDEFAULT;

	/**
	 * The default value of the '{@link #getE0SizeY() <em>E0 Size Y</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @see #getE0SizeY()
	 * @generated
	 * @ordered
	 */
	protected static final String E0_SIZE_Y_EDEFAULT = "1";

	/**
	 * The cached value of the '{@link #getE0SizeY() <em>E0 Size Y</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @see #getE0SizeY()
	 * @generated
	 * @ordered
	 */
	protected String e0SizeY = E0_SIZE_Y_EDEFAULT;

	/**
	 * The default value of the '{@link #getEKSizeX() <em>EK Size X</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @see #getEKSizeX()
	 * @generated
	 * @ordered
	 */
	protected static final String EK_SIZE_X_EDEFAULT = "1";

	/**
	 * The cached value of the '{@link #getEKSizeX() <em>EK Size X</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @see #getEKSizeX()
	 * @generated
	 * @ordered
	 */
	protected String eKSizeX = EK_SIZE_X_EDEFAULT;

	/**
	 * The default value of the '{@link #getEKSizeY() <em>EK Size Y</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @see #getEKSizeY()
	 * @generated
	 * @ordered
	 */
	protected static final String EK_SIZE_Y_EDEFAULT = "1";

	/**
	 * The cached value of the '{@link #getEKSizeY() <em>EK Size Y</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @see #getEKSizeY()
	 * @generated
	 * @ordered
	 */
	protected String eKSizeY = EK_SIZE_Y_EDEFAULT;

	protected ApuKernelPortElementsInfoImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ApuKernelPackage.Literals.APU_KERNEL_PORT_ELEMENTS_INFO;
	}

	@Override
	public ApuDataType getE0DataType() {
		return e0DataType;
	}

	@Override
	public void setE0DataType(ApuDataType newE0DataType) {
		ApuDataType oldE0DataType = e0DataType;
		e0DataType = newE0DataType == null ? E0_DATA_TYPE_EDEFAULT : newE0DataType;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldE0DataType, e0DataType));
		}
	}

	@Override
	public String getE0SizeX() {
		return e0SizeX;
	}

	@Override
	public void setE0SizeX(String newE0SizeX) {
		String oldE0SizeX = e0SizeX;
		e0SizeX = newE0SizeX;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldE0SizeX, e0SizeX));
		}
	}

	@Override
	public String getE0SizeY() {
		return e0SizeY;
	}

	@Override
	public void setE0SizeY(String newE0SizeY) {
		String oldE0SizeY = e0SizeY;
		e0SizeY = newE0SizeY;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldE0SizeY, e0SizeY));
		}
	}

	@Override
	public String getEKSizeX() {
		return eKSizeX;
	}

	@Override
	public void setEKSizeX(String newEKSizeX) {
		String oldEKSizeX = eKSizeX;
		eKSizeX = newEKSizeX;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldEKSizeX, eKSizeX));
		}
	}

	@Override
	public String getEKSizeY() {
		return eKSizeY;
	}

	@Override
	public void setEKSizeY(String newEKSizeY) {
		String oldEKSizeY = eKSizeY;
		eKSizeY = newEKSizeY;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldEKSizeY, eKSizeY));
		}
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getE0DataType();
			case 1:
				return getE0SizeX();
			case 2:
				return getE0SizeY();
			case 3:
				return getEKSizeX();
			case 4:
				return getEKSizeY();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setE0DataType((ApuDataType)newValue);
				return;
			case 1:
				setE0SizeX((String)newValue);
				return;
			case 2:
				setE0SizeY((String)newValue);
				return;
			case 3:
				setEKSizeX((String)newValue);
				return;
			case 4:
				setEKSizeY((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setE0DataType(E0_DATA_TYPE_EDEFAULT);
				return;
			case 1:
				setE0SizeX(E0_SIZE_X_EDEFAULT);
				return;
			case 2:
				setE0SizeY(E0_SIZE_Y_EDEFAULT);
				return;
			case 3:
				setEKSizeX(EK_SIZE_X_EDEFAULT);
				return;
			case 4:
				setEKSizeY(EK_SIZE_Y_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return e0DataType != E0_DATA_TYPE_EDEFAULT;
			case 1:
				return E0_SIZE_X_EDEFAULT == null ? e0SizeX != null : !E0_SIZE_X_EDEFAULT.equals(e0SizeX);
			case 2:
				return E0_SIZE_Y_EDEFAULT == null ? e0SizeY != null : !E0_SIZE_Y_EDEFAULT.equals(e0SizeY);
			case 3:
				return EK_SIZE_X_EDEFAULT == null ? eKSizeX != null : !EK_SIZE_X_EDEFAULT.equals(eKSizeX);
			case 4:
				return EK_SIZE_Y_EDEFAULT == null ? eKSizeY != null : !EK_SIZE_Y_EDEFAULT.equals(eKSizeY);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) {
			return super.toString();
		}

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (e0DataType: ");
		result.append(e0DataType);
		result.append(", e0SizeX: ");
		result.append(e0SizeX);
		result.append(", e0SizeY: ");
		result.append(e0SizeY);
		result.append(", eKSizeX: ");
		result.append(eKSizeX);
		result.append(", eKSizeY: ");
		result.append(eKSizeY);
		result.append(')');
		return result.toString();
	}

} // ApuKernelPortElementsInfoImpl

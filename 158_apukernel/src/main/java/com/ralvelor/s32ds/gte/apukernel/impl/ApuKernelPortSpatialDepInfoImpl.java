package com.ralvelor.s32ds.gte.apukernel.impl;

import com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortSpatialDepInfo;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>ApuKernelPortSpatialDepInfo</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class ApuKernelPortSpatialDepInfoImpl extends MinimalEObjectImpl.Container implements ApuKernelPortSpatialDepInfo {
	protected static final String SPATIAL_DEP_LEFT_EDEFAULT = "0";

	protected String spatialDepLeft = SPATIAL_DEP_LEFT_EDEFAULT;

	protected static final String SPATIAL_DEP_RIGHT_EDEFAULT = "0";

	protected String spatialDepRight = SPATIAL_DEP_RIGHT_EDEFAULT;

	protected static final String SPATIAL_DEP_TOP_EDEFAULT = "0";

	protected String spatialDepTop = SPATIAL_DEP_TOP_EDEFAULT;

	protected static final String SPATIAL_DEP_BOTTOM_EDEFAULT = "0";

	protected String spatialDepBottom = SPATIAL_DEP_BOTTOM_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ApuKernelPortSpatialDepInfoImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ApuKernelPackage.Literals.APU_KERNEL_PORT_SPATIAL_DEP_INFO;
	}

	@Override
	public String getSpatialDepLeft() {
		return spatialDepLeft;
	}

	@Override
	public void setSpatialDepLeft(String newSpatialDepLeft) {
		String oldSpatialDepLeft = spatialDepLeft;
		spatialDepLeft = newSpatialDepLeft;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldSpatialDepLeft, spatialDepLeft));
	}

	@Override
	public String getSpatialDepRight() {
		return spatialDepRight;
	}

	@Override
	public void setSpatialDepRight(String newSpatialDepRight) {
		String oldSpatialDepRight = spatialDepRight;
		spatialDepRight = newSpatialDepRight;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldSpatialDepRight, spatialDepRight));
	}

	@Override
	public String getSpatialDepTop() {
		return spatialDepTop;
	}

	@Override
	public void setSpatialDepTop(String newSpatialDepTop) {
		String oldSpatialDepTop = spatialDepTop;
		spatialDepTop = newSpatialDepTop;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldSpatialDepTop, spatialDepTop));
	}

	@Override
	public String getSpatialDepBottom() {
		return spatialDepBottom;
	}

	@Override
	public void setSpatialDepBottom(String newSpatialDepBottom) {
		String oldSpatialDepBottom = spatialDepBottom;
		spatialDepBottom = newSpatialDepBottom;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldSpatialDepBottom, spatialDepBottom));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getSpatialDepLeft();
			case 1:
				return getSpatialDepRight();
			case 2:
				return getSpatialDepTop();
			case 3:
				return getSpatialDepBottom();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setSpatialDepLeft((String) newValue);
				return;
			case 1:
				setSpatialDepRight((String) newValue);
				return;
			case 2:
				setSpatialDepTop((String) newValue);
				return;
			case 3:
				setSpatialDepBottom((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setSpatialDepLeft(SPATIAL_DEP_LEFT_EDEFAULT);
				return;
			case 1:
				setSpatialDepRight(SPATIAL_DEP_RIGHT_EDEFAULT);
				return;
			case 2:
				setSpatialDepTop(SPATIAL_DEP_TOP_EDEFAULT);
				return;
			case 3:
				setSpatialDepBottom(SPATIAL_DEP_BOTTOM_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return SPATIAL_DEP_LEFT_EDEFAULT == null ? spatialDepLeft != null : !SPATIAL_DEP_LEFT_EDEFAULT.equals(spatialDepLeft);
			case 1:
				return SPATIAL_DEP_RIGHT_EDEFAULT == null ? spatialDepRight != null : !SPATIAL_DEP_RIGHT_EDEFAULT.equals(spatialDepRight);
			case 2:
				return SPATIAL_DEP_TOP_EDEFAULT == null ? spatialDepTop != null : !SPATIAL_DEP_TOP_EDEFAULT.equals(spatialDepTop);
			case 3:
				return SPATIAL_DEP_BOTTOM_EDEFAULT == null ? spatialDepBottom != null : !SPATIAL_DEP_BOTTOM_EDEFAULT.equals(spatialDepBottom);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (spatialDepLeft: ");
		result.append(spatialDepLeft);
		result.append(", spatialDepRight: ");
		result.append(spatialDepRight);
		result.append(", spatialDepTop: ");
		result.append(spatialDepTop);
		result.append(", spatialDepBottom: ");
		result.append(spatialDepBottom);
		result.append(')');
		return result.toString();
	}
} //ApuKernelPortSpatialDepInfoImpl

package com.ralvelor.s32ds.gte.apuprogram.impl;

import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;
import com.ralvelor.s32ds.gte.apuprogram.ApuRoi;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>ApuRoi</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class ApuRoiImpl extends MinimalEObjectImpl.Container implements ApuRoi {
	protected static final String XOFFSET_EDEFAULT = "0";

	protected String xOffset = XOFFSET_EDEFAULT;

	protected static final String YOFFSET_EDEFAULT = "0";

	protected String yOffset = YOFFSET_EDEFAULT;

	protected static final String WIDTH_EDEFAULT = "0";

	protected String width = WIDTH_EDEFAULT;

	protected static final String HEIGTH_EDEFAULT = "0";

	protected String heigth = HEIGTH_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ApuRoiImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ApuProgramPackage.Literals.APU_ROI;
	}

	@Override
	public String getXOffset() {
		return xOffset;
	}

	@Override
	public void setXOffset(String newXOffset) {
		String oldXOffset = xOffset;
		xOffset = newXOffset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldXOffset, xOffset));
	}

	@Override
	public String getYOffset() {
		return yOffset;
	}

	@Override
	public void setYOffset(String newYOffset) {
		String oldYOffset = yOffset;
		yOffset = newYOffset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldYOffset, yOffset));
	}

	@Override
	public String getWidth() {
		return width;
	}

	@Override
	public void setWidth(String newWidth) {
		String oldWidth = width;
		width = newWidth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldWidth, width));
	}

	@Override
	public String getHeigth() {
		return heigth;
	}

	@Override
	public void setHeigth(String newHeigth) {
		String oldHeigth = heigth;
		heigth = newHeigth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldHeigth, heigth));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getXOffset();
			case 1:
				return getYOffset();
			case 2:
				return getWidth();
			case 3:
				return getHeigth();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setXOffset((String) newValue);
				return;
			case 1:
				setYOffset((String) newValue);
				return;
			case 2:
				setWidth((String) newValue);
				return;
			case 3:
				setHeigth((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setXOffset(XOFFSET_EDEFAULT);
				return;
			case 1:
				setYOffset(YOFFSET_EDEFAULT);
				return;
			case 2:
				setWidth(WIDTH_EDEFAULT);
				return;
			case 3:
				setHeigth(HEIGTH_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return XOFFSET_EDEFAULT == null ? xOffset != null : !XOFFSET_EDEFAULT.equals(xOffset);
			case 1:
				return YOFFSET_EDEFAULT == null ? yOffset != null : !YOFFSET_EDEFAULT.equals(yOffset);
			case 2:
				return WIDTH_EDEFAULT == null ? width != null : !WIDTH_EDEFAULT.equals(width);
			case 3:
				return HEIGTH_EDEFAULT == null ? heigth != null : !HEIGTH_EDEFAULT.equals(heigth);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (xOffset: ");
		result.append(xOffset);
		result.append(", yOffset: ");
		result.append(yOffset);
		result.append(", width: ");
		result.append(width);
		result.append(", heigth: ");
		result.append(heigth);
		result.append(')');
		return result.toString();
	}
} //ApuRoiImpl

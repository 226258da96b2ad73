package com.ralvelor.s32ds.gte.apuprogram.impl;

import com.ralvelor.s32ds.gte.apuprogram.ApuColorType;
import com.ralvelor.s32ds.gte.apuprogram.ApuImage;
import com.ralvelor.s32ds.gte.apuprogram.ApuImageOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>ApuImageOutlet</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class ApuImageOutletImpl extends ApuProgramOutletImpl implements ApuImageOutlet {
	protected static final ApuColorType COLOR_TYPE_EDEFAULT = ApuColorType.GRAYSCALE;

	protected ApuColorType colorType = COLOR_TYPE_EDEFAULT;

	protected static final String IMAGE_NAME_EDEFAULT = "";

	protected String imageName = IMAGE_NAME_EDEFAULT;

	protected static final String IMAGE_TYPE_EDEFAULT = null;

	protected String imageType = IMAGE_TYPE_EDEFAULT;

	protected static final String PATH_EDEFAULT = "";

	protected String path = PATH_EDEFAULT;

	protected static final String IMAGE_WIDTH_EDEFAULT = "1";

	protected String imageWidth = IMAGE_WIDTH_EDEFAULT;

	protected static final String IMAGE_HEIGHT_EDEFAULT = "1";

	protected String imageHeight = IMAGE_HEIGHT_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ApuImageOutletImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ApuProgramPackage.Literals.APU_IMAGE_OUTLET;
	}

	@Override
	public ApuColorType getColorType() {
		return colorType;
	}

	@Override
	public void setColorType(ApuColorType newColorType) {
		ApuColorType oldColorType = colorType;
		colorType = newColorType == null ? COLOR_TYPE_EDEFAULT : newColorType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldColorType, colorType));
	}

	@Override
	public String getImageName() {
		return imageName;
	}

	@Override
	public void setImageName(String newImageName) {
		String oldImageName = imageName;
		imageName = newImageName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldImageName, imageName));
	}

	@Override
	public String getImageType() {
		return imageType;
	}

	@Override
	public void setImageType(String newImageType) {
		String oldImageType = imageType;
		imageType = newImageType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldImageType, imageType));
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public void setPath(String newPath) {
		String oldPath = path;
		path = newPath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldPath, path));
	}

	@Override
	public String getImageWidth() {
		return imageWidth;
	}

	@Override
	public void setImageWidth(String newImageWidth) {
		String oldImageWidth = imageWidth;
		imageWidth = newImageWidth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldImageWidth, imageWidth));
	}

	@Override
	public String getImageHeight() {
		return imageHeight;
	}

	@Override
	public void setImageHeight(String newImageHeight) {
		String oldImageHeight = imageHeight;
		imageHeight = newImageHeight;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldImageHeight, imageHeight));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				return getColorType();
			case 4:
				return getImageName();
			case 5:
				return getImageType();
			case 6:
				return getPath();
			case 7:
				return getImageWidth();
			case 8:
				return getImageHeight();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setColorType((ApuColorType) newValue);
				return;
			case 4:
				setImageName((String) newValue);
				return;
			case 5:
				setImageType((String) newValue);
				return;
			case 6:
				setPath((String) newValue);
				return;
			case 7:
				setImageWidth((String) newValue);
				return;
			case 8:
				setImageHeight((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setColorType(COLOR_TYPE_EDEFAULT);
				return;
			case 4:
				setImageName(IMAGE_NAME_EDEFAULT);
				return;
			case 5:
				setImageType(IMAGE_TYPE_EDEFAULT);
				return;
			case 6:
				setPath(PATH_EDEFAULT);
				return;
			case 7:
				setImageWidth(IMAGE_WIDTH_EDEFAULT);
				return;
			case 8:
				setImageHeight(IMAGE_HEIGHT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				return colorType != COLOR_TYPE_EDEFAULT;
			case 4:
				return IMAGE_NAME_EDEFAULT == null ? imageName != null : !IMAGE_NAME_EDEFAULT.equals(imageName);
			case 5:
				return IMAGE_TYPE_EDEFAULT == null ? imageType != null : !IMAGE_TYPE_EDEFAULT.equals(imageType);
			case 6:
				return PATH_EDEFAULT == null ? path != null : !PATH_EDEFAULT.equals(path);
			case 7:
				return IMAGE_WIDTH_EDEFAULT == null ? imageWidth != null : !IMAGE_WIDTH_EDEFAULT.equals(imageWidth);
			case 8:
				return IMAGE_HEIGHT_EDEFAULT == null ? imageHeight != null : !IMAGE_HEIGHT_EDEFAULT.equals(imageHeight);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == ApuImage.class) {
			switch (derivedFeatureID) {
				case 3: return 0;
				case 4: return 1;
				case 5: return 2;
				case 6: return 3;
				case 7: return 4;
				case 8: return 5;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == ApuImage.class) {
			switch (baseFeatureID) {
				case 0: return 3;
				case 1: return 4;
				case 2: return 5;
				case 3: return 6;
				case 4: return 7;
				case 5: return 8;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public int eDerivedOperationID(int baseOperationID, Class<?> baseClass) {
		if (baseClass == ApuImage.class) {
			switch (baseOperationID) {
				default: return -1;
			}
		}
		return super.eDerivedOperationID(baseOperationID, baseClass);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (colorType: ");
		result.append(colorType);
		result.append(", imageName: ");
		result.append(imageName);
		result.append(", imageType: ");
		result.append(imageType);
		result.append(", path: ");
		result.append(path);
		result.append(", imageWidth: ");
		result.append(imageWidth);
		result.append(", imageHeight: ");
		result.append(imageHeight);
		result.append(')');
		return result.toString();
	}
} //ApuImageOutletImpl

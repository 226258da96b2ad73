package com.ralvelor.s32ds.gte.apuprogram.impl;

import com.ralvelor.s32ds.gte.apuprogram.ApuColorType;
import com.ralvelor.s32ds.gte.apuprogram.ApuImage;
import com.ralvelor.s32ds.gte.apuprogram.ApuImageInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Apu Image Inlet</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuImageInletImpl#getColorType <em>Color Type</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuImageInletImpl#getImageName <em>Image Name</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuImageInletImpl#getImageType <em>Image Type</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuImageInletImpl#getPath <em>Path</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuImageInletImpl#getImageWidth <em>Image Width</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuImageInletImpl#getImageHeight <em>Image Height</em>}</li>
 * </ul>
 */
public class ApuImageInletImpl extends ApuProgramInletImpl implements ApuImageInlet {
	/**
	 * The default value of the '{@link #getColorType() <em>Color Type</em>}' attribute.
	 * @see #getColorType()
	 */
	protected static final ApuColorType COLOR_TYPE_EDEFAULT = ApuColorType.GRAYSCALE;

	/**
	 * The cached value of the '{@link #getColorType() <em>Color Type</em>}' attribute.
	 * @see #getColorType()
	 */
	protected ApuColorType colorType = COLOR_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getImageName() <em>Image Name</em>}' attribute.
	 * @see #getImageName()
	 */
	protected static final String IMAGE_NAME_EDEFAULT = "";

	/**
	 * The cached value of the '{@link #getImageName() <em>Image Name</em>}' attribute.
	 * @see #getImageName()
	 */
	protected String imageName = IMAGE_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getImageType() <em>Image Type</em>}' attribute.
	 * @see #getImageType()
	 */
	protected static final String IMAGE_TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getImageType() <em>Image Type</em>}' attribute.
	 * @see #getImageType()
	 */
	protected String imageType = IMAGE_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getPath() <em>Path</em>}' attribute.
	 * @see #getPath()
	 */
	protected static final String PATH_EDEFAULT = "";

	/**
	 * The cached value of the '{@link #getPath() <em>Path</em>}' attribute.
	 * @see #getPath()
	 */
	protected String path = PATH_EDEFAULT;

	/**
	 * The default value of the '{@link #getImageWidth() <em>Image Width</em>}' attribute.
	 * @see #getImageWidth()
	 */
	protected static final String IMAGE_WIDTH_EDEFAULT = "1";

	/**
	 * The cached value of the '{@link #getImageWidth() <em>Image Width</em>}' attribute.
	 * @see #getImageWidth()
	 */
	protected String imageWidth = IMAGE_WIDTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getImageHeight() <em>Image Height</em>}' attribute.
	 * @see #getImageHeight()
	 */
	protected static final String IMAGE_HEIGHT_EDEFAULT = "1";

	/**
	 * The cached value of the '{@link #getImageHeight() <em>Image Height</em>}' attribute.
	 * @see #getImageHeight()
	 */
	protected String imageHeight = IMAGE_HEIGHT_EDEFAULT;

	/**
	 * Starts with colour type GRAYSCALE, an empty image name and path, a null image type, and
	 * width and height "1".
	 */
	protected ApuImageInletImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ApuProgramPackage.Literals.APU_IMAGE_INLET;
	}

	@Override
	public ApuColorType getColorType() {
		return colorType;
	}

	@Override
	public void setColorType(ApuColorType newColorType) {
		ApuColorType oldColorType = colorType;
		// Null is replaced by GRAYSCALE, so the colour type field is never null and
		// setColorType(null) has the same effect as eUnset.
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
		// Null is stored as is. Because the default is the empty string, a null image name later
		// reports as set in eIsSet; the path setter behaves the same way.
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
		// Unlike the other strings here, this default is null, so any non-null image type reports
		// as set, including the empty string.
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

	// Feature IDs 3..8: color type, image name, image type, path, image width, image height.
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Only IDs 3..8 are handled here, and the setters' notification numbers use the same IDs.
		// Every other ID, including 0..2, goes to ApuProgramInletImpl through the super call.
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
		// Each cast throws ClassCastException for a value of the wrong type before the field
		// changes.
		switch (featureID) {
			case 3:
				setColorType((ApuColorType)newValue);
				return;
			case 4:
				setImageName((String)newValue);
				return;
			case 5:
				setImageType((String)newValue);
				return;
			case 6:
				setPath((String)newValue);
				return;
			case 7:
				setImageWidth((String)newValue);
				return;
			case 8:
				setImageHeight((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Resets go through the setters, so each one sends a SET notification. Image type is reset
		// to null, not to an empty string.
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
		// Image name and path default to "", so null counts as set for them; width and height
		// count as set for anything but "1", null included. Colour type is compared by identity.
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

	// Maps this class's feature IDs 3..8 onto ApuImage's feature IDs 0..5.
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// The offset is 3; for example, path is 6 here and 3 in ApuImage. This must stay the exact
		// inverse of eDerivedStructuralFeatureID. A result of -1 means the ID has no ApuImage
		// counterpart, which holds for 0..2. Any other base class is left to the superclass.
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

	// Maps ApuImage's feature IDs 0..5 onto this class's feature IDs 3..8.
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// Inverse of eBaseStructuralFeatureID; for example, ApuImage ID 4 (image width) becomes 7
		// here. ApuImage IDs outside 0..5 give -1.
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
	public String toString() {
		// A proxy prints only the superclass form, without attribute values.
		if (eIsProxy()) return super.toString();

		// Appends, for example, " (colorType: " then the enum's text, then ", imageName: ,
		// imageType: null, path: , imageWidth: 1, imageHeight: 1)" for a fresh inlet. Empty
		// strings leave nothing after the colon.
		StringBuffer result = new StringBuffer(super.toString());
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

} //ApuImageInletImpl

package com.ralvelor.s32ds.gte.apuprogram.impl;

import com.ralvelor.s32ds.gte.apukernel.ApuDataType;
import com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object '<em><b>Apu Data Descriptor</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuDataDescriptorImpl#getImageWidth <em>Image Width</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuDataDescriptorImpl#getImageHeight <em>Image Height</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuDataDescriptorImpl#getPixelType <em>Pixel Type</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuDataDescriptorImpl#getPixelWidth <em>Pixel Width</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuDataDescriptorImpl#getPixelHeight <em>Pixel Height</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apuprogram.impl.ApuDataDescriptorImpl#getAmount <em>Amount</em>}</li>
 * </ul>
 */
public class ApuDataDescriptorImpl extends MinimalEObjectImpl.Container implements ApuDataDescriptor {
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
	 * The default value of the '{@link #getPixelType() <em>Pixel Type</em>}' attribute.
	 * @see #getPixelType()
	 */
	protected static final ApuDataType PIXEL_TYPE_EDEFAULT = ApuDataType.D08U;

	/**
	 * The cached value of the '{@link #getPixelType() <em>Pixel Type</em>}' attribute.
	 * @see #getPixelType()
	 */
	protected ApuDataType pixelType = PIXEL_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getPixelWidth() <em>Pixel Width</em>}' attribute.
	 * @see #getPixelWidth()
	 */
	protected static final String PIXEL_WIDTH_EDEFAULT = "1";

	/**
	 * The cached value of the '{@link #getPixelWidth() <em>Pixel Width</em>}' attribute.
	 * @see #getPixelWidth()
	 */
	protected String pixelWidth = PIXEL_WIDTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getPixelHeight() <em>Pixel Height</em>}' attribute.
	 * @see #getPixelHeight()
	 */
	protected static final String PIXEL_HEIGHT_EDEFAULT = "1";

	/**
	 * The cached value of the '{@link #getPixelHeight() <em>Pixel Height</em>}' attribute.
	 * @see #getPixelHeight()
	 */
	protected String pixelHeight = PIXEL_HEIGHT_EDEFAULT;

	/**
	 * The default value of the '{@link #getAmount() <em>Amount</em>}' attribute.
	 * @see #getAmount()
	 */
	protected static final String AMOUNT_EDEFAULT = "1";

	/**
	 * The cached value of the '{@link #getAmount() <em>Amount</em>}' attribute.
	 * @see #getAmount()
	 */
	protected String amount = AMOUNT_EDEFAULT;

	/**
	 * Starts every attribute at its default: "1" for the five strings and D08U for the pixel type.
	 */
	protected ApuDataDescriptorImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ApuProgramPackage.Literals.APU_DATA_DESCRIPTOR;
	}

	@Override
	public String getImageWidth() {
		return imageWidth;
	}

	@Override
	public void setImageWidth(String newImageWidth) {
		// The number in the notification is the feature ID and must equal the case used for this
		// attribute in eGet, eSet, eUnset and eIsSet. The new value is stored and announced even
		// when it equals the old one, and null is kept as is.
		String oldImageWidth = imageWidth;
		imageWidth = newImageWidth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldImageWidth, imageWidth));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldImageHeight, imageHeight));
	}

	@Override
	public ApuDataType getPixelType() {
		return pixelType;
	}

	@Override
	public void setPixelType(ApuDataType newPixelType) {
		ApuDataType oldPixelType = pixelType;
		// Null is replaced by D08U, so the pixel type field is never null and setPixelType(null)
		// has the same effect as eUnset.
		pixelType = newPixelType == null ? PIXEL_TYPE_EDEFAULT : newPixelType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldPixelType, pixelType));
	}

	@Override
	public String getPixelWidth() {
		return pixelWidth;
	}

	@Override
	public void setPixelWidth(String newPixelWidth) {
		String oldPixelWidth = pixelWidth;
		pixelWidth = newPixelWidth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldPixelWidth, pixelWidth));
	}

	@Override
	public String getPixelHeight() {
		return pixelHeight;
	}

	@Override
	public void setPixelHeight(String newPixelHeight) {
		String oldPixelHeight = pixelHeight;
		pixelHeight = newPixelHeight;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldPixelHeight, pixelHeight));
	}

	@Override
	public String getAmount() {
		return amount;
	}

	@Override
	public void setAmount(String newAmount) {
		String oldAmount = amount;
		amount = newAmount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldAmount, amount));
	}

	// Feature IDs: 0 image width, 1 image height, 2 pixel type, 3 pixel width, 4 pixel height, 5 amount.
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Any ID outside 0..5 is passed to the superclass unchanged.
		switch (featureID) {
			case 0:
				return getImageWidth();
			case 1:
				return getImageHeight();
			case 2:
				return getPixelType();
			case 3:
				return getPixelWidth();
			case 4:
				return getPixelHeight();
			case 5:
				return getAmount();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// Each cast matches the attribute's type. A value of another type throws
		// ClassCastException before anything is stored.
		switch (featureID) {
			case 0:
				setImageWidth((String)newValue);
				return;
			case 1:
				setImageHeight((String)newValue);
				return;
			case 2:
				setPixelType((ApuDataType)newValue);
				return;
			case 3:
				setPixelWidth((String)newValue);
				return;
			case 4:
				setPixelHeight((String)newValue);
				return;
			case 5:
				setAmount((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Resets go through the setters, so listeners receive a SET notification with the default
		// as the new value.
		switch (featureID) {
			case 0:
				setImageWidth(IMAGE_WIDTH_EDEFAULT);
				return;
			case 1:
				setImageHeight(IMAGE_HEIGHT_EDEFAULT);
				return;
			case 2:
				setPixelType(PIXEL_TYPE_EDEFAULT);
				return;
			case 3:
				setPixelWidth(PIXEL_WIDTH_EDEFAULT);
				return;
			case 4:
				setPixelHeight(PIXEL_HEIGHT_EDEFAULT);
				return;
			case 5:
				setAmount(AMOUNT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Strings are compared with equals against "1". A null width, height or amount therefore
		// counts as set, and so does "01". The pixel type is an enum constant and is compared by
		// identity.
		switch (featureID) {
			case 0:
				return IMAGE_WIDTH_EDEFAULT == null ? imageWidth != null : !IMAGE_WIDTH_EDEFAULT.equals(imageWidth);
			case 1:
				return IMAGE_HEIGHT_EDEFAULT == null ? imageHeight != null : !IMAGE_HEIGHT_EDEFAULT.equals(imageHeight);
			case 2:
				return pixelType != PIXEL_TYPE_EDEFAULT;
			case 3:
				return PIXEL_WIDTH_EDEFAULT == null ? pixelWidth != null : !PIXEL_WIDTH_EDEFAULT.equals(pixelWidth);
			case 4:
				return PIXEL_HEIGHT_EDEFAULT == null ? pixelHeight != null : !PIXEL_HEIGHT_EDEFAULT.equals(pixelHeight);
			case 5:
				return AMOUNT_EDEFAULT == null ? amount != null : !AMOUNT_EDEFAULT.equals(amount);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form, without attribute values.
		if (eIsProxy()) return super.toString();

		// Appends, for example, " (imageWidth: 640, imageHeight: 480, pixelType: " then the enum's
		// text, then ", pixelWidth: 1, pixelHeight: 1, amount: 1)". Null values print as "null".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (imageWidth: ");
		result.append(imageWidth);
		result.append(", imageHeight: ");
		result.append(imageHeight);
		result.append(", pixelType: ");
		result.append(pixelType);
		result.append(", pixelWidth: ");
		result.append(pixelWidth);
		result.append(", pixelHeight: ");
		result.append(pixelHeight);
		result.append(", amount: ");
		result.append(amount);
		result.append(')');
		return result.toString();
	}

} //ApuDataDescriptorImpl

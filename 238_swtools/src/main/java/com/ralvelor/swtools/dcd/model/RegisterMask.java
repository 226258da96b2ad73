package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleStringProperty;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;

import java.beans.PropertyChangeSupport;

/**
 * Mask text, encoded by DCDUtils.getBinaryField into maskSize bytes in the configured byte order.
 */
public class RegisterMask {

	@NonNull
	private ValidatedSimpleStringProperty mask = new ValidatedSimpleStringProperty();
	
	@NonNull
	private String byteOrder;
	
	private int maskSize;
	
	@NonNull
	private PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
	
	public RegisterMask(int maskSize, @NonNull String mask, @NonNull String byteOrder) {
		this.byteOrder = "be";
		
		this.maskSize = maskSize;
		this.mask.setValue(mask);
		this.byteOrder = byteOrder;
	}
	
	/**
	 * Listeners are not copied; the copy gets its own propertySupport.
	 */
	public RegisterMask(RegisterMask registerMask) {
		this.maskSize = registerMask.maskSize;
		this.mask.setValue(registerMask.mask.get());
		this.byteOrder = registerMask.byteOrder;
	}

	/**
	 * Get {@link #mask}
	 *
	 * @return The {@link #mask}
	 * @see #mask
	 */
	@NonNull
	public String getMask() {
		return UtilsText.safeString(mask.get());
	}

	/**
	 * Returns the mask property, so views and validators can listen to the mask text
	 * @return the mask property
	 */
	@NonNull
	public ValidatedSimpleStringProperty getMaskProperty() {
		return mask;
	}

	/**
	 * Set {@link #mask}
	 *
	 * @param newMask New value for {@link #mask}
	 * @see #mask
	 */
	public void setMask(@NonNull String newMask) {
		String oldMask = this.mask.get();
		this.mask.setValue(newMask);
		propertySupport.firePropertyChange("mask", oldMask, newMask);
	}
	
	/**
	 * Size and byte order change without a property event. WriteRegister sets them from the
	 * command settings.
	 */
	public void setByteOrder(@NonNull String byteOrder) {
		this.byteOrder = byteOrder;
	}

	
	public int getMaskSize() {
		return maskSize;
	}
	
	public void setMaskSize(int maskSize) {		
		this.maskSize = maskSize;
	}
	
	public byte[] getBinary() {
		return DCDUtils.getBinaryField(getMask(), maskSize, byteOrder);
	}
}

/*
 * Holds a register mask as a string, together with the byte width and byte order used to encode
 * it; CheckRegister sets the width and order from its configuration. getBinary hands the encoding
 * to DCDUtils.getBinaryField.
 */
package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.dcd.DCDUtils;

import java.beans.PropertyChangeSupport;

public class RegisterMask {

	 @NonNull
	 private String mask = "0x0";   
	 @NonNull
	 private String byteOrder = "be";
	 /**
	  * Zero until it is set; Register's default mask is built with size 0.
	  */
	 private int maskSize;
	 
	 @NonNull
	 private PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
	 
	 
	 public RegisterMask(int maskSize, @NonNull String value, @NonNull String byteOrder) {
		super();
		this.maskSize = maskSize;
		this.mask = value;
		this.byteOrder = byteOrder;
	}

	/**
	 * Value of the mask.
	 * @return
	 */
	@NonNull
	public String getMask() {
		return mask;
	}

	/**
	 * Only mask changes fire a property-change event; setByteOrder and setMaskSize update their
	 * fields without one.
	 */
	public void setMask(@NonNull String mask) {
		String oldMask = this.mask;
		this.mask = mask;
		propertySupport.firePropertyChange("mask", oldMask, mask);
	}

	
	@NonNullByDefault
	public String getByteOrder() {
		return byteOrder;
	}

	public void setByteOrder(@NonNull String byteOrder) {
		this.byteOrder = byteOrder;
	}

	public void setMaskSize(int maskSize) {
		this.maskSize = maskSize;
	} 
	
	public byte[] getBinary() {
		return DCDUtils.getBinaryField(mask, this.maskSize, byteOrder);
	}
	
	 
}

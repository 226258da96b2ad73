package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.Messages;

import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is an abstraction for all the registers pair members of which are used by the DCD commands
 */
public class Register {


	@NonNull
	RegisterAddress address;
	@NonNull
	RegisterMask mask;
	@NonNull
	String name = ""; //$NON-NLS-1$
	/**
	 * Registers are visible to all users unless this is set.
	 */
	boolean advancedOnly = false;
	/**
	 * Package-private so CheckRegister can fire its "count" event through the same support.
	 */
	@NonNull
	PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(Register.class);


	/**
	 * Both fields start with size 0 and big-endian order; CheckRegister replaces these with the
	 * configured sizes and byte orders.
	 */
	public Register() {
		address = new RegisterAddress(0, "be");
		mask = new RegisterMask(0, "0x0", "be");
	}

	/**
	 * Register address
	 * @return
	 */
	@NonNull
	public RegisterAddress getRegisterAddress() {
		return address;
	}

	/**
	 * Set register address
	 * @param address
	 */
	public void setRegisterAddress(@NonNull RegisterAddress address) {
		RegisterAddress oldVal = this.address;
		this.address = address;
		propertySupport.firePropertyChange("address", oldVal, address);
	}

	/**
	 * Register mask
	 * @return
	 */
	@NonNull
	public RegisterMask getRegisterMask() {
		return mask;
	}

	public void setRegisterMask(@NonNull RegisterMask mask) {
		RegisterMask oldVal = this.mask;
		this.mask = mask;
		propertySupport.firePropertyChange("mask", oldVal, mask);
	}

	/**
	 * Register name
	 * @return register's name
	 */
	@NonNull
	public String getName() {
		return name;
	}


	/**
	 * Unlike the other setters, this fires no property change event.
	 */
	public void setName(@NonNull String name) {
		this.name = name;
	}

	/**
	 * 
	 * @return formatted UI text describing the register address and value
	 */
	public @NonNull String getStateForUI() {
		StringBuilder uiText = new StringBuilder();

		// An empty address or mask shows the matching "unset" message instead of a blank value.
		if(address.getAddress().isEmpty() == false) {
			uiText.append(Messages.AddressLabel).append(" ").append(address.getAddress()); //$NON-NLS-1$
		} else {
			uiText.append(Messages.AddressUnset);
		}

		uiText.append(", "); //$NON-NLS-1$


		if(mask.getMask().isEmpty()) {
			uiText.append(Messages.ValueUnset);
		} else {
			uiText.append(Messages.ValueLabel).append(" ").append(mask.getMask()); //$NON-NLS-1$
		}

		return UtilsText.safeString(uiText.toString());
	}
	

	/**
	 * 
	 * @return Binary representation of the register
	 */
	public byte[] getBinary() {

		// The address bytes come first, then the mask, each already in its own byte order.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		try {
			outputStream.write(address.getBinary());
			outputStream.write(mask.getBinary());
		} catch (IOException | BufferOverflowException e) {
			// The error is logged, not rethrown, so the bytes written before the failure are still
			// returned.
			LOGGER.log(Level.WARNING, "Error while generating binary command ", e);
		}		
		return outputStream.toByteArray();

	}

	/**
	 * Flag which indicate if displaying the registry is only allowed for advanced users
	 * @param advancedOnly
	 */ 
	public void setAdvancedOnly(boolean advancedOnly) {
		boolean oldVal = this.advancedOnly; 
		this.advancedOnly = advancedOnly;
		propertySupport.firePropertyChange("advancedOnly", oldVal, advancedOnly); //$NON-NLS-1$
	}

	public boolean isAdvancedOnly() {
		return advancedOnly;
	}

}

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
 * An address and a mask, each kept as text with its own binary field size. The binary form is the
 * address bytes followed by the mask bytes.
 */
public class Register {

	@NonNull
	protected RegisterAddress address;

	@NonNull
	protected RegisterMask mask;

	@NonNull
	protected String name = "";

	protected boolean advancedOnly = false;

	@NonNull
	protected PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
	
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(Register.class);
	
	/**
	 * Both fields start with size 0 and byte order "be". Subclasses such as WriteRegister set the
	 * real sizes afterwards; until then the fields have no room for their bytes.
	 */
	public Register()
	{
		address = new RegisterAddress(0, "be");
		mask = new RegisterMask(0, "", "be");
	}
	
	/**
	 * Address and mask are copied into new objects, so edits on the copy leave the source
	 * unchanged. Listeners are not carried over because propertySupport is created anew.
	 */
	public Register(Register register) {
		address = new RegisterAddress(register.address);
		mask = new RegisterMask(register.mask);
		name = register.name;
		advancedOnly = register.advancedOnly;
	}

	/**
	 * Get {@link #address}
	 *
	 * @return The {@link #address}
	 * @see #address
	 */
	@NonNull
	public RegisterAddress getRegisterAddress() {
		return address;
	}

	/**
	 * Set {@link #address}
	 *
	 * @param newRegisterAddress New value for {@link #address}
	 * @see #address
	 */
	public void setRegisterAddress(@NonNull RegisterAddress newRegisterAddress) {
		RegisterAddress oldVal = address;
		this.address = newRegisterAddress;
		propertySupport.firePropertyChange("address", oldVal, newRegisterAddress);
	}
	
	/**
	 * Get {@link #mask}
	 *
	 * @return The {@link #mask}
	 * @see #mask
	 */
	@NonNull
	public RegisterMask getRegisterMask() {
		return mask;
	}

	/**
	 * Set {@link #mask}
	 *
	 * @param newRegisterMask New value for {@link #mask}
	 * @see #mask
	 */
	public void setRegisterMask(@NonNull RegisterMask newRegisterMask) {
		RegisterMask oldVal = mask;
		this.mask = newRegisterMask;
		propertySupport.firePropertyChange("mask", oldVal, newRegisterMask);
	}

	/**
	 * Get {@link #name}
	 *
	 * @return The {@link #name}
	 * @see #name
	 */
	@NonNull
	public String getName() {
		return name;
	}

	/**
	 * Set {@link #name}
	 *
	 * @param name New value for {@link #name}
	 * @see #name
	 */
	public void setName(@NonNull String name) {
		// Unlike the other setters, this fires no property change.
		this.name = name;
	}

	@NonNull
	public String getStateForUI(){
		StringBuilder uiText = new StringBuilder();

		if(!this.address.getAddress().isEmpty()) {
			uiText.append(Messages.AddressLabel)
			.append(" ")
			.append(this.address.getAddress());
		}
		else { uiText.append(Messages.AddressUnset); }
		
		uiText.append(", ");

		// An empty mask string, as left by the default constructor, is shown as unset.
		if(this.mask.getMask().equals("")) {
			uiText.append(Messages.ValueUnset);
		}
		else {
			uiText.append(Messages.ValueLabel)
			.append(" ")
			.append(mask.getMask());
		}

		return UtilsText.safeString(uiText.toString());
	}
	
	/**
	 * If a write fails, the warning is logged and the bytes gathered so far are returned. The
	 * result can then be shorter than the two fields together.
	 */
	public byte[] getBinary() {
		
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			buffer.write(address.getBinary());
			buffer.write(mask.getBinary());
		}
		catch (IOException | BufferOverflowException e) {
			LOGGER.log(Level.WARNING, "Error while generating binary command ", e);
		}

		return buffer.toByteArray();	
		
	}

	/**
	 * Set {@link #advancedOnly}
	 *
	 * @param advancedOnly New value for {@link #advancedOnly}
	 * @see #advancedOnly
	 */
	public void setAdvancedOnly(boolean advancedOnly) {
		boolean bOldValue = this.advancedOnly;
		this.advancedOnly = advancedOnly;
		propertySupport.firePropertyChange("advancedOnly", bOldValue, advancedOnly);
	}

	/**
	 * Get {@link #advancedOnly}
	 *
	 * @return The {@link #advancedOnly}
	 * @see #advancedOnly
	 */
	public boolean isAdvancedOnly() {
		return advancedOnly;
	}
}

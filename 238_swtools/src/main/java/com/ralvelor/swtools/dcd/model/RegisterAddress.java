/*
 * Holds a register address as validated text and turns it into a fixed-size byte command.
 * setAddress stores the text, notifies listeners and records whether it parses as decimal or
 * hexadecimal. getBinary later uses that recorded base to parse the value, pack it into
 * commandFieldSize bytes and reorder them by byteOrder. The base is taken from the text only in
 * setAddress, so getBinary relies on setAddress having run first.
 */
package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleStringProperty;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RegisterAddress {

	@NonNull
	ValidatedSimpleStringProperty address = new ValidatedSimpleStringProperty();

	@NonNull
	private String  byteOrder;
	
	/**
	 * 0 until setAddress sees a decimal or hexadecimal string. A string that is neither sets it
	 * back to 0.
	 */
	int base;

	@NonNull
	PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
	
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(RegisterAddress.class);
	
	private int commandFieldSize;

	public RegisterAddress(int commandFieldSize, @NonNull String byteOrder) {
		this.byteOrder = "be";
		// The base stays 0 here, so getBinary writes a zero value until setAddress is called.
		this.address.setValue("0x0");

		this.commandFieldSize = commandFieldSize;
		this.byteOrder = byteOrder;
	}
	
	public RegisterAddress(RegisterAddress registerAddress) {
		// Only the values are copied; the copy gets its own PropertyChangeSupport, so listeners of
		// the source are not carried over.
		this.address.setValue(registerAddress.address.get());
		this.byteOrder = registerAddress.byteOrder;
		this.base = registerAddress.base;
		this.commandFieldSize = registerAddress.commandFieldSize;
	}

	/**
	 * Get {@link #address}
	 *
	 * @return The {@link #address}
	 * @see #address
	 */
	@NonNull
	public String getAddress() {
		return UtilsText.safeString(address.get());
	}

	/**
	 * Returns the address property, so views and validators can listen to the address text
	 * @return the address property
	 */
	@NonNull
	public ValidatedSimpleStringProperty getAddressProperty() {
		return address;
	}

	/**
	 * Set {@link #address}
	 *
	 * @param newAddress New value for {@link #address}
	 * @see #address
	 */
	public void setAddress(@NonNull String newAddress) {
		String oldValue = this.address.get();
		this.address.setValue(newAddress);
		// Listeners are notified before base is updated, so a listener that calls getBinary still
		// sees the previous base.
		propertySupport.firePropertyChange("address", oldValue, newAddress);
		
		if (NumberFormatValidator.isValidDecimal(newAddress)) {
			base = 10;
		} else if (NumberFormatValidator.isValidHexadecimal(newAddress)) {
			base = 16;
		} else {
			base = 0;
		}
		
	}
	
	public byte[] getBinary() {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		try {				
			if (base == 10 || base == 16) {
					// putInt always writes 4 bytes at the start: with size 4 and "26" in base 10
					// this gives 00 00 00 1A; a larger size leaves trailing zero bytes, and a
					// smaller one throws BufferOverflowException. Casting the long to int keeps
					// only the low 32 bits.
					buffer.write(ByteBuffer.allocate(commandFieldSize)
						.putInt((int) Long.parseLong(processAddressValue(), base)).array());
			} else {					
			buffer.write(ByteBuffer.allocate(commandFieldSize)
					.putInt(0).array());
			}
		}
		catch (IOException | BufferOverflowException e) {
			// After an overflow nothing was written, so the buffer stays empty and an empty array
			// goes on to the endianness conversion.
			LOGGER.log(Level.WARNING, "Error while generating binary command ", e);
		}
				
		return NumberFormatter.convertEndianness(buffer.toByteArray(), commandFieldSize, byteOrder);
	}
	
	@NonNull
	private String processAddressValue() {
		if(base == 16) {	
			String trimmedAddress = NumberFormatter.trimHexZeros(getAddress());
			// The first two characters are dropped so that only hex digits reach Long.parseLong
			// with radix 16.
			return UtilsText.safeString(trimmedAddress.substring(2));
		}		
		return getAddress();
	}
	
	public void setCommandFieldSize(int commandFieldSize) {		
		// Takes effect on the next getBinary call; the stored address is not touched.
		this.commandFieldSize = commandFieldSize;
	}

	public int getCommandFieldSize() {		
		return commandFieldSize;
	}

	public void setByteOrder(@NonNull String byteOrder) {
		this.byteOrder = byteOrder;
	}
}

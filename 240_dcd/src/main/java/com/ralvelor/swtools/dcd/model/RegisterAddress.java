package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDConstants;

import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The RegisterAddress is a POJO model class used to keep the information of register address and binary representation. 
 *
 */
public class RegisterAddress {



	@NonNull
	String address = "0x0"; //$NON-NLS-1$
	@NonNull
	private String byteOrder = "be";
	
	/**
	 * The base stays 0 until setAddress matches a format. The default "0x0" never passes through
	 * setAddress, so it encodes as zeros.
	 */
	int base ;
	@NonNull
	PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(RegisterAddress.class);
	
	private int commandFieldSize;
	
	public RegisterAddress(int commandFieldSize, @NonNull String byteOrder) {
		this.commandFieldSize = commandFieldSize;
		this.byteOrder = byteOrder;
	}

	
	/**
	 * 
	 * @return address of the register.
	 */
	@NonNull
	public String getAddress() {
		return address;	
	}


	/**
	 * Sets the address of the register.
	 * @param address
	 */
	public void setAddress(@NonNull String address) {
		String oldVal = this.address;
		this.address = address;
		// The event fires before the base is updated, so listeners reading getAddressBase during
		// it see the old base.
		propertySupport.firePropertyChange("address", oldVal, address);
		//get the address base;
		if(DCDConstants.DECIMAL_REGEXP.matcher(address).matches()) {
			base = 10;
			//Check if the value matches a hex format
		}else if(DCDConstants.HEXADECIMAL_REGEXP.matcher(address).matches()){
			base = 16;
		}else {
			base = 0;
		}
	}

	public int getAddressBase() {
		return base;
	}

	
	byte [] getBinary() {

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();


		try {
			// putInt writes 4 big-endian bytes. A field smaller than 4 throws
			// BufferOverflowException, which is caught and leaves the array empty; larger fields
			// keep zero trailing bytes. Parsing as long and then casting keeps the low 32 bits, so
			// "0xFFFFFFFF" becomes -1, encoded as FF FF FF FF.
			if(base == 10 ||base == 16) {
				//Process the address value if hex(remove prefix)
				outputStream.write(ByteBuffer.allocate(commandFieldSize).putInt((int) Long.parseLong(processAddressValue(), base)).array());
			}else {
				//Address in an unsupported format: pad with 0
				outputStream.write(ByteBuffer.allocate(commandFieldSize).putInt(0).array());
			}

		} catch (IOException | BufferOverflowException e) {
			LOGGER.log(Level.WARNING, "Error while generating binary command ", e);
		}
		// The whole field is reordered at once to the configured byte order.
		return NumberFormatter.convertEndianness(outputStream.toByteArray(),commandFieldSize,byteOrder);
	}


	/**
	 * Returns address without hex prefix if the address is in hex format.
	 * 
	 * @return
	 */
	@NonNull
	String processAddressValue() {
		String processedAddress = address;
		if(base == 16) {
			//Remove "0x" prefix
			processedAddress = UtilsText.safeString(address.substring(2));
		}
	
		return processedAddress;
	}
	
	
	public void setCommandFieldSize(int commandFieldSize) {
		this.commandFieldSize = commandFieldSize;
	}
	
	@NonNull
	public String getByteOrder() {
		return byteOrder;
	}
	public void setByteOrder(@NonNull String byteOrder) {
		this.byteOrder = byteOrder;
	}
	
}

package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.model.data.settings.CheckCommandSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Check Register extends Register by adding count property.
 *  
 * 
 *@Address  is the value that corresponds to register  targeted by the check command
 *@Mask mask used when the check command evaluates the register value
 *@Count This is the number of "attempts" to be made to read and check the value;
 *				 its value is specified in a string format, for example: "100"
 * 
 * @see Register
 */
public class CheckRegister extends Register {
	/**
	 * Number of iterations done when the commands wait for changes.
	 * 
	 */

	@NonNull
	String count = "";
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(CheckRegister.class);


	@NonNull
	private CheckCommandSetting checkCommandSetting;


	/**
	 * Copies the configured address and mask sizes and byte orders over the defaults of 0 and "be"
	 * set by Register().
	 */
	public CheckRegister(@NonNull CheckCommandSetting config) {

		this.checkCommandSetting = config;

		this.getRegisterAddress().setCommandFieldSize(config.getCheckRegister().getAddress().getSize());
		this.getRegisterAddress().setByteOrder(config.getCheckRegister().getAddress().getByteOrder());
		this.getRegisterMask().setMaskSize(config.getCheckRegister().getMask().getSize());
		this.getRegisterMask().setByteOrder(config.getCheckRegister().getMask().getByteOrder());



	}


	/**
	 * Number of iterations  when the commands waits for changes.
	 * 
	 * @return
	 */
	@NonNull
	public String getCount() {
		return count;
	}


	/**
	 * Sets the  number of iterations  when the commands waits for changes.
	 * @param count
	 */
	public void setCount(@NonNull String count) {
		// The count stays a string, such as "100"; it is converted only in getBinary.
		String oldVal = this.count;
		this.count = count;
		propertySupport.firePropertyChange("count", oldVal, count);
	}

	@Override
	public  @NonNull String getStateForUI() {
		StringBuilder uiText = new StringBuilder();
		// The count is appended as entered, even when it is empty.
		uiText.append(super.getStateForUI()).append(", ").append(Messages.CountLabel).append(" ").append(count);

		return UtilsText.safeString(uiText.toString());
	}

	@Override
	public byte[]  getBinary() {
		// Only a capacity hint. The count size is counted only when a count is set, the same rule
		// CheckCommand.setRegister uses for the command length.
		int length = checkCommandSetting.getCheckRegister().getAddress().getSize()+checkCommandSetting.getCheckRegister().getMask().getSize();;
		if(count.isEmpty() == false) {
			length +=  checkCommandSetting.getCheckRegister().getCount().getSize();
		}

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(length);
		try {
			// Order is address, mask, then count. An empty count writes no count field at all
			// rather than zero bytes.
			outputStream.write(super.getBinary());
			if(count.isEmpty() == false) {
				outputStream.write(DCDUtils.getBinaryField(count, checkCommandSetting.getCheckRegister().getCount().getSize(), checkCommandSetting.getCheckRegister().getCount().getByteOrder()));
			}
		} catch (IOException | BufferOverflowException e) {
			// The error is logged, not rethrown; the bytes written before the failure are still
			// returned.
			LOGGER.log(Level.WARNING, "Error while generating binary command ", e);

		}		
		return outputStream.toByteArray();
	}

	@NonNull
	public CheckCommandSetting getCheckCommandSetting() {
		return checkCommandSetting;
	}


}

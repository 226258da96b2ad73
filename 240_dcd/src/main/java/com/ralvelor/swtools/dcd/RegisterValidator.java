package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.ui.utils.ITextFieldValidator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.dcd.model.data.settings.HeaderParameters;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Status;

/**
 * Implementation of a validator that checks whether the input field's value is a valid IMX DCD Register/Value
 */
public class RegisterValidator implements ITextFieldValidator {

	/**
	 * LOGGER for class
	 */
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(RegisterValidator.class);

	/**
	 * The value is a binary string giving the byte count. The field replaces it before each
	 * validation through setWidth.
	 */
	private HeaderParameters.@NonNull ItemSetting width;

	/**
	 *  Flag marking that an empty value is not accepted
	 */
	private boolean required;

	/**
	 * Constructor		
	 * @param width the width of the value, in bytes
	 * @param required whether an empty value is rejected
	 */
	public RegisterValidator(HeaderParameters.@NonNull ItemSetting width, boolean required) {
		this.width = width;
		this.required = required;
	}

	/**
	 * based on the width
	 * 
	 * @return 255 for width 8, 65535 for width 16, etc.
	 */
	public long getHighDecimalLimit() {
		// Shift by bytes times 8 bits. Width "100" (4 bytes) gives (1L << 32) - 1 = 4294967295,
		// and width "1" gives 255.
		return (1L << (BootUtils.getLongFromBinaryString(width.getValue())).shortValue() * 8) - 1;
	}

	/**
	 * based on the width
	 * 
	 * @return String length of max hexadecimal number accepted
	 */
	public int getMaxHexLength() {
		// "0x" plus two hex digits per byte. For 4 bytes this is 10 characters, as in
		// "0xFFFFFFFF". Leading zeros count toward this length.
		return 2 + 2 * BootUtils.getLongFromBinaryString(width.getValue()).intValue();
	}

	/**
	 * @param value the string representing a value that needs to be verified
	 * @return OK status if the param is a valid DCD register value, ERROR status otherwise with an appropriate message
	 */
	@Override
	public @NonNull Status validate(@NonNull String value) {
		// An empty value that is not required goes on to the format checks.
		if (value.isEmpty() && required) {
			return new Status(Status.ERROR, "com.ralvelor.swtools.dcd", Messages.InvalidEmptyValue); //$NON-NLS-1$
		}
		// If decimal passes, its OK status is returned. If only hex passes, the hex status is
		// returned. If both fail, text that still matches the hex pattern (an over-long hex
		// number) reports the hex error instead of the decimal one.
		Status status = this.isValidDecimal(value);
		Status hexStatus = this.isValidHexaDecimal(value);
		// only one is valid, so the other one must have a status value of OK
		if (!status.isOK() && hexStatus.isOK()) {
			return hexStatus;
		}
		// there is no valid input; check the regex (decimals and hexa must be
		// disjoint'ed)
		if (!status.isOK() && !hexStatus.isOK()) {
			if (DCDConstants.HEXADECIMAL_REGEXP.matcher(value).matches()) {
				status = hexStatus;
			}
		}
		return status;
	}

	/**
	 * @param value the string representing a value that needs to be verified
	 * @return OK status if the param is a valid decimal DCD register value, ERROR status otherwise with an appropriate message 
	 */
	public @NonNull Status isValidDecimal(@NonNull String value) {
		Status status = new Status(Status.OK, "com.ralvelor.swtools.dcd", "");//$NON-NLS-1$ //$NON-NLS-2$
		if (DCDConstants.DECIMAL_REGEXP.matcher(value).matches()) {
			try {
				// Digit strings beyond the long range throw and are reported as too large for the
				// width.
				long newValue = Long.parseLong(value);	
				if (newValue > getHighDecimalLimit()){
					status = new Status(Status.ERROR, "com.ralvelor.swtools.dcd", Messages.InvalidTargetWithValue); //$NON-NLS-1$
				}

			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, "Error parsing ", err);//$NON-NLS-1$
				status = new Status(Status.ERROR, "com.ralvelor.swtools.dcd", Messages.InvalidTargetWithValue); //$NON-NLS-1$
			}
		} else {
			status = new Status(Status.ERROR, "com.ralvelor.swtools.dcd", Messages.InvalidValue); //$NON-NLS-1$
		}
		return status;
	}

	/**
	 * @param value the string representing a value that needs to be verified
	 * @return OK status if the param is a valid hexa DCD register value, 
	 * ERROR status otherwise with an appropriate message
	 */
	public @NonNull Status isValidHexaDecimal(@NonNull String value) {
		Status status = new Status(Status.OK, "com.ralvelor.swtools.dcd", "");//$NON-NLS-1$ //$NON-NLS-2$
		if (DCDConstants.HEXADECIMAL_REGEXP.matcher(value).matches()) {
			if (value.length() > this.getMaxHexLength()) {
				status = new Status(Status.ERROR, "com.ralvelor.swtools.dcd", Messages.InvalidTargetWithValue); //$NON-NLS-1$
			}
		} else {
			status = new Status(Status.ERROR, "com.ralvelor.swtools.dcd", Messages.InvalidValue); //$NON-NLS-1$
		}
		return status;
	}

	public void setWidth(HeaderParameters.@NonNull ItemSetting width) {
		this.width = width;
	}

	public HeaderParameters.@NonNull ItemSetting getWidth() {
		return this.width;
	}
}

package com.ralvelor.swtools.common.uct.validation;

import com.ralvelor.swtools.common.uct.utils.Messages;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;

import java.util.logging.Logger;

import org.eclipse.core.runtime.Status;

/**
 * <p>
 * Validates that string only contains characters of hexadecimal system and is
 * not greater than the upper limit of its bit width.
 * </p>
 * <p>
 * This class extends ATextfieldWidthValidator, by also having a bit size
 * parameter called "width", which determines the highest value for the
 * validated string.
 * </p>
 * 
 * @see ATextfieldWidthValidator
 */
public class HexadecimalAddressValidator extends ATextfieldWidthValidator {

	protected boolean isZeroValueValid = true;
	protected static final Logger LOGGER = LogManager.getLogger(HexadecimalAddressValidator.class);

	protected boolean formatValid = true;

	/**
	 * Initialize HexadecimalAddressValidator with width and value as hexadecimal
	 * numbers. Zero value is accepted.
	 * 
	 * @param _width      The width what determines the highest value for the string
	 *                    value that should be validated
	 */
	public HexadecimalAddressValidator(int _width) {
		super(_width);
		// Zero is accepted unless the two-argument constructor says otherwise.
		this.isZeroValueValid = true;
	}

	/**
	 * Initialize HexadecimalAddressValidator with width and value as hexadecimal
	 * numbers.
	 * 
	 * @param _width       The width what determines the highest value for the
	 *                     string value that should be validated
	 * @param _isZeroValueValid <code>false</code> <br>
	 *                     <code>true</code> if zero value is accepted
	 */
	public HexadecimalAddressValidator(int _width, boolean _isZeroValueValid) {
		super(_width);
		this.isZeroValueValid = _isZeroValueValid;
	}

	@Override
	public Status validate(String _pluginId, String _value) {
		Status isValidStr = isValidHexadecimal(_pluginId, _value);

		if (isValidStr.isOK()) {
			return isValidStr;
		}

		// check is hex string is valid or not
		if (!isValidStr.isOK() && NumberFormatValidator.isValidHexadecimal(_value)) {
			return isValidStr;
		}

		return isValidStr;

	}

	/**
	 * Validates that the given address string is of valid hexadecimal format and
	 * matches the length of the register value.
	 * 
	 * @param _pluginId Plugin Identification.
	 * @param _str      Address string in hexadecimal format.
	 * @return Status containing information about the validation result of the
	 *         given input string.
	 */
	public Status isValidHexadecimal(String _pluginId, String _str) {

		Status result = new Status(Status.OK, _pluginId, "");
		// Parsed before the format check. longValue is only used once the text is known to be
		// valid hexadecimal.
		long longValue = NumberFormatValidator.getLongValueFromString(_str);

		// first check if this a correct hex format
		// it is also possible to receive:
		// -incorrect format
		// -correct format, but wrong length
		// -correct format, correct length, but wrong value (negative for
		// example)
		if (NumberFormatValidator.isValidHexadecimal(_str)) {
			this.formatValid = true;
			// min and max value computing is dependent to width therefore
			// this must be used, to avoid parsing errors e.g. 0xFFFFFFFFFFF
			if (NumberFormatter.hexadecimalToDec(_str) > NumberFormatValidator.getHighDecimalLimit(this.getWidth())) {
				result = new Status(Status.ERROR, _pluginId, Messages.InvalidWidthValue);
			} else if (!this.isZeroValueValid && longValue == 0) {
				result = new Status(Status.ERROR, _pluginId, Messages.InvalidTextfieldValueZero);
			}
		} else {
			result = new Status(Status.ERROR, _pluginId, Messages.HexadecimalInvalidValue);
			// Text that is not hex but is valid decimal still gets an error status. In that case
			// formatValid keeps its value from the previous call; only text that is neither hex
			// nor decimal sets it to false.
			if (!NumberFormatValidator.isValidDecimal(_str)) {
				this.formatValid = false;
			}
		}

		return result;
	}
	
	@Override
	public boolean isFormatValid() {
		return this.formatValid;
	}

}

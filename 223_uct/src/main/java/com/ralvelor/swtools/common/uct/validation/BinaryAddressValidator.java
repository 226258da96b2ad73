package com.ralvelor.swtools.common.uct.validation;

import com.ralvelor.swtools.common.uct.utils.Messages;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Status;

public class BinaryAddressValidator extends ATextfieldWidthValidator {
	
	protected static final Logger LOGGER = LogManager.getLogger(BinaryAddressValidator.class);

	protected boolean formatValid = true;
	
	public BinaryAddressValidator(int width) {
		super(width);
	}

	@Override
	public Status validate(String _pluginId, String _value) {
		return isValidBinary(_pluginId, _value);
	}

	/**
	 * Validates that the given address string is of valid binary format and
	 * matches the length of the register value.
	 * 
	 * @param _pluginId Plugin Identification.
	 * @param _str Address string in binary format.
	 * @return Status containing information about the validation result of the
	 *         given input string.
	 */
	public Status isValidBinary(String _pluginId, String _str) {

		// Binary text is required first. Its length must then equal the width exactly, so leading
		// zeros count: "101" against width 8 is reported with lengths 3 and 8, while "00000101"
		// passes. formatValid becomes false only for text that is not binary.
		Status result = new Status(Status.OK, _pluginId, "");

		// first check if this a correct binary format
		// it is also possible to receive:
		// -incorrect format
		// -correct format, but wrong length
		// -correct format, correct length, but wrong value (negative for
		// example)
		if (NumberFormatValidator.isValidBinary(_str)) {
			this.formatValid = true;
			if (NumberFormatValidator.isValidBinary(_str)
					&& _str.length() == this.getWidth()) {
				try {
					// The parsed value is discarded; this only checks that the digits fit a signed
					// long. For example, 64 digits starting with '1' exceed Long.MAX_VALUE and
					// give InvalidWidthValue.
					Long.parseLong(_str, 2);
				} catch (NumberFormatException err) {
					LOGGER.log(Level.WARNING, "Error parsing ", err);
					return new Status(Status.ERROR, _pluginId, Messages.InvalidWidthValue);
				}
				
			} else {
				return new Status(Status.ERROR, _pluginId,
						MessageFormat.format(Messages.BinaryInvalidWidthValue, String.valueOf(_str.length()),
								String.valueOf(this.getWidth())));
			}
		} else {
			result = new Status(Status.ERROR, _pluginId, Messages.BinaryInvalidValue);
			this.formatValid = false;
		}

		return result;
	}
	
	@Override
	public boolean isFormatValid() {
		return this.formatValid;
	}

}

package com.ralvelor.swtools.bootimage.validation;

import com.ralvelor.swtools.common.uct.utils.Messages;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Accepts hexadecimal text whose value does not exceed the high limit for width bits, optionally
 * rejecting zero.
 */
public class HexadecimalAddressValidator implements ITextFieldValidator {

    /**
     * Protected so subclasses can read it and change it through setWidth.
     */
    protected int width = 0;
    /**
     * Package-private; MultipleBaseAddressValidator reads it for its decimal zero check.
     */
    boolean isZeroValueValid = true;

    protected static final Logger LOGGER = LogManager.getLogger(HexadecimalAddressValidator.class);

    /**
     * Constructor with default zero value acceptance (TRUE)
     * 
     * @param width
     *            the width of the value we're checking (e.g. in case of *32* or *64*)
     */
    public HexadecimalAddressValidator(int width) {
        this.width = width;
        this.isZeroValueValid = true;
    }

    /**
     * Constructor with custom zero value acceptance
     * 
     * @param width
     *            the width of the value we're checking (e.g. in case of *32* or *64*)
     * @param isZeroValueValid
     *            true = zero value is accepted, false - otherwise
     */
    public HexadecimalAddressValidator(int width, boolean isZeroValueValid) {
        this.width = width;
        this.isZeroValueValid = isZeroValueValid;
    }

    /**
     * @see com.ralvelor.swtools.bootimage.validation.ITextFieldValidator#validate(java.lang.String, java.lang.String)
     */
    @Override
    public Status validate(String pluginId, String value) {
        // Every branch returns hexStatus, so the result always equals isValidHexadecimal.
        Status hexStatus = isValidHexadecimal(pluginId, value);

        if (hexStatus.isOK()) {
            // the value is valid hexadecimal
            return hexStatus;
        } else if (!hexStatus.isOK() && NumberFormatValidator.isValidHexadecimal(value)) {
            return hexStatus;
        }

        return hexStatus;
    }

    /**
     * Checks if the given text value is a valid hexadecimal address or not
     * 
     * 
     * @param pluginId
     *            The plugin's ID.
     * @param value
     *            The value as a string.
     * @return An error message as {@link Status} if the given text has a wrong format.
     */
    public Status isValidHexadecimal(String pluginId, String value) {
        // Set status with no message.
        Status status = new Status(IStatus.OK, pluginId, "");
        // Read before the format check; only the zero test below uses it.
        long longValue = NumberFormatValidator.getLongValueFromString(value);

        // A format error takes precedence over width and zero errors.
        if (NumberFormatValidator.isValidHexadecimal(value)) {
            // Correct hexa value
            if (!NumberFormatValidator.isValidHexadecimal(value) || (NumberFormatter.hexadecimalToDec(value) > NumberFormatValidator.getHighDecimalLimit(this.width))) {
                // Not the correct width
                status = new Status(IStatus.ERROR, pluginId, Messages.InvalidWidthValue);
            } else {
                // Zero is tested after the width limit, so an oversized value reports the width
                // error.
                if (!isZeroValueValid && (longValue == 0)) {
                    status = new Status(IStatus.ERROR, pluginId, Messages.InvalidTextfieldValueZero);

                } else {

                    // Try to parse the value (without its prefix) to long.
                    try {
                        // Skips the first two characters, the prefix, and parses the rest in base
                        // 16. Sixteen F digits exceed Long.MAX_VALUE, throw, and are reported as a
                        // width error.
                        Long.parseLong(value.substring(2), 16);
                    } catch (NumberFormatException err) {
                        // Not a valid value.
                        LOGGER.log(Level.SEVERE, "Error parsing the value", err);
                        status = new Status(IStatus.ERROR, pluginId, Messages.InvalidWidthValue);
                    }

                }
            }
        } else {
            // Not a valid hexa value
            status = new Status(IStatus.ERROR, pluginId, Messages.HexadecimalInvalidValue);
        }
        return status;
    }

}

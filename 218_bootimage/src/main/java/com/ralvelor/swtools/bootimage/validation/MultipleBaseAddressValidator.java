package com.ralvelor.swtools.bootimage.validation;

import com.ralvelor.swtools.common.uct.utils.Messages;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import java.util.logging.Level;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * MultipleBaseAddressValidator Validator for accepting both decimal and hexa values. Runs both validations and returns
 * the hexa Status if only the hexa validation passes, otherwise the decimal Status. If both fail and the value is
 * a hexa string, the hexa "ERROR" message is returned.
 *
 */
public class MultipleBaseAddressValidator extends HexadecimalAddressValidator {

    /**
     * Constructor
     *
     * @param width
     *            the width of the value we're checking (e.g. in case of *32* or *64*)
     */
    public MultipleBaseAddressValidator(int width) {
        super(width);
    }

    /**
     * Constructor with custom zero value acceptance
     *
     * @param width
     *            the width of the value we're checking (e.g. in case of *32* or *64*)
     * @param isZeroValueValid
     *            true = zero value is accepted, false - otherwise
     */
    public MultipleBaseAddressValidator(int width, boolean isZeroValueValid) {
        super(width, isZeroValueValid);
    }

    /**
     * Checks if the given text value is a valid decimal address or not.
     *
     * @param pluginId
     *            The plugin's ID.
     * @param value
     *            The value as a string.
     * @return An OK or an ERROR status depending on the result of the test.
     */
    protected Status isValidDecimal(String pluginId, String value) {
        // Set status with no message.
        Status status = new Status(IStatus.OK, pluginId, "");

        // Only text that passes the decimal format check reaches the width and zero tests.
        if (NumberFormatValidator.isValidDecimal(value)) {
            // Correct decimal value
            try {
                // Parsing inside the try means a too-large number such as 9223372036854775808
                // throws and is reported as a width error, not a format error.
                if (!NumberFormatValidator.isValidDecimal(value) || (Long.parseLong(value) > NumberFormatValidator.getHighDecimalLimit(this.width))) {
                    // Not the correct width
                    status = new Status(IStatus.ERROR, pluginId, Messages.InvalidWidthValue);
                } else if (!isZeroValueValid && (Long.parseLong(value) == 0)) {
                    status = new Status(IStatus.ERROR, pluginId, Messages.InvalidTextfieldValueZero);
                }
            } catch (NumberFormatException err) {
                LOGGER.log(Level.WARNING, "Error parsing ", err);
                status = new Status(IStatus.ERROR, pluginId, Messages.InvalidWidthValue);
            }
        } else {
            // Not a valid hexa nor decimal value
            status = new Status(IStatus.ERROR, pluginId, Messages.DecimalHexadecimalInvalidValue);
        }

        return status;
    }

    /**
     * @see com.ralvelor.swtools.bootimage.validation.ITextFieldValidator#validate(java.lang.String, java.lang.String)
     */
    @Override
    public Status validate(String pluginId, String value) {
        // Both checks always run: first the inherited hex check, whose result equals
        // isValidHexadecimal, then the decimal check.
        Status hexStatus = super.validate(pluginId, value);

        Status decimalStatus = isValidDecimal(pluginId, value);

        // Precedence: decimal OK wins, then hex OK. When both fail, hex-looking text gets the hex
        // error and anything else gets the decimal error.
        if (!decimalStatus.isOK() && hexStatus.isOK()) {
            // the value is valid hexadecimal
            return hexStatus;
        } else if (!decimalStatus.isOK() && !hexStatus.isOK() && NumberFormatValidator.isValidHexadecimal(value)) {
            // set the hex error in case both input sources are wrong but it's a hex string being typed
            decimalStatus = hexStatus;
        }

        return decimalStatus;
    }

    /**
     * Applies to later validate calls on this instance and moves both the decimal and hex limits.
     */
    public void setWidth(int width) {
        this.width = width;
    }

}

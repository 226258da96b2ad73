package com.ralvelor.swtools.bootimage.validation;

import com.ralvelor.swtools.common.uct.utils.Messages;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * OptionalValueValidator Validator for accepting both decimal and hexa values, which reports an empty value as an
 * error when the value is required. Otherwise validates like {@link MultipleBaseAddressValidator}.
 *
 */
public class OptionalValueValidator extends MultipleBaseAddressValidator {

    private boolean isRequired;

    /**
     * Constructor
     *
     * @param width
     *            the width of the value we're checking (e.g. in case of *32* or *64*)
     * @param isRequired
     *            true if an empty value is an error
     */
    public OptionalValueValidator(int width, boolean isRequired) {
        // Uses the one-argument parent constructor, so zero is always accepted.
        super(width);
        this.isRequired = isRequired;
    }

    /**
     * @see com.ralvelor.swtools.bootimage.validation.ITextFieldValidator#validate(java.lang.String, java.lang.String)
     */
    @Override
    public @NonNull Status validate(@NonNull String pluginId, @NonNull String value) {

        // An empty value is an error only when it is required; otherwise it is accepted.
        if (value.isEmpty() && isRequired) {
                return new Status(IStatus.ERROR, pluginId, UtilsText.safeString(Messages.EmptyTextfield));
        }

        if (value.isEmpty()) {
                return new Status(IStatus.OK, pluginId, "");
        }

            // Same precedence as MultipleBaseAddressValidator.validate: decimal OK wins, then hex
            // OK. When both fail, hex-looking text gets the hex error.
            Status status = isValidDecimal(pluginId, value);

            Status hexStatus = isValidHexadecimal(pluginId, value);

            if (!status.isOK() && hexStatus.isOK()) {
                // the value is valid hexadecimal
                return hexStatus;
            } else if (!status.isOK() && !hexStatus.isOK() && NumberFormatValidator.isValidHexadecimal(value)) {
                // set the hex error in case both input sources are wrong but it's a hex string being typed
                status = hexStatus;
            }

        return status;
    }

}

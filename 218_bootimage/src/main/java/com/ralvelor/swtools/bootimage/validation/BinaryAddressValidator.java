package com.ralvelor.swtools.bootimage.validation;

import com.ralvelor.swtools.common.uct.utils.Messages;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Accepts binary text whose length equals width exactly.
 */
public class BinaryAddressValidator implements ITextFieldValidator {

    private int width;

    protected static final Logger LOGGER = LogManager.getLogger(BinaryAddressValidator.class);

    /**
     * Constructor
     *
     * @param width
     */
    public BinaryAddressValidator(int width) {
        this.width = width;
    }

    /**
     * @see com.ralvelor.swtools.bootimage.validation.ITextFieldValidator#validate(java.lang.String, java.lang.String)
     */
    @Override
    public Status validate(String pluginId, String value) {
        return isValidBinary(pluginId, value);
    }

    /**
     * Checks if the given text value is a valid binary address or not.
     *
     * @param pluginId
     *            The plugin's ID.
     * @param value
     *            The value as a string.
     * @return An error message as {@link Status} if the given text has a wrong format.
     */
    public Status isValidBinary(String pluginId, String value) {
        // Set status with no message.
        Status status = new Status(IStatus.OK, pluginId, "");
        // The format check comes first, so malformed text gets the format message rather than the
        // width message.
        if (NumberFormatValidator.isValidBinary(value)) {
            // Correct binary format
            if (!NumberFormatValidator.isValidBinary(value) || value.length() != this.width) {
                // Not the correct width
                status = new Status(IStatus.ERROR, pluginId, MessageFormat.format(Messages.BinaryInvalidWidthValue,
                        String.valueOf(value.length()), String.valueOf(this.width)));
            } else {
                // Try to parse the value.
                try {
                    // The parsed value is discarded; this only checks that the digits fit in a
                    // long. A 64-character value starting with 1 exceeds Long.MAX_VALUE and is
                    // reported as a width error.
                    Long.parseLong(value, 2);
                } catch (NumberFormatException err) {
                    LOGGER.log(Level.WARNING, "Error parsing ", err);
                    status = new Status(IStatus.ERROR, pluginId, Messages.InvalidWidthValue);
                }
            }
        } else {
            // Not a valid binary
            status = new Status(IStatus.ERROR, pluginId, Messages.BinaryInvalidValue);
        }

        // Never null; OK with an empty message on success.
        return status;
    }

}

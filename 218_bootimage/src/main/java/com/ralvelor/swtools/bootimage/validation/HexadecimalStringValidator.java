/*
 * Checks that a value is a string of hexadecimal characters exactly width bytes long, returning an
 * OK status or an ERROR status with a message. The checks run in the order empty, characters,
 * length, so only the first failing check's message is reported.
 */
package com.ralvelor.swtools.bootimage.validation;

import com.ralvelor.swtools.common.uct.utils.Messages;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import java.text.MessageFormat;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Validator for checking hexa strings of *exactly* the given width in bytes.
 * 
 *
 */
public class HexadecimalStringValidator implements ITextFieldValidator {

    private int width = 0;

    /**
     * Constructor
     * 
     * @param width
     */
    public HexadecimalStringValidator(int width) {
        // Width is counted in bytes, and each byte takes two characters. A width of 4 needs
        // exactly 8 characters; a width of 0 accepts nothing, because empty input already fails
        // the first check.
        this.width = width;
    }

    /**
     * @see com.ralvelor.swtools.bootimage.validation.ITextFieldValidator#validate(java.lang.String, java.lang.String)
     */
    @Override
    public Status validate(String pluginId, String value) {

        // Set status OK by default.
        Status status = new Status(IStatus.OK, pluginId, "");

        if (value.isEmpty()) {
            status = new Status(IStatus.ERROR, pluginId, Messages.EmptyTextfield);

        } else if (!NumberFormatValidator.HEXADECIMAL_CHAR_REGEXP.matcher(value).matches()) {
            status = new Status(IStatus.ERROR, pluginId, Messages.ErrMsg_InvalidHexString);

        } else if (value.length() != (this.width * 2)) {
            // Not the correct width
            status = new Status(IStatus.ERROR, pluginId, MessageFormat.format(Messages.ErrMsg_InvalidHexStringLength, String.valueOf(this.width)));
        }

        // A value passing all three checks keeps the default OK status with an empty message.
        return status;
    }

}

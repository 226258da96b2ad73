/*
 * Accepts a hexadecimal string only if it is non-empty, made of hex characters, and exactly as
 * long as the configured width. It also records whether the characters themselves were valid,
 * which isFormatValid reports.
 */
package com.ralvelor.swtools.common.uct.validation;

import com.ralvelor.swtools.common.uct.utils.Messages;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import java.text.MessageFormat;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * String length validator class
 */
public class StringLengthValidator extends ATextfieldWidthValidator
{
    protected boolean formatValid;

    /**
     * The new instance of StringLengthValidator class
     * 
     * @param length
     *            The length of the string
     */
    public StringLengthValidator(int length)
    {
        super(length);
        formatValid = true;
    }

    @Override
    public Status validate(String pluginId, String value)
    {
        Status status = new Status(IStatus.OK, pluginId, "");

        // Reset on every call, so formatValid reflects only the latest value; only the character
        // check clears it.
        formatValid = true;

        // The checks run in order and the first failure wins. For example, with width 4, a
        // three-character hex string passes the character check and gets the length error naming
        // 4, with formatValid still true.
        if (value.isEmpty())
        {
            status = new Status(IStatus.ERROR, pluginId, Messages.EmptyTextfield);
        }
        else if (!NumberFormatValidator.HEXADECIMAL_CHAR_REGEXP.matcher(value).matches())
        {
            status = new Status(IStatus.ERROR, pluginId, Messages.ErrMsg_InvalidHexString);
            formatValid = false;
        }
        else if (value.length() != getWidth())
        {
            status = new Status(IStatus.ERROR, pluginId,
                    MessageFormat.format(Messages.ErrMsg_InvalidHexStringLength, String.valueOf(getWidth())));
        }

        return status;
    }

    @Override
    public boolean isFormatValid()
    {
        return formatValid;
    }
}

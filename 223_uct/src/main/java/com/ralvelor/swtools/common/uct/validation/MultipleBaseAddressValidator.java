/*
 * Accepts an address written either in decimal or in the hexadecimal form checked by the parent
 * class. It runs both checks and then chooses which of the two statuses to report.
 */
package com.ralvelor.swtools.common.uct.validation;

import com.ralvelor.swtools.common.uct.utils.Messages;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MultipleBaseAddressValidator extends HexadecimalAddressValidator
{

    public MultipleBaseAddressValidator(int width)
    {
        super(width);
    }

    public MultipleBaseAddressValidator(int width, boolean isZeroValueValid)
    {
        super(width, isZeroValueValid);
    }

    /**
     * Checks the value as decimal: it must be within the width's decimal upper limit and, unless
     * zero is allowed, not zero. A non-decimal value gets the combined decimal-or-hex error, and
     * formatValid is cleared only when the value is not hexadecimal either; otherwise formatValid
     * is left as it was.
     */
    protected Status isValidDecimal(String pluginId, String value)
    {
        Status status = new Status(IStatus.OK, pluginId, "");

        if (NumberFormatValidator.isValidDecimal(value))
        {
            formatValid = true;
            if (Long.parseLong(value) > NumberFormatValidator.getHighDecimalLimit(getWidth()))
            {
                status = new Status(IStatus.ERROR, pluginId, Messages.InvalidWidthValue);
            }
            else if (!isZeroValueValid && Long.parseLong(value) == 0)
            {
                status = new Status(IStatus.ERROR, pluginId, Messages.InvalidTextfieldValueZero);
            }
        }
        else
        {
            status = new Status(IStatus.ERROR, pluginId, Messages.DecimalHexadecimalInvalidValue);
            if (!NumberFormatValidator.isValidHexadecimal(value))
            {
                formatValid = false;
            }
        }

        return status;
    }

    @Override
    public Status validate(String pluginId, String value)
    {
        // The parent check runs first, so any formatValid set afterwards by the decimal check is
        // the value that stays.
        Status hexStatus = super.validate(pluginId, value);
        Status decimalStatus = isValidDecimal(pluginId, value);

        // The hex status wins when only the decimal check fails, or when both fail but the text is
        // hexadecimal, so the hex-specific error is shown; every other case returns the decimal
        // status.
        if (!decimalStatus.isOK() && hexStatus.isOK())
        {
            return hexStatus;
        }
        else if (!decimalStatus.isOK() && !hexStatus.isOK() && NumberFormatValidator.isValidHexadecimal(value))
        {
            return hexStatus;
        }

        return decimalStatus;
    }
}

/*
 * Checks a text field that may be left blank unless it is required, testing the value as both
 * decimal and hexadecimal through the inherited checks and picking which of the two statuses to
 * report.
 */
package com.ralvelor.swtools.common.uct.validation;

import com.ralvelor.swtools.common.uct.utils.Messages;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class OptionalValueValidator extends MultipleBaseAddressValidator
{
    private boolean isRequired;

    public OptionalValueValidator(int width, boolean isRequired)
    {
        super(width);
        this.isRequired = isRequired;
    }

    @Override
    public @NonNull Status validate(@NonNull String pluginId, @NonNull String value)
    {
        // An empty value fails only when the field is required; otherwise it passes with an empty
        // message.
        if (value.isEmpty() && isRequired)
        {
            return new Status(IStatus.ERROR, pluginId, UtilsText.safeString(Messages.EmptyTextfield));
        }

        if (value.isEmpty())
        {
            return new Status(IStatus.OK, pluginId, "");
        }

        Status status = isValidDecimal(pluginId, value);
        Status hexStatus = isValidHexadecimal(pluginId, value);

        if (!status.isOK() && hexStatus.isOK())
        {
            return hexStatus;
        }
        else if (!status.isOK() && !hexStatus.isOK() && NumberFormatValidator.isValidHexadecimal(value))
        {
            // Both checks failed, but the text has hexadecimal form, so the hexadecimal error
            // explains the problem better than the decimal one.
            return hexStatus;
        }

        // The decimal status comes back when it passes, or when neither rule above picked the
        // hexadecimal status.
        return status;
    }
}

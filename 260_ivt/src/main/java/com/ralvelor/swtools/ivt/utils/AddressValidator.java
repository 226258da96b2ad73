package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.common.ui.utils.ITextFieldValidator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The address validator based on it's address width.
 */
public class AddressValidator implements ITextFieldValidator {

    /**
     * The width is in bytes. It sets both the decimal limit and the maximum hex string length.
     */
    private int width;
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(AddressValidator.class);

    /**
     * Constructor of AddressValidator.
     * 
     */
    public AddressValidator(int width) {
        this.width = width;
    }

    @Override
    /** verifies entered address is withing allowed bounds*/
    public @NonNull Status validate(@NonNull String value) {
        // First we check if status is valid by analyzing if entered value is Decimal or nor. 
         Status status = isValidDecimal(value);
         // Both checks always run. The decimal result is kept unless it fails.
         Status hexStatus = isValidHexaDecimal(value);
         
        /**
         * Case where value is Valid Hexadecimal
         */
        if (!status.isOK() && hexStatus.isOK()) {
            // Decimal check failed and hex check passed, e.g. "0x10".
            status = hexStatus;
        }
        /**
         * Case where value contains different digits of hexadecimal like A, B, C, ...
         */
        else if (!status.isOK() && !hexStatus.isOK() && IVTConstants.HEXADECIMAL_REGEXP.matcher(value).matches()) {
            // Both checks failed, but the text has hex form. The hex error (width or parse) is
            // reported rather than the decimal check's InvalidValue.
            status = hexStatus;
        }
        
        return status;
    }

    /**
     * Check if a value is valid for a decimal value.
     * 
     * @param value
     *            The value to verify.
     * 
     * @return Status the verification status.
     */
    public @NonNull Status isValidDecimal(@NonNull String value) {
        Status status = new Status(IStatus.OK, "com.ralvelor.swtools.ivt", ""); //$NON-NLS-1$ //$NON-NLS-2$
        long newValue;

        if (IVTConstants.DECIMAL_REGEXP.matcher(value).matches()) {
            try {
                newValue = Long.parseLong(value);

                // Values above the width limit are rejected. A parse failure, e.g. a number beyond
                // long range, is reported as a width error too.
                if (newValue > getHighDecimalLimit()) {
                    status = new Status(IStatus.ERROR, "com.ralvelor.swtools.ivt", Messages.InvalidWidthValue); //$NON-NLS-1$
                }
            } catch (NumberFormatException err) {
                LOGGER.log(Level.WARNING, "Error parsing ", err); //$NON-NLS-1$
                status = new Status(IStatus.ERROR, "com.ralvelor.swtools.ivt", Messages.InvalidWidthValue); //$NON-NLS-1$
            }
        } else {
            status = new Status(IStatus.ERROR, "com.ralvelor.swtools.ivt", Messages.InvalidValue); //$NON-NLS-1$
        }

        return status;
    }

    /**
     * Check if a value is valid for a hexadecimal value.
     * 
     * @param value
     *            The value to verify.
     * 
     * @return Status the verification status.
     */
    public @NonNull Status isValidHexaDecimal(@NonNull String value) {
        Status status = new Status(IStatus.OK, "com.ralvelor.swtools.ivt", ""); //$NON-NLS-1$ //$NON-NLS-2$

        if (IVTConstants.HEXADECIMAL_REGEXP.matcher(value).matches()) {
            // The length counts the two-character prefix and any leading zeros. For width 4, "0x"
            // plus 8 digits (10 characters) is the most allowed.
            if (value.length() > getMaxHexLength()) {
                status = new Status(IStatus.ERROR, "com.ralvelor.swtools.ivt", Messages.InvalidWidthValue); //$NON-NLS-1$
            } else {
                try {
                    // The first two characters are dropped, matching the prefix counted in
                    // getMaxHexLength. The parsed value is used only to detect failure.
                    Long.parseLong(value.substring(2), 16);
                } catch (NumberFormatException err) {
                    LOGGER.log(Level.WARNING, "Error parsing ", err); //$NON-NLS-1$
                    status = new Status(IStatus.ERROR, "com.ralvelor.swtools.ivt", Messages.InvalidWidthValue); //$NON-NLS-1$
                }
            }
        } else {
            status = new Status(IStatus.ERROR, "com.ralvelor.swtools.ivt", Messages.InvalidValue); //$NON-NLS-1$
        }

        return status;
    }

    /**
     * Get the maximum high value for this width.
     * 
     * @return high limit of width
     */
    public long getHighDecimalLimit() {
        // Example: width 2 gives (1 << 16) - 1 = 65535, and width 4 gives 4294967295.
        return (1L << (width * 8)) - 1;
    }

    /**
     * Get the max size of an hexadecimal value in string.
     * 
     * @return max hex length
     */
    public int getMaxHexLength() {
        // Example: width 2 gives 2 + 4 = 6 characters, such as "0xFFFF".
        return "0x".length() + 2 * width; //$NON-NLS-1$
    }
   
}

package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.common.ui.utils.ITextFieldValidator;
import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * 
 * Generic {@link ITextFieldValidator validator} to be used in {@link DCDValidatedTextField}s.
 * Given optional text, validated text's length and {@link DCDConstants#BINARY_REGEXP} should match that.
 *
 */
public class BinaryValidator implements ITextFieldValidator {

    /**
     * Size (number of bits) this field should accept 
     */
    private short size;
    
    /**
     * Empty text, or text longer than noCharacters, is an error. Otherwise only the characters 0
     * and 1 pass. For example, with noCharacters 4, "1010" is OK and "10101" is an error.
     */
    public @NonNull Status validate(@NonNull final String binaryValue,final short noCharacters) {
        Status result = new Status(IStatus.OK, "com.ralvelor.swtools.dcd", "");
        if (!binaryValue.isEmpty() && binaryValue.length() <= noCharacters) {
            if (!DCDConstants.BINARY_REGEXP.matcher(binaryValue).matches()) {
                result = new Status(IStatus.ERROR, "com.ralvelor.swtools.dcd", "Only binary input is allowed");
            }
        } else {
            result = new Status(IStatus.ERROR, "com.ralvelor.swtools.dcd", Messages.InvalidTargetWithValue);
        }
        return result;
    }

    @Override
    public @NonNull Status validate(@NonNull final String hexValue) {
        // Uses the size given to setSize. Until then size is 0, so every value fails the length
        // check.
        return validate(hexValue, size);
    }

    /**
     * Sets the size of current text field 
     * @param size 
     */
    public void setSize(short size) {
        this.size = size;
    }

}

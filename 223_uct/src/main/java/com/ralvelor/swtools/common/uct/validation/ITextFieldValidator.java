package com.ralvelor.swtools.common.uct.validation;

import org.eclipse.core.runtime.Status;

/**
 * Interface for text field input validators. It gets as the input a String and
 * for the validation result can return Status parameter or a flag if it was
 * successfully validated
 * 
 */
public interface ITextFieldValidator
{
    /**
     * This method is used to validate the input value
     * 
     * @param pluginId
     *            - the plugin id (name), that is source of the message
     * @param value
     *            of the validation input field
     *
     * @return The validation status
     */
    public Status validate(String pluginId, String value);

    /**
     * This method is used to check if the data format of an input value is valid
     * 
     * @return true when the data format of an input value is valid, otherwise false
     */
    public boolean isFormatValid();
}

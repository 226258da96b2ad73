package com.ralvelor.swtools.bootimage.validation;

import org.eclipse.core.runtime.Status;

/**
 * Interface for text field validators.
 *
 */
public interface ITextFieldValidator {

    /**
     * Validates a text field value, given the pluginID.
     *
     * @param pluginId
     *            The Plugin's ID.
     * @param value
     *            The value of the text field to validate.
     * @return An OK or an ERROR status.
     */
    public Status validate(String pluginId, String value);

}

package com.ralvelor.swtools.bootimage.validation;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Base interface for UI elements which can contain invalid data and expose the invalid value.
 * 
 */
public interface IProblemUIContainer {

    /**
     * Provides the value of the field to report in case its validation status is not OK.
     * 
     * @return an invalid value to be put in the MessageBox, provided the validation Status of the current UI object is
     *         not OK.
     */
    public @Nullable String getInvalidFieldValue();

    /**
     * Identifier used when reporting the element. For JavaFX controls this is Node.getId, which is
     * null until an id is set.
     */
    public String getId();

}

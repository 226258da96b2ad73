package com.ralvelor.swtools.core.service.cpumodel.propertymodel;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Interface that describes that conflict occurs
 * - if an error code different from 0 is returned (error). In this case an error message has to be provided
 * - error code is 0 and a warning message is provided (warning)
 */
public interface IPropertyValidateConflict {

    /**
     * A nonzero code means an error and needs an error message; a zero code with a warning message
     * means a warning.
     */
    public int getErrorCode();

    @Nullable
    public String getErrorMessage();

    /**
     * Method to return the warning message. The field can be null in any case. The warning then has to be
     * selected based on the error code.
     * @return
     */
    @Nullable
    public String getWarningMessage();

}

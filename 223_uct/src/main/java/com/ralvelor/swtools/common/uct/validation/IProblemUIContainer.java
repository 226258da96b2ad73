package com.ralvelor.swtools.common.uct.validation;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Implemented by UI fields that display validation problems; getId names the field, and the
 * invalid value may be null.
 */
public interface IProblemUIContainer
{

    /**
     * This method is used to get ID of validation field
     *
     * @return id of the validation field
     */
    public String getId();

    /**
     * This method is used to handle show problem of validation field
     * 
     * @param problem
     *            the problem to show
     */
    public void handleShowProblem(AUctProblem problem);

    /**
     * This method is used to get invalid value of a textfield
     * 
     * @return invalid value of the validation field
     */
    @Nullable
    public String getInvalidFieldValue();
}

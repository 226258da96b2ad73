/*
 * Carries the result of a property validation conflict check: an error code and error message
 * fixed at construction, and a warning message that can be replaced later. Under the
 * IPropertyValidateConflict contract a non-zero code means an error, while code 0 with a warning
 * message means a warning.
 */
package com.ralvelor.swtools.core.service.cpumodel.propertymodel;

public class PropertyValidateConflictImpl implements IPropertyValidateConflict
{
    private int errorCode;
    private String errorMessage;
    private String warningMessage;
    
    /**
     * Constructor
     * @param errorCode
     * @param errorMessage
     * @param warningMessage
     */
    public PropertyValidateConflictImpl(int errorCode, String errorMessage, String warningMessage) {
        // Stores the values as given without checks; null messages and any code are accepted.
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.warningMessage = warningMessage;
    }
    
    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.service.cpumodel.propertymodel.IPropertyValidateConflict#getErrorCode()
     */
    @Override
    public int getErrorCode() {
        return this.errorCode;
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.service.cpumodel.propertymodel.IPropertyValidateConflict#getErrorMessage()
     */
    @Override
    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Set warning message
     * @param warningMessage
     */
    public void setWarningMessage(String warningMessage) {
        // The only mutable field, letting a warning be attached or replaced after the conflict
        // object has been created.
        this.warningMessage = warningMessage;
    }
    
    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.service.cpumodel.propertymodel.IPropertyValidateConflict#getWarningMessage()
     */
    @Override
    public String getWarningMessage() {
        return this.warningMessage;
    }
}

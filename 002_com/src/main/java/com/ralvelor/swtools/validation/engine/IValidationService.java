package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * The validation API entry point.
 * 
 * Instances implementing this interface provide the access to the lower level validation implementation.
 * There can only be one platform instance of such service.
 * 
 *
 */
public interface IValidationService {

    /**
    * Retrieves the validation configuration that is responsible for the validation checks.
    * 
    * @return the validation configuration
    */
    @NonNull IValidationConfiguration getValidationConfiguration();
    
    /**
     * The results collector will be a subtype of "standard" validation extension
     * point to add validation items programmatically.
     * Retrieves the collector
     * @return the validation results collector
     */
    @NonNull IValidationResultsCollector getResultsCollector();

    /**
     * Clears interna data structures.
     */
    void clear();

    /**
     * Adds a listener for various types of problems that may appear as a result of
     * validation service validation execution.
     * 
     * @param listener the listener to add
     */
    void addListener(@NonNull IValidationServiceListener listener);

    /**
     * Removes the listener from the validation service if it exists.
     * @param listener to remove
     */
    void removeListener(@NonNull IValidationServiceListener listener);
    
    /**
     * Performs revalidation.
     */
    void recheck();
    
    /**
     * Executes the validation and sync cache.
     */
    void executeValidation();
    
    /**
     * Cancels the validation, attempts to stop it gracefully. There is no 
     * guarantee that it will indeed stop or when depending on its processing time.
     */
    void cancelValidation();
    
    /**
     * @param wait - if {@code true} the method will block until the validation job is finished.
     *               Otherwise, it will return immediately. 
     */
    void waitJobFinished(boolean wait);
    
}

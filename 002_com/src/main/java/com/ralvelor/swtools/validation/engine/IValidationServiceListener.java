package com.ralvelor.swtools.validation.engine;

/**
 * Interface to a validation listener. These instances can be added to the
 * validation service to be notified of different problems and events. Subinstances
 * of this interface should also regularly implement IDisposable interface if they
 * have internal resources that should be freed up when this component is left behind.
 */
public interface IValidationServiceListener extends IValidationResultsCollector {

    /**
     * Collector listener must participate in clear method to internally
     * clear up the internal lists of reported problems for a new session 
     * of validation.
     */
    void clear();
    
}

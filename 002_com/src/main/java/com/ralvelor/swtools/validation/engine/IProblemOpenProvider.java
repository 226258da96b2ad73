package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;

/**
 * The interface for providing Open problem providers for the validation problems.
 * 
 * Used by the validation API users for getting the open problem providers.
 * 
 * 
 */
@FunctionalInterface
public interface IProblemOpenProvider {

    /**
     * Provides the open handlers related to a specific problem.
     * 
     * @param problem - the problem that requires resolve
     * @return the corresponding problem open handlers
     */
    @NonNull
    Collection<@NonNull IProblemOpenHandler> getOpenHandlers(@NonNull IBaseProblem problem);
}

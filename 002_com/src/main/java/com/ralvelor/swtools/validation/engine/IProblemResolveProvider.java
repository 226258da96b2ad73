package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;

/**
 * Being a functional interface, a provider can be given as a lambda that maps a problem to its
 * resolve handlers.
 */
@FunctionalInterface
public interface IProblemResolveProvider {

    /**
     * Provides the resolvers related to a specific problem.
     * @param problem the problem that requires resolve
     * @return the corresponding problem resolvers
     */
    @NonNull
    Collection<@NonNull IProblemResolveHandler> getResolveHandlers(@NonNull IBaseProblem problem);
}

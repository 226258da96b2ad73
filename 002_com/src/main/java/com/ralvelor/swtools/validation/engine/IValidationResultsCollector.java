/*
 * Receives validation problems in batches; IValidationServiceListener extends this to collect
 * results.
 */
package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;

public interface IValidationResultsCollector {

    void addValidationProblems(@NonNull Collection<@NonNull IValidationProblem> problems);

}

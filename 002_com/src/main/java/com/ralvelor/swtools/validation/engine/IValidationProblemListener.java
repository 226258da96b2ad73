/*
 * Callbacks for two kinds of change: the tool problem set and the new validation problem set.
 */
package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;

public interface IValidationProblemListener {
    void toolProblemsChanged(@NonNull Collection<@NonNull IBaseProblem> problems);
    void validationProblemsChanged(@NonNull Collection<@NonNull IValidationProblem> newProblems);
}

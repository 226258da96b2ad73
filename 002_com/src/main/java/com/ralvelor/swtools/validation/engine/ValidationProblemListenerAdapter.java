/*
 * Both callbacks do nothing, so subclasses override only the one they need. The class is abstract
 * despite having no abstract methods, so it must be subclassed before use.
 */
package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;

public abstract class ValidationProblemListenerAdapter implements IValidationProblemListener {

    @Override
    public void toolProblemsChanged(@NonNull Collection<@NonNull IBaseProblem> problems) {
        // do nothing       
    }

    @Override
    public void validationProblemsChanged(@NonNull Collection<@NonNull IValidationProblem> newProblems) {
        // do nothing
    }

}

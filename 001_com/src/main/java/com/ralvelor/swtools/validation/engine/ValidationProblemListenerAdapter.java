/*
 * Subclasses override only the callbacks they need, since both listener methods here do nothing.
 */
package com.ralvelor.swtools.validation.engine;

import java.util.Collection;

/**
 * Empty implementation of {@link IValidationProblemListener}
 */
public abstract class ValidationProblemListenerAdapter implements IValidationProblemListener
{
    /**
     * The factory calls this after the tool problems change, passing an unmodifiable view of them.
     */
    @Override
    public void toolProblemsChanged(final Collection<IBaseProblem> problems) {}

    @Override
    public void validationProblemsChanged(final Collection<IValidationProblem> problems) {}
}

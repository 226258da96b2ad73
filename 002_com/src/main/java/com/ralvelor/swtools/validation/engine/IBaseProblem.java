package com.ralvelor.swtools.validation.engine;

/**
 * {@link IBaseProblem}
 */
public interface IBaseProblem {

    /**
     * Gets the problem level of the {@link IBaseProblem}
     *
     * @return problem level as IProblem.LEVEL_... @see IProblem
     */
    int getProblemLevel();

    /**
     * Gets the problem message of the {@link IBaseProblem}
     *
     * @return problem message
     */
    String getMessage();

}

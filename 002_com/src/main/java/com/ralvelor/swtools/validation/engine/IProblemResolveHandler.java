package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.text.MessageFormat;

public interface IProblemResolveHandler {

    /**
     * Resolves the problem (if it is able)
     *
     * @param problem to resolve
     * @return the result of the problem resolution
     */
    boolean resolveProblem(IBaseProblem problem);

    /**
     * Gets the problem resolve label (useful for context menu etc.)
     *
     * @param problem instance to query
     * @return the problem resolve label or null
     */
    String getResolveProblemLabel(IBaseProblem problem);

    /**
     * Gets the problem resolve label for set of problems mentioning same target.<br>
     * (e.g. more validation problems targeting same tool and function)
     *
     * @param problem instance to query
     * @return the problem resolve label or null
     */
    default String getResolveGroupedProblemLabel(IBaseProblem problem) {

        // A validation problem gets a label built from its tool name ({0}) and configuration name
        // ({1}). Any other problem type falls through to the single-problem label.
        String label = null;
        if (problem instanceof IValidationProblem) {
            IValidationProblem validationProblem = (IValidationProblem) problem;
            label = MessageFormat.format(
                    UtilsText.safeString(Messages.get().ValidationProblemsTree_PopupCascadeMenuForValidationProblem),
                    validationProblem.getTool().getName(),
                    validationProblem.getConfiguration().getConfigurationName());
        }

        // Reached for every non-validation problem and whenever the format produced no label.
        if (label == null) {
            // For proxies dumb reuse
            label = getResolveProblemLabel(problem);
        }

        return label;
    }

    /**
     * Gets the problem resolve label for for more problems. This label is used for enumerating DISCRETE resolution for
     * multi resources and MULTI ENTITIES dependencies etc.
     *
     * @param problem instance to query
     * @return the problem resolve group label or null
     */
    default String getResolutionProblemsGroupLabel(IBaseProblem problem) {
        // For proxies dumb use GENERIC problem resolution
        return getResolveProblemLabel(problem);
    }

    /**
     * Gets label to be used for UI.
     *
     * @param problem problem to ask for relevant label
     * @param isMultiValidationProblem true if problem results from multiple dependencies
     * @return label to be used in UI
     */
    default String getResolutionLabel(final IBaseProblem problem, final boolean isMultiValidationProblem) {
        // The grouped label is requested only for multi-dependency problems. A null result falls
        // back to the single-problem label.
        String text = null;

        if (isMultiValidationProblem) {
            text = getResolveGroupedProblemLabel(problem);
        }
        if (text == null) {
            text = getResolveProblemLabel(problem);
        }
        return text;
    }

    /**
     * Indicates that the resolution could be applied STRAIGHT (with no configuration) to whatever DISCRETE problem
     * instances. If false, each resolution of each distinct problem has to be worked through by user. True for
     * straight-forward action (automation of connecting shared peripherals for example).
     *
     * @return {@code true} if the resolution could be applied straight to whatever problem instances. Otherwise it
     *         needs to be worked discretely with user. Default is {@code true}.
     */
    default boolean isResolutionUnattended() {
        // By default a resolution can be applied to all selected problems without asking the user
        // per problem.
        return true;
    }
}

package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.ui.utils.swt.HtmlStyledText;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.validation.engine.internal.IMultiValidationProblem;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.eclipse.swt.widgets.Display;

/**
 * Contains utilities for problems. A lot of code dealing with them it can be concentrated to this solid unit.
 */
public class ProblemUtils {

    /**
     * Numeric order of problem levels, where a higher value is more severe. Nulls are rejected
     * only when assertions are enabled.
     */
    public static final Comparator<Integer> COMPARE_LEVELS = (p1, p2) -> {
        assert p1 != null && p2 != null;
        return Integer.compare(p1, p2); // unboxed
    };

    /**
     * Compares problems by level alone, so problems of equal level compare as equal.
     */
    public static final Comparator<? super @Nullable IBaseProblem> COMPARE_PROBLEMS = (p1, p2) -> {
        assert p1 != null && p2 != null;
        return COMPARE_LEVELS.compare(p1.getProblemLevel(), p2.getProblemLevel());
    };

    /**
     * Gets level of highest severity problem in stream of problems based on {@link IBaseProblem#getProblemLevel()}
     *
     * @param <T> the type of problems
     * @param problems problems
     * @return level of highest severity problem or -1 if there are no problems.
     * @see #getHighestSeverityProblem
     */
    @SuppressWarnings("null")
    public static <T extends @Nullable IBaseProblem> int getHighestSeverityLevel(final Stream<T> problems) {
        // Returns -1 both for an empty stream and for a stream holding only nulls.
        @Nullable
        T highestSeverityProblem = ProblemUtils.getHighestSeverityProblem(problems);
        if (highestSeverityProblem != null) {
            return highestSeverityProblem.getProblemLevel();
        }
        return -1;
    }

    /**
     * Gets highest level of problem in stream of problem severity levels
     *
     * @param problemLevels problem levels
     * @return level of highest severity problem or -1 if there are no problems.
     * @see ProblemUtils#getHighestSeverityProblemLevel(IntStream)
     */
    public static int getHighestSeverityProblemLevel(Stream<Integer> problemLevels) {
        return problemLevels.max(COMPARE_LEVELS).orElse(-1);

    }

    /**
     * Gets highest level of problem in stream of problem severity levels
     *
     * @param problemLevels problem levels
     * @return level of highest severity problem or -1 if there are no problems.
     * @see ProblemUtils#getHighestSeverityProblemLevel(Stream)
     */
    public static int getHighestSeverityProblemLevel(IntStream problemLevels) {
        return problemLevels.max().orElse(-1);
    }

    /**
     * Gets highest severity problem in stream of problems (can be empty or may contain {@literal null} values, those are
     * filtered out before processing)
     *
     * @param <T> the type of problems
     * @param problems problems
     * @return highest severity problem. Can be {@literal null} when:
     *         <ul>
     *         <li>no problems were passed
     *         <li>only {@literal null} problems were passed
     *         </ul>
     * @see #getHighestSeverityLevel
     */
    public static <T extends @Nullable IBaseProblem> @Nullable T getHighestSeverityProblem(//
            final Stream<T> problems) {
        // Nulls must be removed before max, because Stream.max throws NullPointerException when
        // the selected element is null.
        return CollectionsUtils.nullableOptionalGet(problems
                // Filter nullity
                .filter(Objects::nonNull)
                // Get highest severity
                .max(COMPARE_PROBLEMS));
    }

    /**
     * Gets the not null problem with the highest severity.
     *
     * @param <T> the type of problems
     * @param problems problems
     * @return problem with highest severity. Can be {@literal null} when no problems were passed
     * @deprecated this method will be removed in future, use {@link #getHighestSeverityProblem} instead - it handles
     *             properly {@literal null} values in stream
     */
    @Deprecated
    public static <T extends IBaseProblem> @Nullable T getHighestSeverityNonNullProblem(final Stream<T> problems) {
        // Delegates to the null-tolerant variant, so this method behaves the same as
        // getHighestSeverityProblem.
        return getHighestSeverityProblem(problems);
    }

    /**
     * This method is responsible for providing functionality for "Signals shows in more resources in Dependencies"
     *
     * @param dependencies Map of Strings (dependency Ids) as keys and List of problems as values
     * @return String with concatenated dependencies according to requirement
     */
    public static String getDependenciesWarningMessage(
            final Map<@NonNull String, @NonNull List<@NonNull IValidationProblem>> dependencies) {

        // Output is a header line followed by one HTML-escaped block per map entry. Map keys are
        // not used, and descriptions are deduplicated only within each entry, not across entries.
        StringBuilder builder = new StringBuilder(
                com.ralvelor.swtools.utils.Messages.get().HTMLReportGenerator_Dependencies + "\r\n");
        for (Map.Entry<String, List<IValidationProblem>> entry : dependencies.entrySet()) {
            List<IValidationProblem> value = entry.getValue();
            String problemsDescription = value.stream().map(problem -> problem.getDependency().getDescription())
                    .distinct().collect(CollectorsUtils.joining("\r\n"));
            // Escaping happens after joining, so the "\r\n" separators are also passed through
            // text2Html.
            problemsDescription = UtilsText.text2Html(problemsDescription);
            builder.append(problemsDescription);
            builder.append("\r\n");
        }
        return builder.toString();
    }

    /**
     * This method is responsible for making a text out of {@link IBaseProblem}
     *
     * @param problem The {@link IBaseProblem} to transform into a text
     * @param output a {@link StringBuilder} to be updated with the problem text
     * @param lineSeparator the line separator to be used. In most of cases "\n" can be used unless html to text
     *        conversion is desired
     */
    public static void problemToText(final IBaseProblem problem, final StringBuilder output,
            final String lineSeparator) {
        // IGenericProblem is tested first, so an object implementing both interfaces is rendered
        // as generic. Unknown types output only the error label and fail when assertions are
        // enabled.
        if (problem instanceof IGenericProblem) {
            output.append(getGenericProblemInfo((IGenericProblem) problem, lineSeparator));
        } else if (problem instanceof IValidationProblem) {
            output.append(getValidationProblemInfo((IValidationProblem) problem, lineSeparator));
        } else {
            output.append(Messages.get().ValidationProblemsTree_LevelError).append(lineSeparator);
            assert false : "Unknown problem instance: " + problem.getClass().getCanonicalName();
        }
    }

    /**
     * This method returns the validation problem details to be copied in 'clip
     *
     * @param problem Selected problem for given {@link IConfigurationProblem}
     * @param lineSeparator the line separator to be used
     * @return Details of selected problem
     */
    private static String getValidationProblemInfo(final IValidationProblem problem, final String lineSeparator) {
        String problemLevel = ValidationProblemsUtils.levelToText(problem.getProblemLevel());
        String toolName = problem.getTool().getName();
        String problemDescription = ValidationProblemsUtils.expandValidationDescription(problem);
        IDependency dependency = problem.getDependency();
        // A multi validation problem spans several configurations, so "[...]" stands in for a
        // single configuration name.
        String configName = (problem instanceof IMultiValidationProblem) ? "[...]" //$NON-NLS-1$
                : problem.getConfiguration().getConfigurationName();
        Messages messages = Messages.get();

        StringBuilder textData = new StringBuilder();
        textData.append(messages.ValidationProblemsTree_ColumnIssue).append(": ") //$NON-NLS-1$
                .append(problemDescription).append(lineSeparator);
        textData.append(messages.ValidationProblemsTree_ColumnLevel).append(": ").append(problemLevel) //$NON-NLS-1$
                .append(lineSeparator);
        textData.append(messages.ValidationProblemsTree_ColumnType).append(": ") //$NON-NLS-1$
                .append(messages.ValidationProblemsTree_ProblemTypeValidation).append(lineSeparator);
        textData.append(messages.CopyProblemHandler_ColumnTool).append(": ").append(toolName) //$NON-NLS-1$
                .append(lineSeparator);
        textData.append(messages.ValidationProblemsTree_ColumnOrigin).append(": ") //$NON-NLS-1$
                .append(dependency.getSource()).append(lineSeparator);
        textData.append(messages.ValidationProblemsTree_ColumnTarget) //
                .append(": ").append(toolName + ": " + configName).append(lineSeparator); //$NON-NLS-1$ //$NON-NLS-2$
        textData.append(messages.ValidationProblemsTree_ColumnResource).append(": ") //$NON-NLS-1$
                .append(dependency.getResourceId()).append(lineSeparator);
        return textData.toString();
    }

    /**
     * This method returns the generic problem details to be copied in 'clip
     *
     * @param problem Selected problem for given {@link IGenericProblem}
     * @param lineSeparator the line separator to be used
     * @return Details of selected problem
     */
    private static String getGenericProblemInfo(final IGenericProblem problem, final String lineSeparator) {
        String problemLevel = ValidationProblemsUtils.levelToText(problem.getProblemLevel());

        String problemTooltip = problem.getTooltip();
        // A separator containing "<br" signals HTML output, so the HTML tooltip is kept as is.
        // Otherwise it is converted to plain text, which needs the default SWT Display.
        if (!lineSeparator.contains("<br")) {
            // Tooltip its generally html - for text usage we need to "clean" up the html to have text format
            // TODO it would be preferable to use some jsoup "html to text" converter
            HtmlStyledText tooltip = new HtmlStyledText(Display.getDefault());
            tooltip.setText(problemTooltip);
            problemTooltip = tooltip.toPlainText();
        }

        // An empty tooltip is printed as "-" so the row is never blank.
        if (UtilsText.isEmpty(problemTooltip)) {
            problemTooltip = "-"; //$NON-NLS-1$
        }

        Messages messages = Messages.get();

        StringBuilder textData = new StringBuilder();
        textData.append(messages.ValidationProblemsTree_ColumnIssue) //
                .append(": ").append(problem.getMessage()) //$NON-NLS-1$
                .append(lineSeparator);
        textData.append(messages.ValidationProblemsTree_ColumnLevel) //
                .append(": ").append(problemLevel) // $NON-NLS-1$
                .append(lineSeparator);
        textData.append(messages.ValidationProblemsTree_ColumnType).append(": ") //$NON-NLS-1$
                .append(messages.ValidationProblemsTree_ProblemTypeTool).append(lineSeparator);
        textData.append(messages.CopyProblemHandler_ColumnTool) //
                .append(": ").append(problem.getToolId()) //$NON-NLS-1$
                .append(lineSeparator);
        textData.append(messages.ValidationProblemsTree_ColumnOrigin) //
                .append(": ").append(problem.getSource()) //$NON-NLS-1$
                .append(lineSeparator);
        // The resource may be null; StringBuilder appends a null String as the text "null".
        textData.append(messages.ValidationProblemsTree_ColumnResource) //
                .append(": ").append(problem.getResource()) //$NON-NLS-1$
                .append(lineSeparator);
        // The tooltip row is labelled with the information level text.
        textData.append(messages.ValidationProblemsTree_LevelInformation) //
                .append(": ").append(problemTooltip) //$NON-NLS-1$
                .append(lineSeparator);

        return textData.toString();
    }
}

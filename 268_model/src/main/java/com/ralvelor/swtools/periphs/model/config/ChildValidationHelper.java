package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.model.data.Constraint;
import com.ralvelor.swtools.periphs.model.data.Dependency;
import com.ralvelor.swtools.periphs.model.data.Level;
import com.ralvelor.swtools.periphs.model.data.Validation;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.storage.StorageDependency;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.StringJoiner;

/**
 * Provides convenient methods for validation of settings and their children
 */
public class ChildValidationHelper {
    /** Convenient prefix for problem path which increase readibility */
    private static final String CHILD_PROBLEM_DESCRIPTION_PREFIX = "– See setting: ";

    /**
     * Get problem description to all problemsPaths paths with levels greater or equal to the input level of the given element by children.
     *
     * @param child child feature
     * @param level required level of problem
     */
    public static @Nullable String getChildrenProblemsWithPrefix(final @NonNull IChildProvidable child,
                                                                 final @NonNull Level level) {
        // An unavailable or disabled element reports no child problems, even when its children
        // hold errors.
        if (!child.isAvailable() || !child.isEnabled()) {
            return null;
        }
        return getChildrenProblems(child, level);
    }

    /**
     * Get problem description to all problemsPaths paths with levels greater or equal to the input level of the given element by children.
     *
     * @param child child feature
     * @param level required level of problem
     */
    public static @Nullable String getChildrenProblems(final @NonNull IChildProvidable child, final @NonNull Level level) {
        // Each child path goes on its own line of the returned text.
        StringJoiner result = new StringJoiner("\n");
        List<@NonNull String> childrenProblemsList = ChildValidationHelper.getChildrenProblemsList(child, level);
        // A null list means no child problems. Because getChildrenProblemsList never returns an
        // empty list, this method returns null rather than an empty string.
        if (childrenProblemsList != null) {
            childrenProblemsList.stream()
                                // format each path as: prefix (children_path)
                                .forEach(path -> result.add(createChildProblemPathString(path)));
            return result.toString();
        }
        return null;
    }

    /**
     * Creates nested path to be put as extra info at the end of problem description
     *
     * @param path nested path
     * @return formatted path
     */
    private static @NonNull String createChildProblemPathString(final @NonNull String path) {
        // For example, the path "Clock / Source" becomes "– See setting: (Clock / Source)".
        StringBuilder result = new StringBuilder();
        result.append(CHILD_PROBLEM_DESCRIPTION_PREFIX);
        result.append("(");
        result.append(path);
        result.append(")");
        return UtilsText.safeToString(result);
    }

    /**
     * Get list of problems of children of the given element with severity at least the given level.
     *
     * @param child child feature
     * @param level required level of problem.
     */
    @Nullable
    public static List<@NonNull String> getChildrenProblemsList(@NonNull IChildProvidable child, @NonNull Level level) {

        // This is the same availability rule as getChildrenProblemsWithPrefix, so callers of this
        // method alone get it too.
        if (!child.isAvailable() || !child.isEnabled()) {
            return null;
        }

        // A child counts only when its getProblems at this level is non-null. For container
        // children that includes their nested problems, so paths reach down through every level
        // that has a problem.
        List<@NonNull String> result = child.getChildren()
                                            // get the problems of nested children that has problems equal to or higher than the required level
                                            .stream()
                                            .filter(x -> x.getProblems(level) != null)
                                            // get their nested paths
                                            .map(x -> x.getProblemsPaths(level))
                                            // get paths of all children
                                            .flatMap(Collection::stream)
                                            // drop paths empty strings == paths to elements with own problems without label
                                            .filter(path -> !path.isEmpty())
                                            .collect(CollectorsUtils.toList());
        // The result is null instead of an empty list. Callers test for null to mean "no child
        // problems".
        return result.isEmpty() ? null : result;
    }

    /**
     * Get the list of all validation problems and (optionally) the {@link ISettingConfig#getValueError() special invalid error}.
     *
     * @param setting setting to obtain problems from
     * @param level   required level of problems
     *
     * @return {@code array of problems String} the list of all problems, or {@code null} if no problem
     */
    public static @NonNull String @Nullable [] getSettingProblems(final @NonNull ISettingConfig setting,
                                                                 final @NonNull Level level) {
        // An unavailable or disabled setting reports nothing, not even a value error.
        if (!setting.isAvailable() || !setting.isEnabled()) {
            return null;
        }
        Validation validation = setting.getModelData().getValidation();
        IContext exprContext = setting.getExpressionContext();
        // Without validation data, only the value error can be reported.
        @NonNull String[] result = validation == null ? null : getValidationProblems(validation, exprContext, level);

        // The value error is added only when the requested level is exactly ERROR. At WARNING or
        // INFO it is left out.
        String invalidValueError = level == Level.ERROR ? setting.getValueError() : null;
        if (invalidValueError != null) {
            if (result == null) {
                result = new @NonNull String[] { invalidValueError };
            } else {
                // The value error always goes last. For example, two constraint problems plus a
                // value error give an array of three, with the value error at index 2.
                @NonNull String[] resultTemp = new @NonNull String[result.length + 1];
                System.arraycopy(result, 0, resultTemp, 0, result.length);
                resultTemp[resultTemp.length - 1] = invalidValueError;
                result = resultTemp;
            }
        }
        return result;
    }

    /**
     * Returns the list of all problems of the given validation on the given context with level greater than or equal to the given level.
     *
     * @param validation  validation data
     * @param exprContext context for the validation
     * @param level       minimal level of considered problems (e.g. if set to Level.WARNING only warnings and errors are returned)
     *
     * @return an array of descriptions from all found problems with level equal or greater than the required level, null if no problems found.
     */
    public static @NonNull String @Nullable [] getValidationProblems(final @NonNull Validation validation,
                                                                     final @NonNull IContext exprContext,
                                                                     final @NonNull Level level) {
        // The level is passed in its string form, and collectViolatedConstraints does the level
        // filtering.
        final List<Constraint> violated = validation.collectViolatedConstraints(exprContext, level.toString());
        // Descriptions are evaluated in the same context that was used to check the constraints.
        @NonNull String[] result = violated.stream().map(x -> x.getDescription(exprContext)).toArray(l -> new String[l]);
        // An empty result becomes null, in keeping with the rule that null means "no problem".
        return result.length == 0 ? null : result;
    }

    /**
     * Combine problems into one string.
     *
     * @param problems problems to be merged
     * @return combined string or null if no problem present
     */
    public static @Nullable String mergeProblems(final String @Nullable ... problems) {
        // This stays null until the first non-empty problem, so all-empty or null input yields
        // null rather than "".
        StringBuilder resultBuilder = null;
        if (problems != null ) {
            for (String problem : problems) {
                // Entries that UtilsText.isEmpty treats as empty are skipped, so no blank lines
                // appear. For example, ("a", "", "b") gives "a\nb".
                if (UtilsText.isEmpty(problem)) {
                    continue;
                }
                if (resultBuilder == null) {
                    resultBuilder = new StringBuilder(problem);
                } else {
                    resultBuilder .append("\n").append(problem);
                }
            }
        }
        return resultBuilder == null ? null : resultBuilder.toString();
    }


    /**
     * Obtains the array of dependencies of the resolved validation.
     *
     * @param validation        validation data (allowed to be {@code null})
     * @param expressionContext context for the validation
     * @param source            source passed to {@code resolve(...)} of each dependency
     *
     * @return {@code IDependency[]} the array of validation's dependencies, returns {@code null} if {@code validation}
     * is {@code null}
     */
    public static @NonNull IDependency @Nullable [] getDependencies(final @Nullable Validation validation,
                                                                    final @NonNull IContext expressionContext,
                                                                    final @NonNull String source) {
        // A null validation gives null, whereas a validation without resolvable dependencies gives
        // an empty array.
        if (validation == null) {
            return null;
        }

        Collection<@NonNull IDependency> result = new ArrayList<>();

        for (Dependency dep : validation.getDependencies()) {
            StorageDependency stg = dep.resolve(expressionContext, source);
            // Dependencies that resolve to null for this context and source are left out.
            if (stg == null) {
                continue;
            }
            result.add(stg);
        }

        return result.toArray(new IDependency[0]);
    }

    /**
     * Returns names of nested problems. Names of problematic children are separated by new line. For toplevel element the list looks like this:
     *
     * ["", setting 1, setting 2/child instance node,  setting 2/child instance node/child instance 2/setting 2.1}]
     *
     * @param child child feature
     * @param level required level of problems
     */
    public static @NonNull List<@NonNull String> getProblemsPaths(final @NonNull IChildProvidable child,
                                                                  final @NonNull Level level) {
        // With a visible label, a child path "Source" under the ui name "Clock" becomes "Clock /
        // Source".
        final String name;
        final String prefix;

        // if this element has a visible label, its ui name is used as the path prefix
        if (!child.isOptionSet("UI_LABEL_HIDDEN")) {
            name = child.getUiName();
            prefix = name + " / ";
        } else {
            // otherwise use empty path as a mark that the problem is hidden
            name = "";
            // With a hidden label the prefix is empty, so child paths pass through unchanged and
            // this element's own entry is "".
            prefix = name;
        }

        // This is also null when the element is unavailable or disabled, in which case only the
        // bare name is returned.
        List<@NonNull String> childrenProblemsList = ChildValidationHelper.getChildrenProblemsList(child, level);
        if (childrenProblemsList != null) {
            List<@NonNull String> problemsPaths = childrenProblemsList.stream()
                                                                      // will put each line to separate items
                                                                      .flatMap(problem -> Arrays.asList(problem.split("\\R")).stream())
                                                                      // add own prefix to each path
                                                                      .map(splitProblem -> prefix + splitProblem)
                                                                      // drop paths empty strings == paths to elements with own problems without label
                                                                      .filter(path -> !path.isEmpty())
                                                                      .collect(CollectorsUtils.toList());

            // When children have problems, only their paths are returned; this element's own name
            // is not added as a separate entry.
            return problemsPaths;
        } else {
            // With no child problems, the single entry is the name, or "" when the label is
            // hidden.
            return CollectionsUtils.asList(name);
        }
    }
}

package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.validation.engine.internal.IMultiValidationProblem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ValidationProblemsUtils
{
    /**
     * Tells the problem level as text
     */
    public static String levelToText(int level)
    {
        // Same level numbering as problemLevelToLoggingLevel. Here, however, level 3 gets its own
        // "fatal" text.
        String text = null;
        switch (level)
        {
            case 0:
                text = Messages.get().ValidationProblemsTree_LevelInformation;
                break;
            case 1:
                text = Messages.get().ValidationProblemsTree_LevelWarning;
                break;
            case 2:
                text = Messages.get().ValidationProblemsTree_LevelError;
                break;
            case 3:
                text = Messages.get().ValidationProblemsTree_LevelFatal;
                break;
            default:
                // With assertions disabled, an unknown level is shown as fatal.
                assert false : "Unsupported problem level";
                text = Messages.get().ValidationProblemsTree_LevelFatal;
                break;
        }
        assert text != null;
        text = UtilsText.safeString(text);

        return text;
    }

    /**
     * Creates a string for the problem by replacing in the description of the dependency the
     * placeholders <code>actual_value</code>, <code>required_value</code> and <code>resource_id</code> by their actual values. <br/>
     * As a dependency is similar to a constraint, the dependency may be expressed as: <br/>
     * <code>"${resource_id}": "${actual_value}" does not match any of [${required_value}]</code>
     * 
     * @param problem target of the operation
     * @return evaluated expression
     */
    public static String expandValidationDescription(IValidationProblem problem)
    {
        String description = problem.getDependency().getDescription();

        // Fast path: a description without any "${" is returned unchanged. Placeholders other than
        // the three below are left as they are.
        if (!description.contains("${"))
        {
            return description;
        }

        if (problem instanceof IMultiValidationProblem)
        {
            // A multi-problem has several current values, so the single actual value is shown as
            // "[...]".
            description = description.replace("${actual_value}", "[...]");
        } else
        {
            // A null current value becomes the text "null".
            description = description.replace("${actual_value}", Objects.toString(problem.getCurrentValue()));
        }

        // Example: with resource "A", current value 3 and feature data values 1 and 2, the pattern
        // in the doc comment gives "A": "3" does not match any of [1,2].
        description = description.replace("${required_value}",
                CollectionsUtils.formatList(problem.getFeature().getData(), ",", o -> UtilsText.safeString(Objects.toString(o.getValue()))));
        description = description.replace("${resource_id}", problem.getDependency().getResourceId());
        return description;
    }

    /**
     * Organizes the list of problems in a map whose keys are defined by keyTransformer and whose values are lists of filtered problems.
     * 
     * @param filter to filter the list of {@link IValidationProblem}s in the validation problems collection from {@link ValidationEngineFactory}.
     * @param keyTransformer computes the key of each element of the list
     * @return unmodifiable map of the grouped problems
     */
    public static Map<String, List<IValidationProblem>> getValidationProblemsMap(
            Predicate<IValidationProblem> filter, Function<IValidationProblem, String> keyTransformer)
    {
        // Problems with the same key share one list, kept in collection order. A keyTransformer
        // that returns null makes groupingBy throw NullPointerException.
        Map<String, List<IValidationProblem>> problems = ValidationEngineFactory.getValidationProblemsCollection().stream()
                .filter(problem -> filter.test(problem))
                .collect(Collectors.groupingBy(problem -> keyTransformer.apply(problem),
                        Collectors.mapping(problem -> problem, CollectorsUtils.toList())));
        if (problems == null)
        {
            problems = new HashMap<>();
        }
        // When no problem passes the filter, the result is an empty read-only map.
        return CollectionsUtils.unmodifiableMap(problems);
    }
}

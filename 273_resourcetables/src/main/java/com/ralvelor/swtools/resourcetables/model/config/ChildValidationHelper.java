package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.storage.StorageDependency;
import com.ralvelor.swtools.resourcetables.model.Messages;
import com.ralvelor.swtools.resourcetables.model.data.Constraint;
import com.ralvelor.swtools.resourcetables.model.data.Dependency;
import com.ralvelor.swtools.resourcetables.model.data.Level;
import com.ralvelor.swtools.resourcetables.model.data.Validation;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.properties.Properties;
import com.ralvelor.swtools.resourcetables.settings.checker.ISettingsChecker;
import com.ralvelor.swtools.resourcetables.settings.checker.SettingsCheckerSingleton;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

/**
 * Helper class for child validation.
 *
 */
public class ChildValidationHelper {

    private static final String CHILD_PROBLEM_DESCRIPTION_PREFIX = "\u2013 See setting: ";

    /**
     * Gets the problems of the children of the given {@link IChildProvidable} by using the given {@link Level}.
     * If the given {@link IChildProvidable} is not visible, <code>null</code> is returned.
     * 
     * @param childProvidable the parent of the children
     * @param level the minimum level of problems. Child problems of any level greater than or equal to this level will be returned.
     * @return the description of the problems or <code>null</code>
     */
    public static @Nullable String getChildrenProblemsWithPrefix(IChildProvidable childProvidable, Level level) {
        // An invisible parent yields null, not an empty string.
        if (childProvidable.isSettingVisible()) {
            return getChildrenProblems(childProvidable, level);
        }
        return null;
    }

    /**
     * Gets the problems of the children of the given {@link IChildProvidable} by using the given {@link Level}.
     * 
     * @param childProvidable the parent of the children
     * @param level the minimum level of problems. Child problems of any level greater than or equal to this level will be returned.
     * @return the description of the problems or <code>null</code>
     */
    public static @Nullable String getChildrenProblems(IChildProvidable childProvidable, Level level) {
        // Produces one line per child problem path, joined by line breaks. The result is null
        // rather than empty when there are no problems, because the list is null in that case.
        StringJoiner result = new StringJoiner("\n");
        List<String> childrenProblemsList = getChildrenProblemsList(childProvidable, level);
        if (childrenProblemsList != null) {
            for (String problem : childrenProblemsList) {
                result.add(createChildProblemPathString(problem));
            }
            return result.toString();
        }
        return null;
    }

    /**
     * A path such as "Clock / Source" becomes the prefix followed by "(Clock / Source)".
     */
    private static String createChildProblemPathString(String problemPath) {
        StringBuilder result = new StringBuilder();
        result.append(CHILD_PROBLEM_DESCRIPTION_PREFIX);
        result.append("(");
        result.append(problemPath);
        result.append(")");
        return UtilsText.safeToString(result);
    }

    /**
     * Gets the problems of the children of the given {@link IChildProvidable} by using the given {@link Level}.
     * 
     * @param childProvidable the parent of the children
     * @param level the minimum level of problems. Child problems of any level greater than or equal to this level will be returned.
     * @return the description of the problems or <code>null</code>
     */
    public static @Nullable List<String> getChildrenProblemsList(IChildProvidable childProvidable, Level level) {
        if (childProvidable.isSettingVisible()) {
            // Children whose getProblems(level) is null are skipped. The others contribute their
            // problem paths, flattened in child order.
            List<String> result = childProvidable.getChildren() //
                .stream() //
                .filter(x -> x.getProblems(level) != null) //
                .map(x -> x.getProblemsPaths(level)) //
                .flatMap(list -> list.stream()) //
                .collect(CollectorsUtils.toList());
            // An empty result is reported as null, so callers test for null rather than emptiness.
            return (result.isEmpty()) ? null : result;
        }
        return null;
    }

    /**
     * Gets the problem(s) of a single config/setting.
     * 
     * @param child the config to check
     * @param level the minimum level of problems. Problems of any level greater than or equal to this level will be returned.
     * @return a description of the problem
     */
    public static String @Nullable [] getSettingProblems(ISettingConfig child, Level level) {
        // Hidden settings report no problems at all.
        if (child.isSettingVisible()) {
            String[] result = new String[0];

            ISetting modelData = child.getModelData();
            // The assertion only runs with assertions enabled. Otherwise a null model fails on the
            // next line.
            assert modelData != null : "Given model is null";

            Validation validation = modelData.getValidation();

            IContext exprContext = child.getExpressionContext();
            String[] validationProblems = (validation == null) ? null : getValidationProblems(validation, exprContext, level);
            if (validationProblems != null) {
                result = validationProblems;
            }

            // Constraint validation applies at every level. The value error, the peripheral
            // conflicts and the checker problems are reported only at ERROR.
            String invalidValueError = (level == Level.ERROR) ? child.getValueError() : null;
            if (invalidValueError != null) {
                result = ArraysUtils.append(result, invalidValueError);
            }

            // A conflict is another enabled instance in the same functional group that uses the
            // selected peripheral exclusively. Without a functional group, nothing is reported.
            if (child.isOptionSet("FEATURE_PERIPHERAL_SELECT") && level == Level.ERROR) {
                String peripheralError = null;
                // do we use a peripheral from this instance
                IFunctionalGroup functionalGroup = getFunctionalGroup(child);
                if (functionalGroup != null) {
                    @NonNull
                    IFunctionalGroup nonNullFunctionalGroup = functionalGroup;
                    Map<String, IComponentInstanceConfig> instances = nonNullFunctionalGroup.getInstances();
                    Set<String> conflictPeripherals = new HashSet<>();
                    Set<IComponentInstanceConfig> conflictInstances = new HashSet<>();
                    String selectedPeripheral = UtilsText.safeString(child.getValueName());
                    for (IComponentInstanceConfig instance : instances.values()) {
                        // The setting's own instance is skipped by identity, so it never conflicts
                        // with itself.
                        if (child.getChildContext().getComponentInstanceConfig() == instance) {
                            continue;
                        }
                        if (!instance.isEnabled()) {
                            continue;
                        }
                        if (instance.isPeripheralUsedExlusively(selectedPeripheral)) {
                            conflictPeripherals.add(selectedPeripheral);
                            conflictInstances.add(instance);
                        }
                    }
                    if (!conflictPeripherals.isEmpty()) {
                        String instancesString = CollectionsUtils.formatList(conflictInstances, ", ", (IComponentInstanceConfig c) -> UtilsText.safeString(c.getName()));
                        String peripheralsString = CollectionsUtils.formatList(conflictPeripherals, ", ", null);
                        String unformatedMessage = Messages.get().ComponentInstanceConfig_MultipleInstancesOnPeripheral;
                        // Argument 0 is the peripheral list and argument 1 the comma-separated
                        // conflicting instance names. The peripheral list only ever holds the one
                        // selected peripheral.
                        peripheralError = MessageFormat.format(UtilsText.safeString(unformatedMessage), peripheralsString, instancesString);
                    }
                }
                if (peripheralError != null) {
                    result = ArraysUtils.append(result, peripheralError);
                }
            }

            if (level == Level.ERROR) {
                SettingsCheckerSingleton settingsCheckerInstance = SettingsCheckerSingleton.getInstance();
                for (ISettingsChecker checker : settingsCheckerInstance.getCheckers()) {
                    List<String> violatedConfigClasses = checker.getAdditionalSettingProblems(child);
                    if (violatedConfigClasses != null) {
                        // Problems from the checkers are appended in checker order, after all
                        // earlier problems.
                        result = ArraysUtils.join(result, CollectionsUtils.toStringArr(violatedConfigClasses));
                    }
                }
            }

            // null instead of an empty array, so callers test for null.
            return ArraysUtils.isEmpty(result) ? null : result;
        }
        return null;
    }

    public static String @Nullable [] getValidationProblems(Validation validation, IContext exprContext, Level level) {
        // The level is passed in string form. Descriptions are evaluated in the same expression
        // context, and null is returned when no constraint is violated.
        List<Constraint> violated = validation.collectViolatedConstraints(exprContext, level.toString());
        String[] result = violated.stream().map(x -> x.getDescription(exprContext)).toArray(String[]::new);
        return result.length == 0 ? null : result;
    }

    /**
     * Merges the given problems to a multiline text, i.e., concatenates the problems while separating them by a line break.
     * 
     * @param problems the problems to merge
     * @return the merged problems or <code>null</code> if all given problems are empty
     */
    public static @Nullable String mergeProblems(@Nullable String @Nullable ... problems) {
        // Entries that UtilsText.isEmpty reports as empty are skipped. For example ("a", "", "b")
        // gives "a\nb". If every entry is skipped, the result is null.
        StringBuilder resultBuilder = null;
        if (problems != null) {
            for (String problem : problems) {
                if (!UtilsText.isEmpty(problem)) {
                    if (resultBuilder == null) {
                        assert problem != null;
                        resultBuilder = new StringBuilder(problem);
                    } else {
                        resultBuilder.append("\n").append(problem);
                    }
                }
            }
        }
        return (resultBuilder == null) ? null : resultBuilder.toString();
    }

    /**
     * Returns all dependencies resolved for any expression dependency
     * 
     * @param validation
     * @param expressionContext
     * @return storage dependency array
     */
    public static IDependency @Nullable [] getDependencies(@Nullable Validation validation, IContext expressionContext, String source, String originatorId) {
        // A missing validation gives null, but a validation whose dependencies all drop out gives
        // an empty array.
        if (validation == null) {
            return null;
        }

        Collection<IDependency> result = new ArrayList<IDependency>();

        for (Dependency dep : validation.getDependencies()) {
            // Dependencies at level "Verification" (any case) are ignored unless verification is
            // switched on.
            if (!Properties.isVerificationOn() && dep.getLevel().equalsIgnoreCase("Verification")) { //$NON-NLS-1$
                continue;
            }
            StorageDependency stg = dep.resolve(expressionContext, source, originatorId);
            // Dependencies that do not resolve in this context are left out.
            if (stg == null) {
                continue;
            }

            ((Collection) result).add(stg);
        }
        return result.toArray(new IDependency[0]);
    }

    /**
     * Builds one entry per child problem line, such as "Clock / Source". Multi-line child problems
     * are split on any line break, and every line gets the prefix.
     */
    public static List<String> getProblemsPaths(IChildProvidable childProvidable, Level level) {
        String prefix;
        String name;
        // Hidden labels give no prefix, except on config sets, which always keep their name.
        if (childProvidable.isOptionSet("UI_LABEL_HIDDEN") && !(childProvidable instanceof IConfigSetConfig)) {
            name = "";
            prefix = name;
        } else {
            name = UtilsText.safeString(childProvidable.getUiName());
            prefix = name + " / ";
        }
        List<String> childrenProblemsList = getChildrenProblemsList(childProvidable, level);
        if (childrenProblemsList != null) {
            return childrenProblemsList.stream() //
                .flatMap(problem -> Arrays.asList(problem.split("\\R")).stream()) //
                .map(splitProblem -> prefix + splitProblem) //
                .collect(CollectorsUtils.toList());
        }
        // With no child problems, the path is just this element's name, which may be empty.
        return CollectionsUtils.asList(name);
    }

    private static @Nullable IFunctionalGroup getFunctionalGroup(ISettingConfig config) {
        IFunctionalGroup group = config.getChildContext().getFunctionalGroup();
        if (group != null) {
            return group;
        }
        return null;
    }
}

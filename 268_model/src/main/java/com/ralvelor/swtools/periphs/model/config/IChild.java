package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.periphs.model.data.Level;
import com.ralvelor.swtools.periphs.model.data.setting.IBaseModel;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.utils.tooltip.IToolTipable;

import java.util.List;

/**
 * Feature of the configuration, for example an instance, a component or a setting.
 * <p>
 * Holds references to feature data: its name, ui name, value, availability and problems.
 */
public interface IChild extends IToolTipable {

    /** Key part name separator, e.g. in key ERROR_KEY of problematic setting in {@link ChildValidationHelper}}*/
    @NonNull String KEY_SEPARATOR  = "*";
    /** Error key part name for use in {@link ChildValidationHelper}}*/
    @NonNull String ERROR_KEY  = KEY_SEPARATOR + "error";
    /** Warning key part name for use in {@link ChildValidationHelper}}*/
    @NonNull String WARNING_KEY  = KEY_SEPARATOR + "warning";
    /** Info key part name for use in {@link ChildValidationHelper}}*/
    @NonNull String INFO_KEY  = KEY_SEPARATOR + "info";
    /** Availability key part name for use in {@link ChildValidationHelper}}*/
    @NonNull String AVAILABLE_KEY  = KEY_SEPARATOR + "available";
    /** Enabling key part name for use in {@link ChildValidationHelper}}*/
    @NonNull String ENABLED_KEY  = KEY_SEPARATOR + "enabled";
    /** Value error key part name for use in {@link ChildValidationHelper}}*/
    @NonNull String VALUE_ERROR_KEY = KEY_SEPARATOR + "value" + KEY_SEPARATOR + "error";
    /** Items key part name for use in {@link ChildValidationHelper}}*/
    @NonNull String ENUM_ITEMS_KEY  = KEY_SEPARATOR + "items";
    /** Key selector expression key part name for use in {@link ChildValidationHelper}}*/
    @NonNull String KEY_SELECTOR_EXPR_KEY  = KEY_SEPARATOR + "key_selector_expr";
    /** Own problems key part name for use in {@link ChildValidationHelper}}*/
    @NonNull String OWN_PROBLEMS_KEY = "*own_problems*";
    /** Problems key part name for use in {@link ChildValidationHelper}}*/
    @NonNull String PROBLEMS_KEY     = "*problems*";
    /** Nested problems key part name for use in {@link ChildValidationHelper}}*/
    @NonNull String NESTED_PROBLEMS_KEY = KEY_SEPARATOR + "nested_problems" + KEY_SEPARATOR;
    /**
     * Like NESTED_PROBLEMS_KEY, this key is wrapped in separators on both sides:
     * "*problems_paths*".
     */
    @NonNull String PROBLEMS_PATHS_KEY  = KEY_SEPARATOR + "problems_paths" + KEY_SEPARATOR;

    /**
     * Containers return null by default through IChildProvidable, while settings narrow this to a
     * non-null ISetting.
     */
    @Nullable IBaseModel getModelData();
    /** @return feature ID (e.g. "LPSPI0")*/
    @NonNull String getId();
    /** @return (valid) value of the feature*/
    @NonNull Object getValue();
    /** @return feature name (e.g. "LP SPI0"/"LP SPI0_setting_1"*/
    @NonNull String getName();
    /** @return feature UI name (e.g. "P4"/"LP SPI0_setting_1_uiName"*/
    @NonNull String getUiName();

    /**
     * When this is false, ChildValidationHelper reports no problems for the element or its
     * children.
     */
    boolean isAvailable();

    /**
     * A disabled element is treated like an unavailable one: no problems are reported.
     */
    boolean isEnabled();

    /** @return child context to be used for modification of this child*/
    @NonNull ChildContext getChildContext();

    /** @return expression context to be used for modification of this child*/
    @NonNull IContext getExpressionContext();

    /**
     * @param source the source of the dependencies
     * @return the array of dependencies of this child, {@code null} by default
     */
    default @NonNull IDependency @Nullable [] getOwnDependencies(final @NonNull String source) {
        // The default is null, not an empty array, meaning no dependencies.
        return null;
    }

    /**
     * Returns the problem description of this element with the given level. Null if there is no problem.
     * <p>
     * Note: Nested children / child elements are not taken into account.
     *
     * @param level required level of problem
     */
    default @Nullable String getProblems(final @NonNull Level level) {
        // The inner merge joins the own problems with newlines. The outer merge with null returns
        // that same string, or null if it is empty, so a plain child never reports nested
        // problems.
        return ChildValidationHelper.mergeProblems(ChildValidationHelper.mergeProblems(getOwnProblems(level)), null);
    }

    /**
     * Returns the list of problem descriptions of this element with the given level. Null if there is no problem.
     * <p>
     * Note: Nested children / child elements are not taken into account.
     *
     * @param level required level of problem
     */
    default @NonNull String @Nullable [] getOwnProblems(final @NonNull Level level) {
        // By default there are no own problems. ISettingConfig overrides this with the validation
        // result.
        return null;
    }

    /**
     * Returns the error description of this element. Null if there is no error.
     */
    default @Nullable String getError() {
        // This delegates to getProblems, so for containers it includes problems of nested
        // children.
        return getProblems(Level.ERROR);
    }

    /**
     * Returns the warning description of this element. Null if there is no warning.
     */
    default @Nullable String getWarning() {
        return getProblems(Level.WARNING);
    }

    /**
     * Returns the info description of this element. Null if there is no info.
     */
    default @Nullable String getInfo() {
        return getProblems(Level.INFO);
    }

    /** Updates the storage state of this child. */
    void updateStorageAvailability();

    /**
     * Returns {@code true} if the given option is enabled (if it is set), {@code false} otherwise.
     */
    boolean isOptionSet(final @NonNull String optionName);

    /**
     * Returns the value of the given option or {@code null} if it is not defined.
     * This method can be used for multi-state options.
     */
    @Nullable Object getOptionValue(final @NonNull String optionName);

    /**
     * Returns paths of all children which has problems with the given level.
     *
     * @param level required level of problem
     */
    default @NonNull List<@NonNull String> getProblemsPaths(final @NonNull Level level) {
        // this element is not set to be hidden
        if (!isOptionSet("UI_LABEL_HIDDEN") &&
            // and has a problem
            this.getOwnProblems(level) != null) {
            // A reported path is the ui name alone. A hidden label or no own problem gives "",
            // which ChildValidationHelper drops from the path lists.
            return CollectionsUtils.asList(this.getUiName());
        } else {
            return CollectionsUtils.asList("");
        }
    }

    /**
     * Returns 2 for an error, 1 for a warning, 0 for info and -1 for none. Error is checked first,
     * so an element with both an error and a warning gives 2. Each check recomputes the problems,
     * nested ones included.
     */
    default int getHighestSeverityProblemLevel() {
        int highestSeverityProblemLevel = -1;
        String status = getError();
        if (status != null) {
            highestSeverityProblemLevel = 2;
        } else {
            status = getWarning();
            if (status != null) {
                highestSeverityProblemLevel = 1;
            } else {
                status = getInfo();
                if (status != null) {
                    highestSeverityProblemLevel = 0;
                }
            }
        }
        return highestSeverityProblemLevel;
    }
}

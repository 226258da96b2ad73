package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.resourcetables.model.data.ComponentLoadingStatus;
import com.ralvelor.swtools.resourcetables.model.data.Constraint;
import com.ralvelor.swtools.resourcetables.model.data.Dependency;
import com.ralvelor.swtools.resourcetables.model.data.DependencyResponse;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.IActiveContextRefResolver;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;
import com.ralvelor.swtools.resourcetables.model.data.Validation;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.core.Commit;

/**
 * An abstract implementation of {@link ISetting}.
 */
public abstract class ASetting extends ABaseModel implements ISetting {

    private static final Logger LOGGER = LogManager.getLogger(ASetting.class);

    /**
     * Public condition (optional).
     */
    @Nullable
    private Expression publicCond;

    /**
     * Optional validation model.
     */
    @Element(type = Validation.class, name = "validation", required = false)
    @Nullable
    private Validation validation;

    /**
     * @return nullable string expression representing public condition of this setting.
     */
    @Override
    @Attribute(name = "public", required = false)
    public @Nullable String getPublicCondition() {
        // Null when no public condition is set. Otherwise this is the formatted form of the parsed
        // expression.
        return publicCond != null ? publicCond.formatOutput(FormatOptions.DEFAULT) : null;
    }

    /**
     * Sets the public condition of this setting. The string expression is parsed into an internal representation. An
     * empty string is ignored.
     * 
     * @param newCond
     *            new public condition string
     */
    @Attribute(name = "public", required = false)
    protected void setPublicCondition(String newCond) {
        // if the new condition is empty, we leave the current state
        if (!newCond.isEmpty()) {
            // Because empty strings are skipped, this setter can never clear an existing public
            // condition. A parse failure throws IllegalArgumentException with the setting ID.
            try {
                publicCond = Expression.create(newCond);
            } catch (Exception e) {
                throw new IllegalArgumentException(
                    "Public condition of setting \"" + getId() + "\" caused exception: " + e.getLocalizedMessage()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        }
    }

    /**
     * Creates a new instance.
     * 
     * @param id
     *            non-<code>null</code> id of this model.
     * @param uiName
     *            nullable UI name
     * @param uiNameExpr
     *            nullable UI name expression
     * @param description
     *            nullable textual description of this model
     * @param avaCondition
     *            nullable availability condition
     * @param enableCondition
     *            nullable enabled condition
     * @param publicCondition
     *            nullable public condition
     * @param options
     *            nullable options string
     * @param optionsExpression
     *            nullable options expression
     */
    protected ASetting(String id, @Nullable String uiName, @Nullable String uiNameExpr,
        @Nullable Description description, @Nullable String avaCondition, @Nullable String enableCondition,
        @Nullable String publicCondition, @Nullable String options, @Nullable OptionsExpr optionsExpression) {
        super(id, uiName, uiNameExpr, description, avaCondition, enableCondition, options, optionsExpression);

        // The setter calls isEmpty on its argument, so null must be filtered out here.
        if (publicCondition != null) {
            setPublicCondition(publicCondition);
        }
        // This variable is NULL by default
        validation = null;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + Objects.hashCode(publicCond);
        result = prime * result + Objects.hashCode(validation);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        assert obj != null;
        ASetting other = (ASetting) obj;
        if (!Objects.equals(publicCond, other.publicCond)) {
            return false;
        }
        if (!Objects.equals(validation, other.validation)) {
            return false;
        }
        return true;
    }

    /**
     * Dummy constructor used for Simple framework.
     * 
     * @deprecated use other constructors
     */
    @Deprecated
    protected ASetting() {
        this("", null, null, null, null, null, null, null, null); //$NON-NLS-1$
    }

    /**
     * Provides a string representation of this setting.
     * 
     * @return a string representation
     * 
     * @see ABaseModel#toString()
     */
    @Override
    public String toString() {
        // Null validation prints as an empty string rather than "null".
        return super.toString() //
            + ", " + "validation" + "=" + (validation != null ? validation : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            + ", " + "public" + "=" + UtilsText.safeString(getPublicCondition()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * Merges two validation objects. Constraints, dependencies and dependency responses of the first one are followed
     * by those of the second one.
     * 
     * @param first
     *            first validation (may be <code>null</code>)
     * @param second
     *            second validation (may be <code>null</code>)
     * @return merged validation object or <code>null</code>, if both {@code first} and {@code second} are
     *         <code>null</code>. In case one argument is <code>null</code>, the other one is returned.
     */
    protected @Nullable Validation mergeValidations(@Nullable Validation first, @Nullable Validation second) {
        // With one argument null, the other is returned itself, not a copy, so later changes to
        // the result also change that input.
        if (first == null) {
            return second;
        } else if (second == null) {
            return first;
        }

        Validation result = new Validation();
        List<Constraint> firstConstraints = first.getConstraints();
        List<Constraint> secondConstraints = second.getConstraints();
        // Order is first then second. For example, constraints [a, b] and [c] give [a, b, c];
        // duplicates are kept.
        List<Constraint> merged = new ArrayList<>(firstConstraints.size() + secondConstraints.size());
        merged.addAll(firstConstraints);
        merged.addAll(secondConstraints);
        result.setConstraints(merged);

        List<Dependency> firstDeps = first.getDependencies();
        List<Dependency> secondDeps = second.getDependencies();
        List<Dependency> mergedDeps = new ArrayList<>(firstDeps.size() + secondDeps.size());
        mergedDeps.addAll(firstDeps);
        mergedDeps.addAll(secondDeps);
        result.setDependencies(mergedDeps);

        List<DependencyResponse> firstResponses = first.getDependencyResponses();
        List<DependencyResponse> secondResponses = second.getDependencyResponses();
        List<DependencyResponse> mergedResponses = new ArrayList<>(firstResponses.size() + secondResponses.size());
        mergedResponses.addAll(firstResponses);
        mergedResponses.addAll(secondResponses);
        result.setDependencyResponses(mergedResponses);
        return result;
    }

    @Override
    public boolean isPublic(IContext context) {
        // A setting without a public condition is never public.
        return publicCond != null ? publicCond.resolve(context).getBoolean() : false;
    }

    @Override
    public @Nullable Validation getValidation() {
        return validation;
    }

    public void setValidation(@Nullable Validation validation) {
        this.validation = validation;
    }

    @Override
    @Commit
    public void commit() {
        // The base model commits first, so verify sees fully loaded options and validation.
        super.commit();
        verify();
    }

    /**
     * Verifies the correctness of the loaded setting. In particular, its options and validation options are checked.
     */
    public void verify() {
        // verification is off, no need to proceed
        if (!SWToolsProperties.isVerificationOn()) {
            // Verification only logs; it never throws and never changes the setting.
            return;
        }

        Validation validationLoc = getValidation();

        // When both the border and the label are hidden, constraint and dependency problems have
        // nowhere to show in the setting's UI, so the code warns that they appear only in the
        // Problems view.
        if (isOptionSet("UI_BORDER_HIDDEN") && isOptionSet("UI_LABEL_HIDDEN") && validationLoc != null) { //$NON-NLS-1$ //$NON-NLS-2$
            if (!validationLoc.getConstraints().isEmpty()) {
                LOGGER.log(Level.WARNING,
                    () -> MessageFormat.format(
                        "[DATA] [{0}] [{1}] Setting with ID \"{2}\" has defined options \"{3}\" and \"{4}\". The " //$NON-NLS-1$
                            + "constraint problem will be visible only in the Problems view.", //$NON-NLS-1$
                        getClass().getSimpleName().toUpperCase(Locale.US),
                        ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent(), getId(),
                        "UI_BORDER_HIDDEN", "UI_LABEL_HIDDEN")); //$NON-NLS-1$ //$NON-NLS-2$
            }

            if (!validationLoc.getDependencies().isEmpty()) {
                LOGGER.log(Level.WARNING,
                    () -> MessageFormat.format(
                        "[DATA] [{0}] [{1}] Setting with ID \"{2}\" has defined options \"{3}\" and \"{4}\". The " //$NON-NLS-1$
                            + "dependency problem will be visible only in the Problems view.", //$NON-NLS-1$
                        getClass().getSimpleName().toUpperCase(Locale.US),
                        ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent(), getId(),
                        "UI_BORDER_HIDDEN", "UI_LABEL_HIDDEN")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        // This is an exact class comparison, so a subclass of DynamicEnumSetting is reported as
        // well.
        if (isOptionSet("FEATURE_COMPONENT_ADD") && !getClass().equals(DynamicEnumSetting.class)) { //$NON-NLS-1$
            LOGGER.log(Level.SEVERE, () -> MessageFormat.format(
                "[DATA] [{0}] [{1}] Setting with ID \"{2}\" does not support option \"{3}\"", //$NON-NLS-1$
                getClass().getSimpleName().toUpperCase(Locale.US),
                ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent(), getId(),
                "FEATURE_COMPONENT_ADD")); //$NON-NLS-1$
        }

        // The instanceof checks cover subclasses, so every collection setting is rejected, not
        // just one type.
        if (isOptionSet("FEATURE_PERIPHERAL_SELECT") //$NON-NLS-1$
            && (this instanceof IntegerSetting || this instanceof ACollectionSetting)) {
            LOGGER.log(Level.SEVERE, () -> MessageFormat.format(
                "[DATA] [{0}] [{1}] Setting with ID \"{2}\" does not support option \"{3}\"", //$NON-NLS-1$
                getClass().getSimpleName().toUpperCase(Locale.US),
                ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent(), getId(),
                "FEATURE_PERIPHERAL_SELECT")); //$NON-NLS-1$
        }

        // if there is no validation model, return
        if (validationLoc == null) {
            return;
        }

        // Each constraint or dependency without a description produces its own SEVERE entry.
        for (Constraint constraint : validationLoc.getConstraints()) {
            if (constraint.isDescriptionEmpty()) {
                LOGGER.log(Level.SEVERE, () -> MessageFormat.format(
                    "[DATA] [{0}] [{1}] Constraint in setting with ID \"{2}\" has no description", //$NON-NLS-1$
                    getClass().getSimpleName().toUpperCase(Locale.US),
                    ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent(), getId()));
            }
        }

        for (Dependency constraint : validationLoc.getDependencies()) {
            if (constraint.isDescriptionEmpty()) {
                LOGGER.log(Level.SEVERE, () -> MessageFormat.format(
                    "[DATA] [{0}] [{1}] Dependency in setting with ID \"{2}\" has no description", //$NON-NLS-1$
                    getClass().getSimpleName().toUpperCase(Locale.US),
                    ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent(), getId()));
            }
        }
    }

    /**
     * Resolves baseTypeId to a base setting and folds it into this one. The availability, enable
     * and public conditions are ANDed, the options maps are combined, and validations are merged
     * with this setting's entries first. Returns the resolved base, or null when there is no
     * reference or the type names differ.
     */
    protected @Nullable ASetting resolveBaseType(IActiveContextRefResolver sdkRefResolver,
        @Nullable IConfigurationComponent comp, String setID, String baseTypeId) {
        // When no reference instance comes back, nothing is merged and null is returned.
        ReferenceSetting referenceBaseType = computeReferenceInstance(baseTypeId);
        if (referenceBaseType != null) {
            LinkedHashMap<String, ISetting> baseSettings = new LinkedHashMap<>();
            baseSettings.put(referenceBaseType.getId(), referenceBaseType);
            // resolve this reference setting
            sdkRefResolver.resolve(this, baseSettings, comp, setID);
            // get the resolved reference from maps, not the local variable
            ISetting refSetting = baseSettings.get(referenceBaseType.getId());
            // The base is accepted only if its type name equals this setting's type name.
            if (getTypeName().equals(refSetting.getTypeName()) && refSetting instanceof ASetting) {
                ASetting tempSetting = (ASetting) refSetting;
                // because all three parameters are inherited from base into the derived one
                String tempAvail = andConditions(getAvailableExprString(), tempSetting.getAvailableExprString());
                // A null combined condition leaves the current expression unchanged.
                if (tempAvail != null) {
                    setAvailableExprString(tempAvail);
                }
                String tempEnable = andConditions(getEnableExprString(), tempSetting.getEnableExprString());
                if (tempEnable != null) {
                    setEnableExprString(tempEnable);
                }
                String tempPublic = andConditions(getPublicCondition(), tempSetting.getPublicCondition());
                if (tempPublic != null) {
                    // setPublicCondition ignores an empty string, so an empty combined condition
                    // keeps the old one.
                    setPublicCondition(tempPublic);
                }

                // The base options are passed first and this setting's options second.
                setOptionsMap(createOptionsMap(tempSetting.getOptionsMap(), getOptionsMap()));

                // merge the validations of this setting and the base setting
                setValidation(mergeValidations(getValidation(), tempSetting.getValidation()));

                // The merged result lives in this setting; the return value is the base setting.
                return tempSetting;
            } else {
                // A type mismatch is always logged, regardless of verification, and merges
                // nothing.
                LOGGER.severe(MessageFormat.format(
                    "[DATA] A setting with ID {0} contains an unresolvable base type with ID " //$NON-NLS-1$
                        + "\"{1}\" to a setting in component with ID \"{2}\" and config-set with ID \"{3}\"", //$NON-NLS-1$
                    getId(), referenceBaseType.getId(), comp != null ? comp.getId() : null, setID));
            }
        }
        return null;
    }

}

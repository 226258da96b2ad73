/*
 * Provides the shared base for one configurable setting instance, combining its setting model, its
 * storage entry, a child context made from the parent's context and an expression context built on
 * that child context. Most derived answers (option values, availability, enabled state, hidden
 * state, synchronization, UI name, problems) are memoized through CacheHelper under keys that
 * start with the current id. The cache map comes from the config set config when there is one.
 * Availability, enabled state, hidden state and synchronization combine the model's own
 * expressions with the parent's answer, so they depend on every ancestor. The class also turns
 * resolved expressions into setting configs for quick selections and synchronization, writes
 * register/bitfield descriptions, and keeps a map of related settings whose ids are built from
 * this setting's id.
 */
package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;
import com.ralvelor.swtools.resourcetables.model.Messages;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelection;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSetting;
import com.ralvelor.swtools.resourcetables.model.data.Level;
import com.ralvelor.swtools.resourcetables.model.data.SettingUtils;
import com.ralvelor.swtools.resourcetables.model.data.SortTarget;
import com.ralvelor.swtools.resourcetables.model.data.setting.ArraySetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.BoolSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.FloatSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.IntegerSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.StringSetting;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Supplier;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Subclasses supply applyOther, getValue and getTypeName; this base only calls them.
 */
public abstract class ASettingConfig implements ISettingConfig, ICacheable {

    /**
     * Appended after COMPONENT_COMMA and the component name in getLogHeader, giving text like
     * "Component: <component> >>> Setting with id: <id>".
     */
    private static final String SETTING_WITH_ID = " >>> Setting with id: ";

    private static final String COMPONENT_COMMA = "Component: ";

    protected static final Logger LOGGER = LogManager.getLogger(ASettingConfig.class);

    /**
     * Unique id of configurable entity
     */
    protected String id;

    /**
     * Name used for GUI model
     */
    protected String name;

    /**
     * Setting model
     */
    protected final ISetting setting;

    /**
     * Passed to the expression context, to the temporary scalar configs made in
     * getConfigFromExpression and to the factory that builds related settings.
     */
    protected final ICommonMcu mcu;

    /**
     * Context object for child providing both, own and parents.
     */
    protected final ChildContext childContext;

    /**
     * Context object for resolving expressions.
     */
    protected final IContext expressionContext;

    /*
     * Container of setting models for storage
     */
    protected final AStoragePeriphsSetting storageSetting;

    /*
     * UI label supplier, used by getUiName
     */
    protected Supplier<String> uiNameSupplier;

    /*
     * list of AssignConfig objects of a setting
     */
    @Nullable
    private List<AssignConfig> assignConfigs;

    /**
     * List of related settings to itself
     */
    @Nullable
    private Map<String, ISettingConfig> relatedSettings;

    /**
     * Constructor
     *
     * @param id            setting id
     * @param name          setting name
     * @param setting       setting model
     * @param storage       corresponding storage of setting
     * @param parentContext context of the parent, used to create the own child context
     * @param mcu           reference to the mcu
     */
    protected ASettingConfig(String id, String name, ISetting setting, AStoragePeriphsSetting storage,
            ChildContext parentContext, ICommonMcu mcu) {
        this.id = id;
        this.name = name;
        this.mcu = mcu;
        this.setting = setting;
        this.storageSetting = storage;
        // Storage takes the same name at construction, and setName keeps the two names matching
        // afterwards.
        this.storageSetting.setName(name);
        // The child context must exist before the next line, because the expression context wraps
        // it and every expression on this setting resolves through it.
        childContext = parentContext.createForChild(this);
        expressionContext = new ExpressionContext(childContext, mcu);
        // The UI name is computed only when asked for, and getUiName caches it; setUiNameSupplier
        // can replace this default.
        uiNameSupplier = () -> setting.getUIName(expressionContext);
    }

    /**
     * A helper method for quick selection application - gets quick setting from a quick selection, retrieves
     * expression of resource targeted by a setup itself and uses the expression to apply a value to
     * the <code>this</code> via finding the resource referenced by expression and applying the resource
     * to this setting.
     * Note that the quick selection might be located directly in the setting or may be inherited from the parents.
     * {@link QuickSelectionHelper#getQuickSelection(IQuickSelection, ISettingConfig, IChild)}.
     *
     * @param quickSelection quick selection in the setting
     * @param relativeTo     quick selection of the setting parent and quick selection of the parent parent ...
     * @return <code>true</code> if quick selection was applied. Otherwise, <code>false</code>.
     */
    protected boolean applyQuickSelectionFromResource(@Nullable IQuickSelection quickSelection,
            IChild relativeTo) {
        // The quick setting may come from this setting's own selection or from one inherited
        // through relativeTo's parents; null means nothing applies.
        IQuickSetting setToUse = QuickSelectionHelper.getQuickSelection(quickSelection,
                this, relativeTo);
        if (setToUse != null) {
            Expression resource = setToUse.getResourceExpr();
            if (resource != null) {
                // The expression is resolved in this setting's expression context; relativeTo's
                // child context is used only for a temporary scalar, built when the result is not
                // already a setting config.
                ISettingConfig config = getConfigFromExpression(relativeTo.getChildContext(), resource);
                if (config != null) {
                    // Hands the config the expression points to over to the subclass's applyOther.
                    applyOther(config);
                    return true;
                }
            }
        }
        // Reached when there is no quick setting, the quick setting has no resource expression, or
        // the expression gave no config.
        return false;
    }

    /**
     * Resolves the expression and returns it directly when it is a setting config object; for any
     * other result, the text form is wrapped in a new scalar config with empty id and name, whose
     * model type follows the resolved type. Apart from the direct return, each call therefore
     * builds a fresh config that belongs to nobody.
     */
    public @Nullable ISettingConfig getConfigFromExpression(ChildContext context, Expression expression) {
        IValue resolvedResource = expression.resolve(getExpressionContext());
        if (resolvedResource.getType() == IValue.Type.OBJECT) {
            final Object value = resolvedResource.getValue();
            if (value instanceof ISettingConfig) {
                return (ISettingConfig) value;
            }
        }

        // The string form is taken even for objects that are not setting configs; they end up in
        // the string branch below.
        final String value = resolvedResource.getString();
        final ISetting settingLoc;

        switch (resolvedResource.getType()) {
        case BIG_RATIONAL:
            // Rational results get a quadruple-precision float model so the value is held at full
            // precision.
            settingLoc = new FloatSetting("", null, null, null, FloatSetting.Type.quadruple_precision, null, null,
                    null, null, null, null, null);
            break;
        case LONG:
        case BIG_INTEGER:
            // Integers default to signed 64-bit and switch to unsigned only when the value does
            // not fit. For example, "18446744073709551615" compares above 9223372036854775807 and
            // becomes uint64_t, while "-5" stays int64_t.
            IntegerSetting.IntegerType integerType = IntegerSetting.IntegerType.int64_t;

            // The text is parsed in the base that ScalarUtils detects from the text itself, so the
            // comparison is made on the numeric value.
            BigInteger currentValue = new BigInteger(value, ScalarUtils.detectIntegerBase(value));
            BigInteger maximalValue = BigInteger.valueOf(Long.MAX_VALUE);
            if (currentValue.compareTo(maximalValue) > 0) {
                integerType = IntegerSetting.IntegerType.uint64_t;
            }

            settingLoc = new IntegerSetting("", null, null, null, integerType, null, null, null, null, null, null,
                    null);
            break;
        case BOOLEAN:
            settingLoc = new BoolSetting("", null, null, null, null, null, null, null, null);
            break;
        case STRING:
        case OBJECT:
        default:
            // Strings, non-setting objects and any other value type fall back to a plain string
            // setting.
            settingLoc = new StringSetting("", "", null, null, null, null, null, null, null, null);
        }
        final ScalarConfig scalarConfig = new ScalarConfig("", "", settingLoc, context, mcu);
        // The scalar takes the resolved text as its value, so the caller sees the expression
        // result through the ordinary setting interface.
        scalarConfig.setValue(value, false);
        return scalarConfig;
    }

    /**
     * Gets component name.
     *
     * @return component name or empty string
     */
    protected String getComponentName() {
        // Settings outside a component yield an empty string, so the log header still builds.
        final IComponentConfig componentConfig = getChildContext().getComponentConfig();
        return componentConfig != null ? componentConfig.getName() : "";
    }

    /**
     * Gets log header, which prefixes all log messages.
     *
     * @return log header
     */
    protected String getLogHeader() {
        return new StringBuilder(COMPONENT_COMMA)
                .append(getComponentName())
                .append(SETTING_WITH_ID)
                .append(getId())
                .toString();
    }

    /**
     * Reads sorting target system option from the setting.
     *
     * @return SortTarget
     */
    protected SortTarget getSortTargetValue() {
        // Goes through getOptionValue, so the option expression is resolved once and cached.
        final Object sortTargetValue = getOptionValue("UI_SORT_TARGET");
        if (sortTargetValue instanceof String) {
            // Matching is exact and case-sensitive: "LABEL" gives LABEL, while "label" falls
            // through and is logged as an unknown value.
            switch (((String) sortTargetValue)) {
            case "LABEL":
                return SortTarget.LABEL;
            case "VALUE":
                return SortTarget.VALUE;
            }
        }
        // A missing option and an unexpected value are logged differently, but both give UNKNOWN.
        if (sortTargetValue == null) {
            LOGGER.severe(String.format("[DATA] Missing %1s option in setting: %2s", "UI_SORT_TARGET",
                    setting.getId()));
        } else {
            LOGGER.severe(String.format("[DATA] Unknown %1s option value: %2s of setting: %3s",
                    "UI_SORT_TARGET", sortTargetValue, setting.getId()));
        }
        return SortTarget.UNKNOWN;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isOptionSet(String option) {
        // An option counts only when the model defines it and its availability expression holds in
        // this setting's context.
        if (setting.isOptionSet(option) && (isOptionAvailable(option))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isOptionAvailable(String option) {
        return setting.isOptionAvailable(option, expressionContext);
    }

    @Override
    public @Nullable Object getOptionValue(final String option) {
        // For id "clk" and option "UI_SORT_TARGET" the cache key is
        // "clk*option_value*UI_SORT_TARGET"; because keys embed the id, changing the id makes them
        // point at new entries.
        return CacheHelper.getValueCaching(this, getId() + "*option_value*" + option,
                () -> setting.getOptionValue(option, getExpressionContext()));
    }

    @Override
    public ISetting getModelData() {
        return setting;
    }

    @Override
    public IContext getExpressionContext() {
        return expressionContext;
    }

    @Override
    public boolean canBeStoredUnavailable() {
        // The permission to be stored while unavailable comes from the parent;
        // STORE_UNAVAILABLE_STOP on this setting stops it here, and its children then inherit
        // false.
        IChildProvidable parent = childContext.getParent();
        if (parent != null && parent.canBeStoredUnavailable()) {
            if (isOptionSet("STORE_UNAVAILABLE_STOP")
                    && isOptionAvailable("STORE_UNAVAILABLE_STOP")) {
                return false;
            }
            return true;
        }
        // With no parent, or a parent that does not allow it, the interface default decides.
        return ISettingConfig.super.canBeStoredUnavailable();
    }

    @Override
    public boolean isAvailable() {
        // A setting is available only when its own model expression holds and its parent is
        // available; the parent is available only if its own parent is, and so on up the chain.
        return (boolean) CacheHelper.getValueCaching(this, getId() + "*available", () -> {
            IChildProvidable parent = childContext.getParent();
            boolean available = false;
            // Both branches give the same answer, but their order differs. When the parent's
            // answer is already in the shared cache, it is checked first at no cost and can skip
            // this setting's own expression. Otherwise this setting's own expression runs first,
            // so a false result avoids walking the ancestors.
            if (parent != null && CacheHelper.isKeyCached(this, parent.getId() + "*available")) {
                available = parent.isAvailable() && setting.isAvailable(expressionContext);
            } else {
                available = setting.isAvailable(expressionContext) && (parent == null || parent.isAvailable());
            }
            return available;
        });
    }

    @Override
    public boolean isEnabled() {
        // Follows the same scheme as isAvailable: enabled only when this setting and every
        // ancestor are enabled, with the order of evaluation chosen by whether the parent's answer
        // is cached.
        return (boolean) CacheHelper.getValueCaching(this, getId() + "*enabled", () -> {
            IChildProvidable parent = childContext.getParent();
            boolean enabled = false;
            if (parent != null && CacheHelper.isKeyCached(this, parent.getId() + "*enabled")) {
                enabled = parent.isEnabled() && setting.isEnabled(expressionContext);
            } else {
                enabled = setting.isEnabled(expressionContext) && (parent == null || parent.isEnabled());
            }
            return enabled;
        });
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUiName() {
        // Cached under "<id>*ui_name", so the supplier runs once per cache lifetime.
        return CacheHelper.getValueCaching(this, getId() + "*ui_name", uiNameSupplier);
    }

    @Override
    public @Nullable String getDescription() {
        StringBuilder builder = new StringBuilder();
        // The model's description resolved against this setting's expressions; it may be absent.
        String settingDescription = setting.getResolvedDescription(expressionContext);
        if (settingDescription != null) {
            builder.append(settingDescription);
        }
        // Register and bitfield details are added only for available settings.
        if (isAvailable()) {
            addDescriptionOfRegisterAssigns(builder);
        }
        // Returns null when there is neither a model description nor any register text.
        return builder.length() == 0 ? null : builder.toString();
    }

    @Override
    public boolean hasDescription() {
        return setting.hasDescription();
    }

    /**
     * Appends a heading and a comma-separated list of register bitfields with their current
     * values. This needs at least one assign, a component instance, and a component that
     * initializes registers.
     */
    protected void addDescriptionOfRegisterAssigns(StringBuilder builder) {
        final IComponentInstanceConfig instance = getChildContext().getComponentInstanceConfig();
        if (!getAssignConfigs().isEmpty() && (instance != null)
                && instance.getComponent().isRegistersInitialization()) {
            builder.append("<br/>").append(Messages.get().ASettingConfig_InfluencedRegistersBitfields);
            StringJoiner joiner = new StringJoiner(", ");
            for (AssignConfig assign : getAssignConfigs()) {
                // Disabled assigns do not affect registers, so they are left out of the
                // description.
                if (!assign.isEnabled()) {
                    continue;
                }

                for (RegisterConfig register : assign.getRegisters()) {
                    try {
                        // The instance's peripheral, or an empty string if it has none, is the
                        // default for registers that name no peripheral of their own.
                        addDescriptionOfRegisterAssign(UtilsText.safeString(instance.getPeripheral()), joiner, register);
                    } catch (RegistersModelSingleton.RegisterNotFoundException e) {
                        e.log(getId());
                    }
                }
            }
            builder.append(joiner.toString());
        }
    }

    private void addDescriptionOfRegisterAssign(String defaultPeripheral, StringJoiner joiner,
            RegisterConfig registerAssign) {
        String peripheral = registerAssign.getPeripheral(getExpressionContext());
        // A peripheral resolved from the register's own expression takes priority over the
        // instance default.
        if (peripheral == null) {
            peripheral = defaultPeripheral;
        }
        String registerWholeName = RegistersModelSingleton.computeFullNameOfRegister(peripheral,
                registerAssign.getName(getExpressionContext()));
        String bitfieldName = registerAssign.getBitfield(getExpressionContext());
        final IFunctionalGroup functionalGroup = getChildContext().getFunctionalGroup();
        StringBuilder registerStringBuilder = new StringBuilder();
        // The bitfield value is read from the functional group. Without one, no value can be
        // looked up and the entry added below is empty.
        if (functionalGroup != null) {
            BigInteger valueOfBitField = RegistersModelSingleton.getInstance()
                    .getValueOfBitField(functionalGroup, registerWholeName, bitfieldName);
            // Produces entries such as "<full register name>[MUX]=3".
            registerStringBuilder.append(registerWholeName)
                    .append("[") //$NON-NLS-1$
                    .append(bitfieldName)
                    .append("]") //$NON-NLS-1$
                    .append("=").append(valueOfBitField); //$NON-NLS-1$
        }
        joiner.add(registerStringBuilder.toString());
    }

    public @Nullable String getState() {
        // Being disabled is checked before being unavailable, so a setting that is both reports as
        // inactive. null means neither applies.
        if (!isEnabled()) {
            return Messages.get().ASettingConfig_Inactive;
        }

        if (!isAvailable()) {
            return Messages.get().ASettingConfig_NotAvailable;
        }
        return null;
    }

    public @Nullable String getStateDescription() {
        // Uses the same order as getState but returns the longer sentence form of the message.
        if (!isEnabled()) {
            return Messages.get().ASettingConfig_SettingIsInactive;
        }

        if (!isAvailable()) {
            return Messages.get().ASettingConfig_SettingIsNotAvailable;
        }
        return null;
    }

    @Override
    public ChildContext getChildContext() {
        return childContext;
    }

    @Override
    public IDependency @Nullable [] getOwnDependencies(String source) {
        // Disabled or unavailable settings contribute no dependencies, and null is returned
        // instead of an empty array.
        if (isAvailable() && isEnabled()) {
            return ChildValidationHelper.getDependencies(setting.getValidation(), getExpressionContext(),
                    source, makeOriginatorId(childContext));
        }
        return null;
    }

    @Override
    public void setName(String name) {
        this.name = name;
        // The storage entry is renamed too, keeping it in step with the constructor's rule.
        storageSetting.setName(name);
    }

    @Override
    public void setId(String id) {
        this.id = id;
        // Related setting ids are built from this id, so they are rebuilt whenever it changes.
        // Cache keys also change, because they embed the id.
        updateRelatedSettingsId();
    }

    @Override
    public void setUiNameSupplier(Supplier<String> supplier) {
        uiNameSupplier = supplier;
    }

    @Override
    public @Nullable String getError() {
        // Cached under "<id>*error" on top of getProblems, which caches its own result under
        // "<id>*problems*ERROR".
        return CacheHelper.getValueCaching(this, getId() + "*error", () -> getProblems(Level.ERROR));
    }

    @Override
    public @Nullable String getWarning() {
        return CacheHelper.getValueCaching(this, getId() + "*warning", () -> getProblems(Level.WARNING));
    }

    @Override
    public @Nullable String getInfo() {
        return CacheHelper.getValueCaching(this, getId() + "*info", () -> getProblems(Level.INFO));
    }

    @Override
    public @Nullable String getProblems(Level level) {
        // The interface default does the work; the result is memoized separately for each level.
        return CacheHelper.getValueCaching(this, getId() + "*problems*" + level, () -> ISettingConfig.super.getProblems(level));
    }

    @Override
    public String @Nullable [] getOwnProblems(Level level) {
        return CacheHelper.getValueCaching(this, getId() + "*own_problems*" + level, () -> ISettingConfig.super.getOwnProblems(level));
    }

    @Override
    public List<String> getProblemsPaths(Level level) {
        return CacheHelper.getValueCaching(this, getId() + "*problems_paths*" + level, () -> ISettingConfig.super.getProblemsPaths(level));
    }

    @Override
    public Map<String, Object> getCache() {
        final IConfigSetConfig configSetConfig = childContext.getConfigSetConfig();
        // Every setting in one config set shares that set's cache, which is why one setting can
        // check whether its parent's key is cached.
        if (configSetConfig != null) {
            return configSetConfig.getCache();
        }
        // Without a config set each call returns a new empty map, so nothing cached there persists
        // between calls.
        return new HashMap<>();
    }

    @Override
    public CollectionMap<String, CollectionsUtils.Pair<String, ICacheable>> getDependencyMap() {
        final IConfigSetConfig configSetConfig = childContext.getConfigSetConfig();
        if (configSetConfig != null) {
            // Shares the config set's dependency map; without a config set a new empty map is
            // returned on each call, the same way as getCache.
            return configSetConfig.getDependencyMap();
        }
        return new CollectionMap<>();
    }

    @Override
    public String toString() {
        // For type "Integer" and id "clk" this gives "Setting: [Type: Integer, Id: clk]".
        return MessageFormat.format("Setting: [Type: {0}, Id: {1}]", getTypeName(), getId());
    }

    @Override
    public String getTargetValue(SortTarget target, @Nullable String settingId, IContext context) {
        // A setting of this kind has no sub-settings, so a requested sub-setting id is only logged
        // and the answer is still given for this setting.
        if (settingId != null) {
            LOGGER.severe(String.format("[DATA] Trying to find sub-setting, %1s, in nonstructural setting is not allowed.", settingId));
        }
        switch (target) {
        case LABEL:
            return getUiName();
        case VALUE:
            // VALUE sorts by the text of the subclass's current value; UNKNOWN and any other
            // target give an empty string.
            return getValue().toString();
        case UNKNOWN:
        default:
            return "";
        }
    }

    @Override
    public synchronized List<AssignConfig> getAssignConfigs() {
        // Synchronized with addAssign; callers get a read-only view, which is empty when nothing
        // has been added.
        return Collections.unmodifiableList(CollectionsUtils.safeList(assignConfigs));
    }

    @Override
    public synchronized void addAssign(AssignConfig assignConfig) {
        // The list is created on the first add, so settings without assigns never allocate one.
        List<AssignConfig> assignConfigsLoc = assignConfigs;
        if (assignConfigsLoc == null) {
            assignConfigsLoc = new ArrayList<>();
            assignConfigs = assignConfigsLoc;
        }
        assignConfigsLoc.add(assignConfig);
    }

    @Override
    public boolean isSynchronizationEnabled() {
        // Synchronization is on when this setting has SYNC_VALUE, when it is an array with
        // SYNC_SIZE, or when the parent is synchronized. As in isAvailable, whether the parent's
        // answer is cached decides which is checked first.
        return (boolean) CacheHelper.getValueCaching(this, getId() + "*sync", () -> {
            IChildProvidable parent = childContext.getParent();
            boolean available = false;
            if (parent != null && CacheHelper.isKeyCached(this, parent.getId() + "*sync")) {
                available = (parent.isSynchronizationEnabled()
                        || setting.isOptionAvailable("SYNC_VALUE", expressionContext)
                        || ((setting instanceof ArraySetting)
                                && (setting.isOptionAvailable("SYNC_SIZE", expressionContext))));
            } else {
                available = (((setting instanceof ArraySetting)
                        && (setting.isOptionAvailable("SYNC_SIZE", expressionContext)))
                        || setting.isOptionAvailable("SYNC_VALUE", expressionContext)
                        || (parent != null && parent.isSynchronizationEnabled()));
            }
            // An array with both SYNC_VALUE and SYNC_SIZE is treated as not synchronized; the
            // result is cached, so the message is logged once per cache lifetime.
            if (this instanceof ArrayConfig && isOptionAvailable("SYNC_SIZE")
                    && isOptionAvailable("SYNC_VALUE")) {
                LOGGER.severe(MessageFormat.format(
                        "[DATA] Both SYNC_VALUE and SYNC_SIZE are available on the array with ID \"{0}\". The array will not be synchronized",
                        getId()));
                return false;
            }

            // Children of an array that is synchronized by size are never synchronized themselves,
            // whatever the checks above found.
            if (parent instanceof ArrayConfig && parent.isOptionAvailable("SYNC_SIZE")) {
                return false;
            }
            return available;
        });
    }

    @Override
    public void synchronizeValue(@Nullable IChild config) {
        // Does nothing unless synchronization is enabled. When a source config is given, its value
        // is applied; otherwise the root is asked for the main setting this one follows.
        if (isSynchronizationEnabled()) {
            if (config != null) {
                // Only configs built on this base can be applied, so any other IChild raises
                // IllegalArgumentException.
                if (!(config instanceof ASettingConfig)) {
                    throw new IllegalArgumentException(
                            String.format("[TOOL]Unexpected setting type with id %1s - expected %2s", config.getId(),
                            ASettingConfig.class.getName()));
                }
                applyOther((ASettingConfig) config);
            } else {
                final IChild mainSetting = childContext.getRoot().getSynchronizedSettingByChild(this);
                if (mainSetting != null) {
                    if (!(mainSetting instanceof ASettingConfig)) {
                        throw new IllegalArgumentException(
                                String.format("[TOOL]Unexpected setting type with id %1s - expected %2s",
                                        mainSetting.getId(), ASettingConfig.class.getName()));
                    }
                    applyOther((ASettingConfig) mainSetting);
                }
            }
            // Runs whenever synchronization is enabled, even if the root found no main setting to
            // copy from.
            ChildProviderHelper.unsetParentQuickSelections(this);
        }
    }

    @Override
    public boolean isControlHidden() {
        // Hidden when this setting's UI_CONTROL_HIDDEN option is available or any ancestor is
        // hidden; the cached-parent check decides which is checked first, as in isAvailable.
        return (boolean) CacheHelper.getValueCaching(this, getId() + "*control_hidden", () -> {
            IChildProvidable parent = childContext.getParent();
            boolean controlHidden = false;
            if (parent != null && CacheHelper.isKeyCached(this, parent.getId() + "*control_hidden")) {
                controlHidden = (parent.isControlHidden()
                        || setting.isOptionAvailable("UI_CONTROL_HIDDEN", expressionContext));
            } else {
                controlHidden = (setting.isOptionAvailable("UI_CONTROL_HIDDEN", expressionContext) || (parent != null && parent.isControlHidden()));
            }
            return controlHidden;
        });
    }

    @Override
    public void dispose() {
        // Drops the assign list so that getAssignConfigs becomes empty, then releases the child
        // context.
        if (assignConfigs != null) {
            assignConfigs.clear();
            assignConfigs = null;
        }
        childContext.dispose();
    }

    @Override
    public @Nullable List<ISettingConfig> getAllRelatedSettings() {
        // Returns a read-only snapshot in insertion order. null means the related settings were
        // never populated, which differs from an empty list.
        if (relatedSettings != null) {
            return CollectionsUtils.unmodifiableList(
                    CollectionsUtils.safeMap(relatedSettings).values().stream().collect(Collectors.toList()));
        }
        return null;
    }

    @Override
    public void populateRelatedSettingsList(@Nullable Map<String, AStoragePeriphsSetting> storageConfigs) {
        // Related settings are created under the config set's context, not under this setting's
        // own context.
        final IChild parent = childContext.getConfigSetConfig();
        final LinkedHashMap<String, ISetting> relatedSettingsModel = getModelData().getRelatedSettings();

        // With no config set, or no related settings in the model, relatedSettings stays null and
        // addRelatedSetting ignores later calls.
        if (parent == null || relatedSettingsModel.isEmpty()) {
            return;
        }

        relatedSettings = new LinkedHashMap<String, ISettingConfig>();

        for (Map.Entry<String, ISetting> entry : relatedSettingsModel.entrySet()) {
            ISetting relatedSetting = entry.getValue();
            // The id is built from "related_settings_auto", this setting's id and the related
            // model's id, which ties each related setting to its owner.
            String relSettId = SettingUtils.buildId("related_settings_auto",
                    id, relatedSetting.getId());
            ISettingConfig relatedSettingInstance = null;

            if (storageConfigs != null) {
                // A stored entry with that id is taken out of the caller's map, so whatever is
                // left there afterwards has not been used by any related setting.
                final AStoragePeriphsSetting storageValue = storageConfigs.remove(relSettId);
                if (storageValue != null) {
                    // When stored data exists it is used to restore the related setting; otherwise
                    // the setting is built fresh, with the model id as its name.
                    relatedSettingInstance = childContext.getRoot().getConfigFactory().createSettingConfig(relSettId,
                            relatedSetting, parent.getChildContext(), storageValue, mcu);
                }
            }
            if (relatedSettingInstance == null) {
                relatedSettingInstance = childContext.getRoot().getConfigFactory().createSettingConfig(relSettId,
                        relatedSetting.getId(), relatedSetting, parent.getChildContext(), mcu);
            }
            // Stored in the map keyed by the new setting's name.
            addRelatedSetting(relatedSettingInstance);
        }

    }

    @Override
    public List<AStoragePeriphsSetting> getStorageOfRelatedSettings() {
        // Before each storage entry is returned, its availability is refreshed and it is renamed
        // to the related setting's current id. The list is empty when there are no related
        // settings.
        final List<AStoragePeriphsSetting> relatedSettingsStorage = new ArrayList<>();
        if (relatedSettings != null) {
            relatedSettings.values().forEach(child -> {
                child.updateStorageAvailability();
                final AStoragePeriphsSetting settingStorage = child.getStorageSetting();
                settingStorage.setName(child.getId());
                relatedSettingsStorage.add(settingStorage);
            });
        }

        return relatedSettingsStorage;
    }

    @Override
    public void updateRelatedSettingsId() {
        if (relatedSettings != null) {
            final Map<String, ISettingConfig> relatedSettingsLoc = relatedSettings;
            // The snapshot is taken before the map is cleared, so the loop still has every related
            // setting to re-add.
            List<ISettingConfig> relatedSettingsList = getAllRelatedSettings();
            if (relatedSettingsList != null) {
                relatedSettingsLoc.clear();
                String newId = SettingUtils.buildId("related_settings_auto", getId());
                for (ISettingConfig relatedChild : relatedSettingsList) {
                    // Each related id is rebuilt from the new base id and the related model's id,
                    // then used as the new map key.
                    String childId = SettingUtils.buildId(newId, relatedChild.getModelData().getId());
                    relatedChild.setId(childId);
                    relatedSettingsLoc.put(childId, relatedChild);
                }
            }
        }
    }

    @Override
    public void addRelatedSetting(ISettingConfig relatedSetting) {
        // Does nothing until populateRelatedSettingsList has created the map; an entry with the
        // same name replaces the earlier one.
        if (relatedSettings != null) {
            relatedSettings.put(relatedSetting.getName(), relatedSetting);
        }
    }
}

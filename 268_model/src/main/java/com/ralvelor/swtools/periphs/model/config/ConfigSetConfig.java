/*
 * Models one configuration set of a peripheral configuration at runtime: a map of setting configs
 * keyed by setting id, plus a StoragePeriphsConfigSet that mirrors them in persisted form. One
 * constructor builds a fresh set, creating a config for every model setting, a new storage and the
 * default quick selection. The other rebuilds from a loaded storage, matching stored settings to
 * model settings by name and warning about stored entries that no longer match. Most queries
 * (availability, names, options, problems) evaluate the model IConfigSet through an expression
 * context built on this object's child context. Problem and value results are memoized through
 * CacheHelper, using the cache and dependency maps this class exposes and clears in dispose.
 */
package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.periphs.model.emit.CodeEmitter;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsConfigSet;
import com.ralvelor.swtools.resourcetables.model.config.CacheHelper;
import com.ralvelor.swtools.resourcetables.model.config.ChildContext;
import com.ralvelor.swtools.resourcetables.model.config.ChildProviderHelper;
import com.ralvelor.swtools.resourcetables.model.config.ChildStorageHelper;
import com.ralvelor.swtools.resourcetables.model.config.ChildValidationHelper;
import com.ralvelor.swtools.resourcetables.model.config.DependencyResponseConfig;
import com.ralvelor.swtools.resourcetables.model.config.DumpFormatOptions;
import com.ralvelor.swtools.resourcetables.model.config.DumpHelper;
import com.ralvelor.swtools.resourcetables.model.config.ExpressionContext;
import com.ralvelor.swtools.resourcetables.model.config.ICacheable;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.QuickSelectionHelper;
import com.ralvelor.swtools.resourcetables.model.config.SettingConfigHelper;
import com.ralvelor.swtools.resourcetables.model.data.IConfigSet;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelection;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelectionGroup;
import com.ralvelor.swtools.resourcetables.model.data.Level;
import com.ralvelor.swtools.resourcetables.model.data.SettingUtils;
import com.ralvelor.swtools.resourcetables.model.data.Validation;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.emit.ICodeEmitter;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;
import com.ralvelor.swtools.utils.profiler.Profiler;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

@SuppressWarnings("nls")
public class ConfigSetConfig implements IConfigSetConfig {

    /**
     * Used only by the loading constructor, to report stored settings that no model setting
     * claims.
     */
    private static final Logger LOGGER = LogManager.getLogger(ConfigSetConfig.class);

    /**
     * Created in both constructors with this object as argument; returned unchanged by
     * getCodeEmitter.
     */
    private final ICodeEmitter codeEmitter;
    private final String id;
    private final String name;
    protected final IConfigSet configSet;
    protected final Map<String, ISettingConfig> settings; // settings of the config set by setting id
    /**
     * Null when no quick selection applies; setQuickSelection keeps the id written in
     * storageConfigSet in step with this field.
     */
    protected @Nullable IQuickSelection quickSelection;
    /**
     * Persisted form of this set: a new instance in the creation constructor, the loaded instance
     * in the loading constructor.
     */
    protected final StoragePeriphsConfigSet storageConfigSet;
    /**
     * Wraps childContext and mcu; passed to every model call that resolves expressions, such as
     * availability, enablement, UI names and options.
     */
    protected final IContext expressionContext;
    /**
     * Derived from the parent's context for this object; its parent is used by isAvailable,
     * isEnabled and isSynchronizationEnabled, and it is disposed in dispose.
     */
    protected final ChildContext childContext;
    protected final ICommonMcu mcu;

    // cached values
    protected final Map<String, Object> cache;

    /**
     * Exposed through getDependencyMap and emptied in dispose together with the cache.
     */
    protected final CollectionMap<String, CollectionsUtils.Pair<String, ICacheable>> dependencies; // all
                                                                                                   // dependencies
                                                                                                   // to
                                                                                                   // register
                                                                                                   // on
                                                                                                   // setting

    /**
     * Constructor
     *
     * Creates a new config set with a new storage.
     *
     * Create the children SettingConfig and populate the list of related settings (but related SettingConfigs are not
     * yet created)
     *
     * @param id
     * @param configSet
     * @param context
     * @param mcu
     * @param global
     */
    protected ConfigSetConfig(final String id, final IConfigSet configSet, final ChildContext context,
            final ICommonMcu mcu, final boolean global) {
        // Fields are assigned in an order where each one used later already exists: the child
        // context before the expression context that wraps it, and the storage before the quick
        // selection id is written into it.
        this.mcu = mcu;

        this.cache = new HashMap<>();
        this.settings = new HashMap<>();

        this.dependencies = new CollectionMap<>();
        // The name is "#global" for the global set and otherwise the model id, while id is the
        // caller-supplied value used to build child ids.
        this.name = global ? "#global" : configSet.getId();
        this.childContext = context.createForChild(this);
        // The context is told about this config set before the expression context is built on it.
        this.childContext.setConfigSetConfig(this);
        this.expressionContext = new ExpressionContext(this.childContext, mcu);
        this.id = id;
        this.configSet = configSet;
        // A fresh storage carries the model id as its name, whatever the value of id.
        this.storageConfigSet = new StoragePeriphsConfigSet();
        this.storageConfigSet.setName(configSet.getId());
        this.quickSelection = QuickSelectionHelper.getDefaultQuickSelection(this);
        // Records the default quick selection's id, or null when QuickSelectionHelper offers no
        // default.
        this.storageConfigSet.setQuick_selection(this.quickSelection != null ? this.quickSelection.getId() : null);

        // The settings map is still empty here, so every model setting gets a config, and each
        // storable one also adds its storage setting to the new storage.
        this.addAllRequiredSettings();
        // Null tells the children there are no stored related settings to restore on creation.
        this.populateRelatedSettingsList(null); // populate list but related
        // SettingConfig are not yet
        // created

        this.codeEmitter = new CodeEmitter(this);
    }

    /**
     * This constructor is to be used when the model is loaded.
     *
     * Create the valued children from the setting storages.
     *
     * Populate the list of related settings and their value but related SettingConfigs are not yet created
     *
     * @param id
     * @param configSet
     * @param storageConfigSet
     * @param context
     * @param mcu
     * @param global
     */

    public ConfigSetConfig(final String id, final IConfigSet configSet, final StoragePeriphsConfigSet storageConfigSet,
            final ChildContext context, final ICommonMcu mcu, final boolean global) {

        // Same field setup as the creation constructor, except that the given storage is adopted
        // and the code emitter is created before the children.
        this.mcu = mcu;

        this.cache = new HashMap<>();
        this.settings = new HashMap<>();

        this.dependencies = new CollectionMap<>();

        this.name = global ? "#global" : configSet.getId();
        this.childContext = context.createForChild(this);
        this.childContext.setConfigSetConfig(this);
        this.expressionContext = new ExpressionContext(this.childContext, mcu);
        this.id = id;
        this.configSet = configSet;
        this.storageConfigSet = storageConfigSet;
        this.codeEmitter = new CodeEmitter(this);

        // Restores the quick selection by matching the stored id among the available ones; a
        // stored id with no match, or a null id, leaves the field null.
        final String qs = storageConfigSet.getQuick_selection();
        this.quickSelection = CollectionsUtils.nullableOptionalGet(
                QuickSelectionHelper.getAvailableQuickSelections(this).stream().filter(x -> x.getId().equals(qs))
                        .findFirst());

        // Indexes stored settings by name; if two stored entries share a name, the later one
        // replaces the earlier.
        final Map<String, AStoragePeriphsSetting> storagesMap = new HashMap<>();
        storageConfigSet.getSettings().forEach(x -> storagesMap.put(x.getName(), x));

        // Walks the model settings, not the storage, so every current model setting gets a config
        // whether or not it was stored.
        this.configSet.getSettingsList().forEach(x -> {
            final String settingName = x.getId();
            final String childId = SettingUtils.buildId(id, settingName);

            // Create the settings of the config set
            final AStoragePeriphsSetting storageSetting = storagesMap.get(settingName);
            // Removing each matched name leaves in the map only stored settings that no model
            // setting claimed.
            storagesMap.remove(settingName); // remove handled storage

            // A stored setting restores its saved state; otherwise a default config is created for
            // a setting that was available but never changed.
            if (storageSetting != null) {
                this.settings.put(settingName, this.childContext.getRoot().getConfigFactory()
                        .createSettingConfig(childId, x, this.childContext, storageSetting, mcu));
            } else {
                // the setting is not in the storage, ie. available but untouched
                final ISettingConfig createSettingConfig = this.childContext.getRoot().getConfigFactory()
                        .createSettingConfig(childId, settingName, x, this.childContext, mcu);
                this.settings.put(settingName, createSettingConfig);
            }
        });

        // populate list but related SettingConfigs are not yet created
        if (!storagesMap.isEmpty()) {
            // Leftover stored entries are offered to the children as candidate related settings;
            // when nothing is left over, this call is skipped.
            this.populateRelatedSettingsList(storagesMap);
        }

        // The same map is tested again after the children have seen it, so whatever entries remain
        // at this point are reported as lost.
        if (!storagesMap.isEmpty()) {
            // The message is passed as a supplier, so the format string is only built when the
            // warning level is logged.
            LOGGER.warning(() -> String.format(
                    "[DATA] The following settings of the configSet %s could not be restored: %s because the component does not contain them anymore",
                    configSet.getId(), storagesMap.keySet()));
        }

        // Rebuilds the storage list from the restored children, so it holds exactly their storages
        // and no unmatched entries.
        this.updateStorageSettings();
    }

    /**
     * Forwards a second initialization step to every setting config in the map; HashMap iteration
     * gives no fixed order.
     */
    public void delayedInitAfterCreation() {
        for (final ISettingConfig setting : this.settings.values()) {
            setting.delayedInitAfterCreation();
        }
    }

    private void updateStorageSettings() {
        // A new list of each child's storage setting followed by the storages of its related
        // settings replaces the storage set's list as a whole.
        final CopyOnWriteArrayList<AStoragePeriphsSetting> storages = new CopyOnWriteArrayList<>();
        this.getChildren().forEach(sc -> {
            storages.add(sc.getStorageSetting());
            storages.addAll(sc.getStorageOfRelatedSettings());
        });

        this.getStorageConfigSet().setSettings(storages);
    }

    /**
     * Applies a quick selection for all settings of this config set
     */
    @Override
    public void applySelectedQuickSelection() {

        // The description string is only concatenated when profiling is enabled; otherwise an
        // empty label is passed.
        final Profiler profiler = Profiler.getInstance(this.getProfilerProductId());
        final BigInteger index = profiler.start(com.ralvelor.swtools.resourcetables.model.config.StructConfig.class,
                profiler.isEnabled() ? "Apply quick selection on setting " + this.getId() : "");
        // With a quick selection, children are de-initialized before it is applied; without one,
        // this step is skipped and only initValue runs.
        if (this.quickSelection != null) {
            this.getChildren().forEach(x -> x.deInitialize());
            this.applyQuickSelection(this.quickSelection);
        }

        // initValue runs on every child in both cases, after any quick selection has been applied.
        this.getChildren().forEach(x -> x.initValue());

        profiler.stop(index, com.ralvelor.swtools.resourcetables.model.config.StructConfig.class, null);
    }

    /**
     * For each setting, check if there is already a setting config object existing for this setting otherwise, create it.
     * This call is only used when the config set is initially created.
     */
    private void addAllRequiredSettings() {
        // Settings that already have a config are skipped, so a second call would add configs only
        // for missing ids.
        for (final ISetting setting : this.configSet.getSettingsList()) {
            if (!this.settings.containsKey(setting.getId())) {
                final String childId = SettingUtils.buildId(this.getId(), setting.getId());
                final ISettingConfig settingConfig = this.childContext.getRoot().getConfigFactory()
                        .createSettingConfig(childId, setting.getId(), setting, this.childContext, this.mcu);
                this.settings.put(setting.getId(), settingConfig);

                if (settingConfig.isStorable()) {
                    this.storageConfigSet.getSettings().add(settingConfig.getStorageSetting());
                }
            }
        }
    }

    /**
     * Update the availability of all storage settings and add the storages of related settings
     */
    @Override
    public void updateStorageAvailability() {
        // Availability is refreshed on the existing storage list first, then each child's
        // related-setting storages are added to the storage set.
        ChildStorageHelper.updateStorageAvailability(this.getStorageConfigSet().getSettings(), this.getChildren());
        this.getChildren().forEach(child -> this.getStorageConfigSet().addSettings(child.getStorageOfRelatedSettings()));
    }

    @Override
    public Map<String, Object> getCache() {
        return this.cache;
    }

    @Override
    public CollectionMap<String, CollectionsUtils.Pair<String, ICacheable>> getDependencyMap() {
        return this.dependencies;
    }

    @Override
    public ChildContext getChildContext() {
        return this.childContext;
    }

    /**
     * Dependencies come from the model set's validation, evaluated in this set's expression
     * context, for the given root and an originator id derived from the child context.
     */
    public IDependency @Nullable [] getOwnDependencies(final String root) {
        return ChildValidationHelper.getDependencies(this.configSet.getValidation(),
                this.getExpressionContext(),
                root,
                makeOriginatorId(this.childContext));
    }

    /**
     * The same quick selection, possibly null, is passed to every child together with this config
     * set.
     */
    public void applyQuickSelection(final @Nullable IQuickSelection quickSel) {
        this.getChildren().forEach(x -> x.applyQuickSelection(quickSel, this));
    }

    @Override
    public StoragePeriphsConfigSet getStorageConfigSet() {
        return this.storageConfigSet;
    }

    @Override
    public IContext getExpressionContext() {
        return this.expressionContext;
    }

    public @Nullable IQuickSelection getQuickSelection() {
        return this.quickSelection;
    }

    /**
     * A null selection also clears the quick selection id stored in storageConfigSet.
     */
    public void setQuickSelection(final @Nullable IQuickSelection quickSelection) {
        this.quickSelection = quickSelection;
        this.storageConfigSet.setQuick_selection(quickSelection != null ? quickSelection.getId() : null);
    }

    @Override
    public ConfigSetConfig getValue() {
        // The value is this object itself, cached under the key id + "*value".
        return CacheHelper.getValueCaching(this, this.getId() + "*value", () -> this);
    }

    /**
     * get the child identified by its non-relative id
     *
     * @param childName
     * @return the child or null if not found
     */
    public @Nullable IChild getChild(final String childName) {
        // Looks up the map directly, so childName must be the setting id as used for the map key,
        // for example "mode" rather than the built child id.
        return this.settings.get(childName);
    }

    /**
     * get the child identified by its relative id
     *
     * @param childId
     * @return the child or null if not found
     */
    public @Nullable IChild getChildById(final String childId) {
        // Relative id resolution, including any nesting, is left to ChildProviderHelper.
        return ChildProviderHelper.getChildRelative(this, childId);
    }

    public ICodeEmitter getCodeEmitter() {
        return this.codeEmitter;
    }

    /**
     * Returns the referenced configSet
     *
     * @return
     */
    @Override
    public IConfigSet getConfigSet() {
        return this.configSet;
    }

    /**
     * Returns the UI name of the selected quick selection
     *
     * @return
     */

    public @Nullable String getValueName() {
        // Null when no quick selection is set; otherwise its UI name resolved in this set's
        // expression context.
        return this.quickSelection != null ? this.quickSelection.getUIName(this.expressionContext)
                : null;
    }

    @Override
    public List<ISettingConfig> getChildren() {
        // Built by SettingConfigHelper from the model's settings and the settings map, rather than
        // from the map's own HashMap order.
        return SettingConfigHelper.getConfigsOf(this.configSet.getSettings(), this.settings);
    }

    /**
     * Returns the availability of the setting
     *
     * Is available if the component and all parent groups in the parent hierarchy is available
     */
    @Override
    public boolean isAvailable() {
        // Availability is recursive: a top-level set with no parent depends only on the model, and
        // a nested one also needs its parent to be available.
        final IChildProvidable parent = this.childContext.getParent();
        if (this.configSet.isAvailable(this.expressionContext) && (parent == null || parent.isAvailable())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isEnabled() {
        final IChildProvidable parent = this.childContext.getParent();
        // Same rule as isAvailable, applied to enablement.
        return this.configSet.isEnabled(this.expressionContext) && (parent == null || parent.isEnabled());
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public String getUiName() {
        return this.configSet.getUIName(this.expressionContext);
    }

    public @Nullable String getDescription() {
        return this.configSet.getResolvedDescription(this.expressionContext);
    }

    public String @Nullable [] getOwnProblems(final Level level) {
        // Cached per level under a key that includes this id; a disabled set reports null instead
        // of running validation.
        return CacheHelper.getValueCaching(this,
                getId() + "*own_problems*" + level,
                () -> this.isEnabled() ? ChildValidationHelper.getValidationProblems(this.configSet.getValidation(),
                        this.expressionContext, level) : null);
    }

    @Override
    public boolean isOptionSet(final String name) {
        // An option counts as set only when the model sets it and it is also available in the
        // current expression context.
        return this.configSet.isOptionSet(name) && this.isOptionAvailable(name);
    }

    @Override
    public boolean isOptionAvailable(final String optionName) {
        return this.configSet.isOptionAvailable(optionName, this.expressionContext);
    }

    public @Nullable Object getOptionValue(final String name) {
        return this.configSet.getOptionValue(name, this.getExpressionContext());
    }

    public @Nullable String getError() {
        // Goes through getProblems, which is cached separately, so one error lookup fills both the
        // "*error" and the "*problems*ERROR" entries.
        return CacheHelper.getValueCaching(this, "*error", () -> this.getProblems(Level.ERROR));
    }

    public @Nullable String getWarning() {
        return CacheHelper.getValueCaching(this, "*warning", () -> this.getProblems(Level.WARNING));
    }

    public @Nullable String getInfo() {
        return CacheHelper.getValueCaching(this, "*info", () -> this.getProblems(Level.INFO));
    }

    @Override
    public @Nullable String getProblems(final Level level) {
        // Caches the interface's default result once per level.
        return CacheHelper.getValueCaching(this, "*problems*" + level, () -> IConfigSetConfig.super.getProblems(level));
    }

    @Override
    public @Nullable String getNestedProblems(final Level level) {
        return CacheHelper.getValueCaching(this, "*nested_problems*" + level, () -> IConfigSetConfig.super.getNestedProblems(level));
    }

    @Override
    public List<String> getProblemsPaths(final Level level) {
        final List<String> cachedValue = CacheHelper.getValueCaching(this, "*problems_paths*" + level, () -> IConfigSetConfig.super.getProblemsPaths(level));
        // A null cached result is turned into an empty list, so callers never receive null.
        return cachedValue == null ? CollectionsUtils.emptyList() : cachedValue;
    }

    @Override
    public String toString() {
        // For example, id "gpio" prints as "ConfigSet: [Id: gpio]".
        return "ConfigSet: " + "[Id: " + this.getId() + "]";
    }

    @Override
    public @NonNull IConfigSet getModelData() {
        return this.configSet;
    }

    public @NonNull IQuickSelectionGroup getQuickSelectionGroup() {
        // The model set itself serves as the quick selection group.
        return this.getModelData();
    }

    public @Nullable String getTypeName() {
        return "config_set";
    }

    @Override
    public List<ISettingConfig> getAllStorableSettings() {
        // Collects settings through ChildProviderHelper, which may reach beyond getChildren, and
        // keeps only the storable ones.
        final List<ISettingConfig> allChildren = ChildProviderHelper.getAllSettings(this);

        return allChildren.stream()
                .filter(IChild::isStorable)
                .collect(CollectorsUtils.toList());
    }

    public List<ISettingConfig> getAllVisibleSettings() {
        // Same collection as getAllStorableSettings, filtered on visibility instead.
        final List<ISettingConfig> allChildren = ChildProviderHelper.getAllSettings(this);

        return allChildren.stream()
                .filter(ISettingConfig::isVisible)
                .collect(CollectorsUtils.toList());
    }

    @Override
    public List<DependencyResponseConfig> getDependencyResponses() {
        // Responses from this set's own validation come first, followed by those of each child in
        // getChildren order.
        final Validation validation = this.configSet.getValidation();
        final List<DependencyResponseConfig> result = new ArrayList<>(
                validation.getDependencyResponses().stream()
                        .map(r -> new DependencyResponseConfig(this, r))
                        .collect(CollectorsUtils.toList()));

        for (final ISettingConfig settingConfig : this.getChildren()) {
            result.addAll(settingConfig.getDependencyResponses());
        }
        validation.getDependencyResponses().forEach(r -> new DependencyResponseConfig(this, r));
        return result;
    }

    /**
     * Synchronise the values of all child settings
     */
    @Override
    public void synchronizeValue(final @Nullable IChild settingConfig) {
        // The argument is ignored; every child is synchronized with null.
        this.getChildren().forEach(setting -> setting.synchronizeValue(null));
    }

    /**
     * Return true if the synchronization option is enabled
     *
     * @return true if the synchronization option is available on this config set or its parent
     */
    @Override
    public boolean isSynchronizationEnabled() {
        final IChildProvidable parent = this.childContext.getParent();
        // Synchronization is on when SYNC_VALUE is available on the model set in this context, or
        // when the parent reports it available.
        if (this.configSet.isOptionAvailable("SYNC_VALUE", this.expressionContext)
                || (parent != null && parent.isOptionAvailable("SYNC_VALUE"))) {
            return true;
        }

        return false;
    }

    /**
     * Delete everything from this object that could lead to a memory leak.
     */
    @Override
    public void dispose() {
        // Children are disposed before the maps are cleared; afterwards getChild returns null for
        // any name.
        for (final ISettingConfig setting : this.settings.values()) {
            setting.dispose();
        }
        this.settings.clear();
        this.cache.clear();
        this.dependencies.clear();
        this.childContext.dispose();
    }

    /**
     * populate the list of related settings id
     */

    public void populateRelatedSettingsList(final @Nullable Map<String, AStoragePeriphsSetting> storageConfigs) {
        // The creation path passes null, while loading passes the stored settings that no model
        // setting matched.
        this.getChildren().forEach(setting -> setting.populateRelatedSettingsList(storageConfigs));
    }

    @Override
    public StringBuilder dump(final StringBuilder builder, final DumpFormatOptions options) {
        // Output formatting is handled by DumpHelper, which is given this object and the options.
        return DumpHelper.dump(builder, options, this);
    }
}

/*
 * Models the peripherals configuration of one processor: configured components are kept by type,
 * functional groups hold the component instances, and a storage object mirrors both so the
 * configuration can be saved. Three constructors create a new profile, copy an existing one, or
 * rebuild one from loaded storage; after the loading path, initializeAfterLoadingFromStorage must
 * run to finish setup and resynchronize storage. Mutators such as addComponent and removeComponent
 * update the component map and the ActiveComponents registry together, then rewrite the storage
 * lists through updateStorage. Computed values are cached per child, and the clearing helpers
 * follow each child's dependency map to remove dependent entries. Synchronization helpers copy
 * instance changes across groups when the system component enables that option.
 */
package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SdkComponentsTable;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SupportedSdkComponent;
import com.ralvelor.swtools.periphs.model.data.ActiveComponents;
import com.ralvelor.swtools.periphs.model.data.ComponentsHelper;
import com.ralvelor.swtools.periphs.model.data.ComputeScoreWrapper;
import com.ralvelor.swtools.periphs.model.data.mcu.EmptyMcu;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsTool;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponent;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsFuncGroup;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsIgnoredComponentMigrationOffer;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsTool;
import com.ralvelor.swtools.resourcetables.model.config.ChildContext;
import com.ralvelor.swtools.resourcetables.model.config.ChildProviderHelper;
import com.ralvelor.swtools.resourcetables.model.config.DumpFormatOptions;
import com.ralvelor.swtools.resourcetables.model.config.DumpHelper;
import com.ralvelor.swtools.resourcetables.model.config.ExpressionContext;
import com.ralvelor.swtools.resourcetables.model.config.ICacheable;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.config.IRoot;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.SettingConfigFactory;
import com.ralvelor.swtools.resourcetables.model.data.ComponentOperationTypeEnum;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.osgi.framework.Version;

/**
 * Model of a configuration of periphs tool for single processor.
 *
 */
public abstract class APeriphsProfile implements IRoot {

    /**
     * Key under which makeComponentTemporary stores a component; since the map holds one value per
     * key, a second temporary component replaces the first.
     */
    public static final String TEMPORARY_COMPONENT_KEY = "&&temp&&";

    private static final Logger LOGGER = LogManager.getLogger(APeriphsProfile.class);

    /**
     * Processor data source; never reassigned, and the copy constructor shares the same object
     * with the original.
     */
    private final IMcu mcu;
    /**
     * Groups in insertion order; updateStorage writes their storage objects in this same order.
     */
    private final List<IFunctionalGroup> functionalGroups = new ArrayList<>();
    /**
     * Persistence mirror of the model; updateStorage overwrites its group and component lists from
     * the fields above.
     */
    protected final AStoragePeriphsTool storageProfile;
    /**
     * Insertion-ordered map, so the stored component list follows the order in which components
     * were added; getComponent and getConfiguredComponentTypeId look entries up by component type
     * string.
     */
    private Map<String, IComponentConfig> configuredComponents = new LinkedHashMap<>();
    /**
     * Created with this profile as owner and handed to every component and group built here, so
     * they can reach the root.
     */
    private ChildContext childContext;
    private final ExpressionContext expressionContext;
    private boolean yamlEnabled;
    /**
     * Registry of active configuration components, kept in step with configuredComponents by
     * addComponent and removeComponent.
     */
    private ActiveComponents activeComponents;
    /**
     * Stays empty unless a core is selected in the shared configuration or setActiveCoreId is
     * called.
     */
    private String activeCoreId = "";
    private PeriphsSettingConfigFactory configFactoryInstance = new PeriphsSettingConfigFactory();
    /**
     * Filled through addRequiredTool and emptied by every call to clearCache or
     * clearCacheEntriesFor.
     */
    private HashSet<String> otherRequiredTools = new HashSet<>();

    /**
     * Constructor.
     *
     * @param mcu
     *            The related {@link IMcu}
     * @param sharedConfig
     *            The shared configuration
     */
    protected APeriphsProfile(IMcu mcu, ISharedConfiguration sharedConfig) {
        // createNewStorage is abstract and runs here, before any subclass constructor body, so an
        // implementation must not depend on subclass fields.
        this.storageProfile = createNewStorage();
        this.yamlEnabled = sharedConfig.getPreferences().isYamlOutputEnabled();
        this.activeComponents = new ActiveComponents();
        this.mcu = mcu;
        this.childContext = new ChildContext(this);
        this.expressionContext = new ExpressionContext(this.childContext, this.mcu);
        // Stamps the new storage with the processor data version.
        this.storageProfile.getPeriphsProfile().setProcessorVersion(mcu.getDataVersion());

        // With no selected core, activeCoreId keeps its empty default.
        ProcessorCore selectedCore = sharedConfig.getCommonConfig().getSelectedCore();
        if (selectedCore != null) {
            setActiveCoreId(selectedCore.getID());
        }

        // Runs last because new ComponentConfig objects need mcu and childContext to be set; on a
        // new profile this adds the system component and every auto-adding component.
        addAutoAddingComponents();
    }

    /**
     * Copy constructor.
     *
     * @param original
     *            Profile for copying
     * @param duplicateGroups
     *            true if duplicate groups
     */
    protected APeriphsProfile(APeriphsProfile original, boolean duplicateGroups) {
        // Storage is derived from the original's storage by the subclass factory, not shared with
        // it.
        this.storageProfile = createNewStorage(original.storageProfile);
        this.yamlEnabled = original.yamlEnabled;
        // The registry is copied, so changes made here do not reach the original's registry.
        this.activeComponents = new ActiveComponents(original.activeComponents);
        this.mcu = original.mcu;
        this.childContext = new ChildContext(this);
        this.expressionContext = new ExpressionContext(this.childContext, this.mcu);
        this.storageProfile.getPeriphsProfile().setProcessorVersion(mcu.getDataVersion());
        this.activeCoreId = original.activeCoreId;
        // A new map that holds the same component config objects as the original, so editing a
        // component config affects both profiles. Auto-adding components are not added again,
        // because the copied map already contains them.
        this.configuredComponents = new LinkedHashMap<>(original.configuredComponents);

        // When true, each group is rebuilt and bound to this profile; when false, the same group
        // objects are shared with the original profile.
        if (duplicateGroups) {
            for (IFunctionalGroup group : original.functionalGroups) {
                this.functionalGroups.add(new FunctionalGroup(group, this));
            }
        } else {
            this.functionalGroups.addAll(original.functionalGroups);
        }
    }

    /**
     * Constructor.
     *
     * @param mcu
     *            The related {@link IMcu}
     * @param storagePeriphsTool
     *            The loaded {@link StoragePeriphsTool} profile
     * @param sharedConfig
     *            The shared configuration
     */
    protected APeriphsProfile(IMcu mcu, AStoragePeriphsTool storagePeriphsTool, ISharedConfiguration sharedConfig) {
        // Loading path: the given storage object is used directly, so later calls to updateStorage
        // write into the loaded object.
        this.yamlEnabled = sharedConfig.getPreferences().isYamlOutputEnabled();
        this.storageProfile = storagePeriphsTool;
        this.activeComponents = new ActiveComponents();
        this.mcu = mcu;
        this.childContext = new ChildContext(this);
        this.expressionContext = new ExpressionContext(this.childContext, this.mcu);

        ProcessorCore selectedCore = sharedConfig.getCommonConfig().getSelectedCore();
        if (selectedCore != null) {
            setActiveCoreId(selectedCore.getID());
        }

        // copy list to ensure that no changes in the list influence in loading process
        List<StoragePeriphsFuncGroup> funcGroupsCopy = new ArrayList<>(storagePeriphsTool.getFuncGroups());

        // Appends a component entry for each instance type found in the groups that has no
        // matching component entry.
        addRequiredComponents(storagePeriphsTool.getComponents(), storagePeriphsTool.getFuncGroups());

        // copy list to ensure that no changes in the list influence in loading process
        List<StoragePeriphsComponent> storageComponentsCopy = new ArrayList<>(storagePeriphsTool.getComponents());
        storageComponentsCopy.forEach(x -> {

            String configuredCompTypeId = getConfiguredComponentTypeId(x.getName());
            // A type ID mismatch is only logged; processing goes on and the component is still
            // created below.
            if (configuredCompTypeId != null && !configuredCompTypeId.equals(x.getTypeId())) {
                LOGGER.severe(MessageFormat.format(
                    "[TOOL] Component type ID mismatch. It is not possible to create component with type \"{0}\" and type ID \"{1}\" because component of given type is already configured to use type ID \"{2}\"",
                    x.getName(), x.getTypeId(), configuredCompTypeId));
            }

            // Uses a type ID already known to the registry first, and falls back to the best match
            // among the processor's available components.
            ConfigurationComponentTypeId configCompTypeId = activeComponents.getConfigCompTypeId(x);

            if (configCompTypeId == null) {
                configCompTypeId = mcu.getAvailableComponents().getBestMatchingConfigCompTypeId(x);
            }
            if (configCompTypeId != null) {
                ComponentConfig componentConfig = new ComponentConfig(configCompTypeId, x, childContext, mcu);
                // Keyed by configuration component id; a later stored entry that resolves to the
                // same id replaces the earlier one.
                configuredComponents.put(configCompTypeId.getConfigurationComponent().getId(), componentConfig);

                activeComponents.addConfigurationComponent(componentConfig);
            } else {
                // Components that cannot be resolved are logged and dropped from the model, so
                // they disappear from storage at the next updateStorage.
                LOGGER.log(Level.SEVERE,
                    MessageFormat.format("[DATA] Component \"{0}\" not found.", x.getName()));
            }
        });
        // Runs after the stored components are loaded, so only auto-adding types that are still
        // unconfigured get added.
        addAutoAddingComponents();

        funcGroupsCopy.forEach(x -> functionalGroups.add(new FunctionalGroup(childContext, x, mcu)));
    }

    /**
     * Initialize after loading from storage.
     */
    public void initializeAfterLoadingFromStorage() {
        // Order matters: global config sets first, then group initialization, then clearCache to
        // drop values computed during setup, and finally the version stamp and storage rebuild.
        configuredComponents.values().forEach(comp -> comp.initializeGlobalConfigSet());
        functionalGroups.forEach(g -> g.initializeAfterCreatedFromStorage());
        clearCache();
        storageProfile.getPeriphsProfile().setProcessorVersion(mcu.getDataVersion());
        updateStorage();
    }

    protected abstract AStoragePeriphsTool createNewStorage();

    protected abstract AStoragePeriphsTool createNewStorage(AStoragePeriphsTool storage);

    /**
     * Adds auto adding component if needed
     */
    public boolean addAutoAddingComponents() {
        boolean somethingWasAdded = false;

        // add system component if missing
        if (!(getMcu() instanceof EmptyMcu) && getComponent("system") == null) {
            ConfigurationComponentTypeId systemComp = getMcu().getSystemComponent();
            if (systemComp != null) {
                addComponent(new ComponentConfig(systemComp, this.getChildContext(), mcu));
                somethingWasAdded = true;
            }
        }

        // The candidate list is built in full before anything is added, so the filter sees the
        // configuration as it was before this call.
        List<ConfigurationComponentTypeId> componentsToAdd =
            getMcu().getAvailableComponents().getConfigCompTypeIds().stream()//
                .filter(x -> x.getConfigurationComponent().isAutoAdding())// filter only auto-adding
                .filter(x -> getConfiguredComponentTypeId(x.getType()) == null)// filter only not configured
                .collect(CollectorsUtils.toList());

        componentsToAdd.forEach(x -> addComponent(new ComponentConfig(x, getChildContext(), getMcu())));
        if (!componentsToAdd.isEmpty()) {
            somethingWasAdded = true;
        }

        return somethingWasAdded;
    }

    /**
     * For each instance in every group, if no component entry has a name equal to the instance
     * type, a new entry is appended with that name and the instance's type ID. Because the check
     * reads the same list it appends to, two instances of one missing type add only one entry.
     */
    private static void addRequiredComponents(List<StoragePeriphsComponent> availableComponents,
        List<StoragePeriphsFuncGroup> functionalGroups) {
        functionalGroups.stream()//
            .flatMap(fg -> fg.getInstances().stream())
            .forEach(i -> {
                if (availableComponents.stream().allMatch(c -> !c.getName().equals(i.getType()))) {
                    StoragePeriphsComponent comp = new StoragePeriphsComponent();
                    comp.setName(i.getType());
                    comp.setTypeId(i.getType_id());
                    availableComponents.add(comp);
                }
            });
    }

    public ActiveComponents getActiveComponents() {
        return this.activeComponents;
    }

    @Override
    public AStoragePeriphsTool getStoragePeripheralsTool() {
        return storageProfile;
    }

    @Override
    public IMcu getMcu() {
        return mcu;
    }

    @Override
    public List<IFunctionalGroup> getFunctionalGroups() {
        return functionalGroups;
    }

    /**
     * Add new functional group.
     *
     * @param functionalGroup
     *            The functional group to add
     */
    public void addFunctionalGroup(IFunctionalGroup functionalGroup) {
        // The membership check uses equals, so adding a group that is already present does
        // nothing; the storage group is appended directly, without a full updateStorage.
        if (!functionalGroups.contains(functionalGroup)) {
            functionalGroups.add(functionalGroup);
            this.storageProfile.getFuncGroups().add(functionalGroup.getStorageFuncGroup());
        }
    }

    @Override
    public @Nullable IComponentConfig getComponent(String type) {
        return configuredComponents.get(type);
    }

    /**
     * Makes component temporary
     * 
     * @param type
     *            The component type
     */
    public boolean makeComponentTemporary(String type) {
        // Moves the entry under TEMPORARY_COMPONENT_KEY and removes the type key. The registry and
        // storage are left unchanged. Returns false if the type is not configured.
        IComponentConfig temp = configuredComponents.get(type);
        if (temp != null) {
            configuredComponents.put(TEMPORARY_COMPONENT_KEY, temp);
            configuredComponents.remove(type);
            return true;
        }
        return false;
    }

    /**
     * @return Map of configured components
     */
    public Map<String, IComponentConfig> getConfiguredComponents() {
        // Read-only view; changes go through addComponent, removeComponent or
        // makeComponentTemporary.
        return CollectionsUtils.unmodifiableMap(this.configuredComponents);
    }

    /**
     * Gets all global config sets
     * 
     * @return Map with name of global config set as key and config as value
     */
    public Map<String, IConfigSetConfig> getGlobalConfigSets() {
        // Keyed by component name, so if two components share a name, the one iterated last is
        // kept.
        Map<String, IConfigSetConfig> result = new HashMap<>();

        getConfiguredComponents().values().stream().filter(component -> //
        component.getGlobalConfigSet() != null) //
            .forEach(x -> result.put(x.getName(), Objects.requireNonNull(x.getGlobalConfigSet())));
        return result;
    }

    /**
     * Add component to configured components
     * 
     * @param componentConfig
     *            {@link IComponentConfig}
     */
    public void addComponent(IComponentConfig componentConfig) {
        // An existing entry with the same id is replaced; the registry is updated and the storage
        // lists are rebuilt from the model.
        configuredComponents.put(componentConfig.getId(), componentConfig);
        activeComponents.addConfigurationComponent(componentConfig);
        updateStorage();
    }

    /**
     * Remove component from configured components
     * 
     * @param component
     *            string definition of Component type
     */
    public boolean removeComponent(String component) {
        // The argument is used as the map key. Returns false, leaving registry and storage
        // untouched, when no such key exists.
        @Nullable
        IComponentConfig componentConfig = configuredComponents.remove(component);

        if (componentConfig != null) {
            activeComponents.removeConfigurationComponent(componentConfig.getComponent());
            StoragePeriphsIgnoredComponentMigrationOffer ignoredMigrationComponents =
                this.storageProfile.getPeriphsProfile().getIgnoredMigrationComponents();

            // On removal, the type is also taken out of the stored set of ignored migration
            // components, and the set is written back.
            if (ignoredMigrationComponents != null) {
                Set<String> ignoredMigrationComponentsSet = ignoredMigrationComponents.getIgnoredMigrationComponents();
                ignoredMigrationComponentsSet.remove(component);
                ignoredMigrationComponents.setIgnoredMigrationComponents(ignoredMigrationComponentsSet);
            }
            updateStorage();
            return true;
        }
        return false;
    }

    /**
     * Rebuilds both storage lists from scratch in model order and stamps the tool version, so
     * entries not present in the model are removed from storage.
     */
    private void updateStorage() {
        this.storageProfile.setVersion(getToolVersion());
        ArrayList<StoragePeriphsFuncGroup> newGroups = new ArrayList<>();
        ArrayList<StoragePeriphsComponent> newComponents = new ArrayList<>();

        this.functionalGroups.forEach(x -> newGroups.add(x.getStorageFuncGroup()));
        this.configuredComponents.values().forEach(x -> newComponents.add(x.getStorageComponent()));

        this.storageProfile.setFuncGroups(newGroups);
        this.storageProfile.setComponents(newComponents);
    }

    /**
     * Gets the version of storage tool version defined in data class.
     *
     * @return The string value of tool version
     */
    protected String getToolVersion() {
        // Subclasses can override this to store a different tool version.
        return StoragePeriphsTool.VERSION;
    }

    /**
     * Fixed identifier of the root; it is also returned as the name and the UI name.
     */
    public String getId() {
        return "$root";
    }

    public Object getValue() {
        return this;
    }

    @Override
    public String getName() {
        return getId();
    }

    public String getUiName() {
        return getId();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public ChildContext getChildContext() {
        return childContext;
    }

    public IContext getExpressionContext() {
        return expressionContext;
    }

    public @Nullable IChild getChildById(String id) {
        // Resolves the id relative to this root through the shared helper.
        return ChildProviderHelper.getChildRelative(this, id);
    }

    /**
     * Returns the first group whose name matches exactly, or null if there is none.
     */
    public @Nullable IChild getChild(String name) {
        return CollectionsUtils.nullableOptionalGet(functionalGroups.stream()
            .filter(x -> x.getName().equals(name))
            .findFirst());
    }

    @Override
    public List<? extends IChild> getChildren() {
        // Read-only view of the same list that getFunctionalGroups returns directly.
        return CollectionsUtils.unmodifiableList(functionalGroups);
    }

    /**
     * Remove functional group.
     *
     * @param group
     *            The functional group to be removed
     * @return true if removed
     */
    public boolean removeFunctionalGroup(IFunctionalGroup group) {
        // The storage group is removed even when the group was not in the model list; the result
        // reflects only the model list.
        boolean result = functionalGroups.remove(group);
        getStoragePeripheralsTool().getFuncGroups().remove(group.getStorageFuncGroup());
        return result;
    }

    public boolean isComponentConfigured(String componentType) {
        return configuredComponents.containsKey(componentType);
    }

    /**
     * Returns null when the type is not configured.
     */
    public @Nullable String getConfiguredComponentTypeId(String componentType) {
        @Nullable
        IComponentConfig componentConfig = configuredComponents.get(componentType);
        return componentConfig == null ? null : componentConfig.getComponentTypeId();
    }

    /**
     * Keeps only groups whose id prefix equals the argument exactly, in group order.
     */
    public List<IFunctionalGroup> getFunctionalGroupsWithPrefix(String prefix) {
        ArrayList<IFunctionalGroup> groups = new ArrayList<>();

        for (IFunctionalGroup group : this.functionalGroups) {
            if (group.getIdPrefix().equals(prefix)) {
                groups.add(group);
            }
        }

        return groups;
    }

    /**
     * Counts matches over the combined final instance names of every group with the prefix,
     * counting duplicates. Example: group A holds [x, y] and group B holds [x]; identifier x gives
     * 2. The count is 0 when no group has the prefix.
     */
    @Override
    public int countSameIdentifierOccurences(String prefix, String identifier) {

        List<IFunctionalGroup> functionalGroupsWithPrefix = getFunctionalGroupsWithPrefix(prefix);

        if (!functionalGroupsWithPrefix.isEmpty()) {
            List<String> finalNames = new ArrayList<>();
            for (IFunctionalGroup group : functionalGroupsWithPrefix) {
                finalNames.addAll(group.getListOfFinalInstanceNames());
            }

            List<String> sameFinalNames =
                finalNames.stream().filter(x -> x.equals(identifier)).collect(CollectorsUtils.toList());
            return sameFinalNames.size();
        }

        return 0;
    }

    /**
     * Each matching group appears once, but the result follows HashMap iteration order rather than
     * group order.
     */
    @SuppressWarnings("null")
    @Override
    public List<IFunctionalGroup> getGroupsContainingIdentifier(String prefix, String identifier) {

        List<IFunctionalGroup> functionalGroupsWithPrefix = getFunctionalGroupsWithPrefix(prefix);
        HashMap<IFunctionalGroup, List<String>> groupsFinalNames = new HashMap<>();

        for (IFunctionalGroup group : functionalGroupsWithPrefix) {
            groupsFinalNames.put(group, group.getListOfFinalInstanceNames());
        }

        return groupsFinalNames.entrySet().stream()
            .filter(entry -> entry.getValue().contains(identifier))
            .map(Map.Entry::getKey)
            .collect(CollectorsUtils.toList());
    }

    /**
     * Removes all functional groups
     */
    public void clearFunctionalGroups() {
        // Clears the model list and the stored group list together.
        functionalGroups.clear();
        getStoragePeripheralsTool().getFuncGroups().clear();
    }

    /**
     * Updates storage availability for children
     */
    public void updateStorageAvailability() {
        // Groups are updated first. Component storages that have a global config set are then
        // collected before the components themselves are updated.
        functionalGroups.stream().forEach(IChild::updateStorageAvailability);

        ArrayList<StoragePeriphsComponent> componentStoragesWithConfigSet = configuredComponents.values().stream()//
            .map(c -> c.getStorageComponent())//
            .filter(storage -> storage.getConfig_set_global() != null)//
            .collect(Collectors.toCollection(ArrayList::new));

        configuredComponents.values().forEach(IChild::updateStorageAvailability);
        // The stored component list is replaced by only those component storages that had a global
        // config set, so entries without one are left out.
        storageProfile.setComponents(componentStoragesWithConfigSet);
    }

    /**
     * Name lookup that returns null when no group matches.
     */
    public @Nullable IFunctionalGroup getFunctionalGroup(String name) {
        return CollectionsUtils.nullableOptionalGet(functionalGroups.stream()
            .filter(x -> x.getName().equals(name))
            .findAny());
    }

    /**
     * Looks a group up by the UUID of its storage object; returns null when none matches.
     */
    public @Nullable IFunctionalGroup getFunctionalGroupWithUUID(String uuid) {
        return CollectionsUtils.nullableOptionalGet(functionalGroups.stream()
            .filter(x -> x.getStorageFuncGroup().getUUID().equals(uuid))
            .findAny());
    }

    @Override
    public boolean isYamlEnabled() {
        return yamlEnabled;
    }

    public void setYamlEnabled(boolean generateYaml) {
        yamlEnabled = generateYaml;
    }

    /**
     * Flattens every group's instances, in group order and then in each group's map order.
     */
    public List<IComponentInstanceConfig> getAllInstances() {
        ArrayList<IComponentInstanceConfig> result = new ArrayList<>();
        functionalGroups.stream().forEach(group -> {
            Map<String, IComponentInstanceConfig> instances = group.getInstances();
            instances.values().stream().forEach(result::add);
        });
        return result;
    }

    /**
     * Gets all instances of given component.
     *
     * @param type
     *            Type of component
     * @return List of all instances of component
     */
    public List<IComponentInstanceConfig> getAllInstances(String type) {
        // Keeps only instances whose component id equals the given type.
        ArrayList<IComponentInstanceConfig> result = new ArrayList<>();
        functionalGroups.stream().forEach(group -> {
            Map<String, IComponentInstanceConfig> instances = group.getInstances();
            instances.values().stream().filter(i -> i.getComponent().getId().equals(type)).forEach(result::add);
        });
        return result;
    }

    /**
     * Full reset: every component cache, every instance cache and the required-tools set.
     */
    public void clearCache() {
        configuredComponents.values().forEach(x -> x.clearCache());
        getAllInstances().forEach(c -> c.clearCache());
        otherRequiredTools.clear();
    }

    /**
     * Removes the two value-related cache keys of the child. Example: id "foo" gives "foo*value"
     * and "foo*value*error".
     */
    public void clearCacheForValueChange(IChild config) {
        List<String> idsToRemove = Arrays.asList(config.getId() + "*value", config.getId() + "*value*error");
        clearCacheInternal(config, idsToRemove);
    }

    @SuppressWarnings("unchecked")
    private void clearCacheInternal(IChild config, List<String> idsToRemove) {
        if (config instanceof ICacheable configCacheable) {
            Stack<CollectionsUtils.Pair<String, ICacheable>> toClear = new Stack<>();

            for (String id : idsToRemove) {
                toClear.add(new CollectionsUtils.Pair<>(id, configCacheable));
            }

            while (!toClear.isEmpty()) {
                CollectionsUtils.Pair<String, ICacheable> element = toClear.pop();
                String idToClear = element.getFirst();
                ICacheable cacheable = element.getSecond();
                cacheable.getCache().remove(idToClear);
                Collection<CollectionsUtils.Pair<String, ICacheable>> dependants =
                    cacheable.getDependencyMap().get(idToClear);
                cacheable.getDependencyMap().remove(idToClear);
                if (dependants != null) {
                    toClear.addAll(dependants);
                }
            }
        } else {
            clearCache();
        }
    }

    /**
     * Removes the child's "*children" and "*all_children" keys together with everything that
     * depends on them.
     */
    public void clearCacheForChildrenChange(IChild config) {
        List<String> idsToRemove = Arrays.asList(config.getId() + "*children", config.getId() + "*all_children");
        clearCacheInternal(config, idsToRemove);
    }

    @Override
    public String getActiveCoreId() {
        return activeCoreId;
    }

    /**
     * Sets active core ID
     */
    public void setActiveCoreId(String activeCoreId) {
        // Only stores the value; nothing cached here is cleared on change.
        this.activeCoreId = activeCoreId;
    }

    /**
     * Same lookup as getActiveComponentTypeIdByType: it asks the active registry, not the
     * processor's available components.
     */
    public @Nullable ConfigurationComponentTypeId getComponentTypeIdByType(String type) {
        return this.getActiveComponents().getComponentTypeIdByType(type);
    }

    public List<ConfigurationComponentTypeId> getAvailableComponentTypeIdsByType(String type) {
        return mcu.getAvailableComponents().getComponentTypeIdsByType(type);
    }

    /**
     * Returns the available type IDs of the type whose first SWComponent version matches the
     * required version. A null matchType means EQUIVALENT, and a null untilVersion means no upper
     * limit. Version strings are parsed as OSGi versions, which reject badly formed input with
     * IllegalArgumentException. Each type ID is expected to have at least one SWComponent.
     */
    public List<ConfigurationComponentTypeId> getAvailableComponentsTypeIds(String type, String version,
        @Nullable String matchType, @Nullable String untilVersion) {
        List<ConfigurationComponentTypeId> components = getAvailableComponentTypeIdsByType(type);

        if (components.isEmpty()) {
            return Collections.emptyList();
        }

        Version upperLimitVersion = untilVersion == null ? null : new Version(untilVersion);
        matchType = matchType == null ? SWComponent.Match.EQUIVALENT.getName() : matchType;

        List<ConfigurationComponentTypeId> result = new ArrayList<>();
        for (ConfigurationComponentTypeId component : components) {
            List<SWComponent> swComps = component.getConfigurationComponent().getComponents();
            ComputeScoreWrapper componentWrapper = ComputeScoreWrapper.from(swComps.get(0).getVersion());
            ComputeScoreWrapper requiredWrapper = ComputeScoreWrapper.from(new Version(version));

            BigInteger matchScore =
                ComponentsHelper.computeMatchScore(requiredWrapper, componentWrapper, matchType, upperLimitVersion);
            // A non-null score means the pair matched; the score value itself is not used for
            // ordering.
            if (matchScore != null) {
                result.add(component);
            }
        }

        return result;
    }

    public @Nullable ConfigurationComponentTypeId getActiveComponentTypeIdByType(String type) {
        return this.getActiveComponents().getComponentTypeIdByType(type);
    }

    public @Nullable ISettingConfig getResource(String tableId, String definitionId, String component) {
        return this.getMcu().getAvailableResourceTables().getResource(tableId, definitionId, component);
    }

    public @Nullable ISettingConfig getResource(String tableId, String definitionId) {
        return this.getMcu().getAvailableResourceTables().getResource(tableId, definitionId);
    }

    @Override
    public @NonNull SettingConfigFactory getConfigFactory() {
        return configFactoryInstance;
    }

    /**
     * Is driver defined in sdk
     */
    public boolean isDriverDefined(String driverName) {
        // Returns false when the processor has no SDK components table; otherwise checks for any
        // entry with the given id.
        SdkComponentsTable sdkComponentsTable = getSdkComponentsTable();
        if (sdkComponentsTable == null) {
            return false;
        }
        return sdkComponentsTable.findById(driverName).findAny().isPresent();
    }

    /**
     * Selects available type IDs whose component references include one named exactly like the SDK
     * component.
     */
    public List<ConfigurationComponentTypeId> getAvailableComponentForSdkComponent(String sdkComponentId) {
        return getMcu().getAvailableComponents().getConfigCompTypeIds()//
            .stream()//
            .filter(c -> c.getComponentReferences().stream().anyMatch(r -> r.getName().equals(sdkComponentId)))//
            .collect(CollectorsUtils.toList());
    }

    public List<ConfigurationComponentTypeId> getConfiguredComponentForSdkComponent(String sdkComponentId,
        String functionalGroupName) {
        // Returns an empty list if no group has the given name. Several instances with the same
        // type ID produce repeated entries.
        IFunctionalGroup functionalGroup = getFunctionalGroup(functionalGroupName);
        if (functionalGroup == null) {
            return Collections.emptyList();
        }

        return functionalGroup.getInstances()//
            .values()//
            .stream()//
            .map(i -> i.getConfigCompTypeId())//
            .filter(c -> c.getComponentReferences().stream().anyMatch(r -> r.getName().equals(sdkComponentId)))//
            .collect(CollectorsUtils.toList());
    }

    /**
     * Returns components from sdk with given driver name.
     *
     * @param driverName
     *            Name of driver to look for
     * @return readonly list of supported components.
     */
    public List<SupportedSdkComponent> getDefinedDrivers(String driverName) {
        SdkComponentsTable sdkComponentsTable = getSdkComponentsTable();
        if (sdkComponentsTable == null) {
            return Collections.emptyList();
        }
        return sdkComponentsTable.findById(driverName).collect(CollectorsUtils.toList());
    }

    /**
     * Looks up processor info by processor name and SDK version; returns null when there is none,
     * and callers treat that as having no drivers.
     */
    private @Nullable SdkComponentsTable getSdkComponentsTable() {
        ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(this.mcu.getMcu(), this.mcu.getSdkVersion());
        if (info == null) {
            return null;
        }
        return derivatives.getSdkComponentsTable(info);
    }

    /**
     * Finds the same setting with synchronization enabled in another instance of the same component type.
     */
    public @Nullable IChild getSynchronizedSettingByChild(IChild child) {
        // Returns the same setting from the first other instance of the same type in which that
        // setting has synchronization enabled. Returns null when the child does not belong to an
        // instance or no such instance exists. Instances are told apart by id.
        IComponentInstanceConfig childComponent = child.getChildContext().getComponentInstanceConfig();
        if (childComponent != null) {
            List<IComponentInstanceConfig> instances = getAllInstances().stream()
                .filter(component -> {
                    if (childComponent.getType().equals(component.getType()) && !childComponent.getId().equals(component.getId())) {
                        IChild setting = component.getChildById(child.getId());
                        if (setting != null && setting.isSynchronizationEnabled()) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                    return false;
                })
                .collect(Collectors.toList());

            if (!instances.isEmpty()) {
                IComponentInstanceConfig instance = instances.get(0);
                return instance.getChildById(child.getId());
            }
        }
        return null;
    }

    /**
     * Collects the settings with synchronization enabled that correspond to the given setting in instances of the same
     * component type.
     */
    public List<IChild> getSettingsToSyncByChild(IChild setting) {
        // Collects the synchronized counterparts of the setting. The setting's own instance is
        // included only when functional group synchronization is on. Example: instances U1 (the
        // source), U2 and U3 of one type; with the option off only U2 and U3 are checked, with it
        // on U1 is checked as well.
        List<IChild> settings = new ArrayList<>();

        IComponentInstanceConfig childComponent = setting.getChildContext().getComponentInstanceConfig();
        if (childComponent != null) {
            List<IComponentInstanceConfig> instances = getAllInstances().stream()
                .filter(x -> {
                    return childComponent.getType().equals(x.getType())
                        && (!childComponent.getId().equals(x.getId()) || isFunctionalGroupSynchronizationEnabled());

                })//
                .collect(Collectors.toList());

            if (!instances.isEmpty()) {
                String settingId = setting.getId();
                instances.forEach(child -> {
                    IChild config = child.getChildById(settingId);
                    if (config != null && config.isSynchronizationEnabled()) {
                        settings.add(config);
                    }
                });
            }
        }
        return settings;
    }

    @Override
    public boolean isFunctionalGroupSynchronizationEnabled() {
        // The option is evaluated in the system component's own expression context; the result is
        // false when there is no system component.
        IComponentConfig systemComponentConfig = getSystemComponentConfig();
        if (systemComponentConfig != null) {
            return systemComponentConfig.getComponent().isOptionAvailable("SYNC_FUNCTIONAL_GROUPS",
                systemComponentConfig.getExpressionContext());
        }
        return false;
    }

    /**
     * Creates copy of component instance
     *
     * @param baseComponent
     *            The component to copy
     * @param group
     *            The new group
     * @return Created component instance
     */
    public IComponentInstanceConfig createComponentInstanceCopy(IComponentInstanceConfig baseComponent, IFunctionalGroup group) {
        // Copies the instance storage, sets comment and lock state explicitly, and gives the copy
        // a fresh random UUID so it stays distinct in UUID lookups. The new instance is built in
        // the target group's child context.
        StoragePeriphsComponentInstance baseComponentStorage = baseComponent.getStorageComponent();
        StoragePeriphsComponentInstance componentStorage = new StoragePeriphsComponentInstance(baseComponentStorage);

        componentStorage.setComment(baseComponentStorage.getComment());
        componentStorage.setEditingLockState(baseComponentStorage.isEditingLocked());
        componentStorage.setUUID(UUID.randomUUID().toString());

        return new ComponentInstanceConfig(baseComponent.getComponent(), group, componentStorage, group.getChildContext(), mcu);
    }

    /**
     * Functional group synchronization
     */
    public void synchronizeFunctionalGroups(IFunctionalGroup functionalGroup, //
        @Nullable String instanceName, //
        @Nullable String newName, //
        ComponentOperationTypeEnum operationType) {
        // Does nothing unless functional group synchronization is enabled.
        if (isFunctionalGroupSynchronizationEnabled()) {
            Collection<IComponentInstanceConfig> instances = functionalGroup.getInstances().values();
            switch (operationType) {
                case ADD:
                    // ADD visits every group, including the source group, and copies each source
                    // instance whose name that group does not yet have.
                    functionalGroups.forEach(group -> {
                        for (IComponentInstanceConfig instance : instances) {
                            if (group.getInstance(instance.getName()) == null) {
                                createComponentInstanceCopy(instance, group);
                            }
                        }
                    });
                    break;
                case REMOVE:
                    // REMOVE deletes the named instance from every group that has it, the source
                    // group included; a null name removes nothing.
                    functionalGroups.forEach(group -> {
                        if ((instanceName != null) && (group.getInstance(instanceName) != null)) {
                            group.removeInstance(instanceName);
                        }
                    });
                    break;
                case RENAME:
                    // RENAME skips the source group, identified by name, because the rename has
                    // already happened there; it needs both names to be non-null.
                    functionalGroups.forEach(group -> {
                        if (instanceName != null && newName != null) {
                            if (!group.getName().equals(functionalGroup.getName())) {
                                group.renameInstance(instanceName, newName);
                            }
                        }
                    });
                    break;
                case ENABLE_DISABLE:
                    // ENABLE_DISABLE copies each source instance's enabled state to the instance
                    // with the same name in every other group.
                    functionalGroups.forEach(group -> {
                        if (!group.getName().equals(functionalGroup.getName())) {
                            for (IComponentInstanceConfig instance : instances) {
                                IComponentInstanceConfig componentInstance = group.getInstance(instance.getName());
                                if (componentInstance != null) {
                                    componentInstance.setEnabled(instance.isEnabled());
                                }
                                
                            }

                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Empty here; subclasses can override it to release resources.
     */
    public void dispose() {
    }

    /**
     * Returns system component config if exists
     */
    public @Nullable IComponentConfig getSystemComponentConfig() {
        // Returns the component stored under the "system" key, the same key
        // addAutoAddingComponents checks.
        return getComponent("system");
    }

    /**
     * Output format is handled entirely by DumpHelper, given this root and the options.
     */
    public StringBuilder dump(StringBuilder builder, DumpFormatOptions options) {
        return DumpHelper.dump(builder, options, this);
    }

    /**
     * Read-only view; emptied whenever caches are cleared.
     */
    public Set<String> getOtherRequiredTools() {
        return CollectionsUtils.unmodifiableSet(otherRequiredTools);
    }

    public void addRequiredTool(String tool) {
        otherRequiredTools.add(tool);
    }

    @Override
    public String toString() {
        // Shows the class simple name together with the processor and group list.
        return MessageFormat.format("{0}[mcu={1}, functionalGroups={2}]", getClass().getSimpleName(), mcu, functionalGroups);
    }

    /**
     * Clears the cache entries of a cacheable child. By default it removes every key that starts
     * with the child's id; for an ArrayConfig with a modified child id, it matches on that id and
     * also removes the array's "*children" key. Keys starting with "pinSignalProvider" are always
     * removed as well. A child that is not cacheable is ignored.
     */
    public void clearCacheEntriesFor(IChild child, @Nullable String modifiedChildId) {
        if (child instanceof ICacheable) {
            List<String> idsToRemove = new ArrayList<>();

            String affectedChildId = child.getId();
            if (child instanceof ArrayConfig) {
                if (modifiedChildId != null) {
                    affectedChildId = modifiedChildId;
                    idsToRemove.add(child.getId() + "*children");
                }
            }

            final String affectedChildIdFinal = affectedChildId;
            Map<String, Object> cache = ((ICacheable) child).getCache();

            // The prefix match means that any key beginning with the affected id is removed,
            // including keys of other ids that start with the same text.
            idsToRemove.addAll(cache.keySet().stream()//
                .filter(key -> key.startsWith(affectedChildIdFinal) || key.startsWith("pinSignalProvider"))//
                .toList());

            // Dependants of every removed key are cleared through the same stack walk that value
            // changes use.
            clearCacheInternal(child, idsToRemove);
            otherRequiredTools.clear();
        }
    }
}

/*
 * Holds one named group of configured component instances for a chip, keeping them in a
 * user-defined order and mirroring every change into a storage object that is used for
 * persistence. The order lives in orderMap, which maps instance names to positions, and the
 * instances TreeMap sorts and finds its keys through those positions. So every add, rename, move
 * or remove must update orderMap and the tree in a set sequence. Three constructors build a group:
 * empty, from storage, or as a copy of another group. The storage-based path needs
 * initializeAfterCreatedFromStorage to be called afterwards. updateStorage rebuilds the storage
 * instance list from the tree, so storage always follows the group's current order.
 */
package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.model.Messages;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsFuncGroup;
import com.ralvelor.swtools.resourcetables.model.config.ChildContext;
import com.ralvelor.swtools.resourcetables.model.config.ChildProviderHelper;
import com.ralvelor.swtools.resourcetables.model.config.DumpFormatOptions;
import com.ralvelor.swtools.resourcetables.model.config.DumpHelper;
import com.ralvelor.swtools.resourcetables.model.config.ExpressionContext;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.config.IRoot;
import com.ralvelor.swtools.resourcetables.model.data.Category;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FunctionalGroup implements IFunctionalGroup {
    /**
     * Level used for the detailed step-by-step trace messages; those messages are passed as
     * suppliers, so they are only formatted when this level is enabled.
     */
    private static final Level TRACING_LEVEL = Level.FINEST;

    public static final String NAME_PREFIX_FOR_ADDING = "PeriphsFunc_"; //$NON-NLS-1$

    public static final String NAME_DEFAULT = "BOARD_InitPeripherals"; //$NON-NLS-1$

    public static final String NAME_RESERVED = "BOARD_InitBootPeripherals"; //$NON-NLS-1$

    private static final Logger LOGGER = LogManager.getLogger(FunctionalGroup.class);

    /**
     * Group name, also returned as the id and UI name; it is copied into storage by setName and
     * updateStorage.
     */
    private String name = NAME_DEFAULT;

    private String description = ""; //$NON-NLS-1$

    /**
     * Position of each instance name, counted from 0. The instances tree is ordered by these
     * values, so a name must get its position here before it is put into the tree.
     */
    private final Map<String, Integer> orderMap = new HashMap<>();

    /**
     * Orders names by their orderMap position. A name with no position compares greater than
     * anything, so a lookup for such a name always goes right and finds nothing. Two names that
     * share a position compare equal and are treated as the same tree key.
     */
    private final Comparator<String> positionComparator = (key1, key2) -> {
        Integer index1 = orderMap.get(key1);
        Integer index2 = orderMap.get(key2);
        if (index1 == null) {
            return 1;
        }
        if (index2 == null) {
            return -1;
        }
        return index1.compareTo(index2);
    };

    /**
     * Instances sorted by position. TreeMap compares keys only through positionComparator, never
     * through String.equals, so get, put and remove all depend on orderMap as it is at the time of
     * the call.
     */
    private final TreeMap<String, IComponentInstanceConfig> instances = new TreeMap<>(positionComparator);

    /**
     * Persistent mirror of this group, kept in step by the setters and by updateStorage.
     */
    private final StoragePeriphsFuncGroup storageFuncGroup;

    protected final ChildContext childContext;

    /**
     * Context for component expression evaluation.
     */
    protected final ExpressionContext expressionContext;

    protected final ICommonMcu mcu;

    /**
     * Mirrored into storage as the called-from-init flag.
     */
    private boolean calledFromDefaultInit;

    private String idPrefix = ""; //$NON-NLS-1$

    /**
     * Id of the processor core this group targets; it is used in generated identifiers and in the
     * core-mismatch warning.
     */
    private String selectedCoreId = ""; //$NON-NLS-1$

    /**
     * Create new functional group
     */
    public FunctionalGroup(ChildContext parentContext, ICommonMcu mcu) {
        // The child context is created before the expression context because the expression
        // context is built on top of it.
        this.mcu = mcu;

        this.childContext = parentContext.createForChild(this);
        childContext.setGroup(this);
        expressionContext = new ExpressionContext(childContext, this.mcu);
        this.storageFuncGroup = new StoragePeriphsFuncGroup();

        // Writes the default name, empty description, prefix and core into the new storage object
        // right away.
        updateStorage();
    }

    /**
     * Create functional group from storage
     */
    public FunctionalGroup(ChildContext parentContext, StoragePeriphsFuncGroup storageFuncGroup, ICommonMcu mcu) {
        this.mcu = mcu;

        this.childContext = parentContext.createForChild(this);
        childContext.setGroup(this);
        expressionContext = new ExpressionContext(childContext, this.mcu);
        this.storageFuncGroup = storageFuncGroup;

        name = storageFuncGroup.getName();
        calledFromDefaultInit = storageFuncGroup.isCalledFromInit();
        description = storageFuncGroup.getDescription();
        idPrefix = storageFuncGroup.getId_prefix();
        String funcGrSelCore = storageFuncGroup.getSelectedCore();

        // Core resolution: a stored core known to the chip is kept by its chip id. If the stored
        // core is empty and the root has an active core, that active core is used. Otherwise the
        // chip's master core is used. For example, stored "" with active "c1" gives "c1", while an
        // unknown stored "zz" gives the master core.
        ProcessorCore coreFromStorage = this.mcu.getCore(funcGrSelCore);
        if (coreFromStorage != null) {
            selectedCoreId = coreFromStorage.getID();
        } else {
            String selectedCore = parentContext.getRoot().getActiveCoreId();
            if (funcGrSelCore.isEmpty() && !selectedCore.isEmpty()) {
                setCore(selectedCore);
            } else {
                setMasterCoreAsUsed(); // Update the functional group by default to use the master core.
            }
        }

        // Iterates over a copy, so the loop is not affected if updateStorage clears and refills
        // the storage list while instances are being created.
        final List<StoragePeriphsComponentInstance> componentInstances = new ArrayList<>(storageFuncGroup.getInstances());
        componentInstances.forEach(x -> {
            IComponentConfig componentConfig = childContext.getRoot().getComponent(x.getType());
            if (componentConfig != null) {
                new ComponentInstanceConfig(componentConfig.getComponent(), this, x, componentConfig.getChildContext(), mcu);
            } else {
                // Entries whose component type the root does not know are skipped. Because
                // updateStorage below rebuilds the storage list from the tree, they are dropped
                // from storage as well.
                LOGGER.severe(MessageFormat.format("[DATA] Component of type \"{0}\" was not found", x.getType())); //$NON-NLS-1$
            }
        });
        // Rebuilds the storage instance list from the instances that were actually built.
        updateStorage();
    }

    /**
     * Create new group as copy from given one
     * 
     * @param original
     *            - the functional group which used as model for new functional group
     * @param root
     *            - root configuration object new functional group created for
     */
    public FunctionalGroup(IFunctionalGroup original, IRoot root) {
        mcu = original.getMcu();

        this.childContext = root.getChildContext().createForChild(this);
        childContext.setRoot(root);
        childContext.setGroup(this);
        expressionContext = new ExpressionContext(childContext, mcu);
        // The storage is copied from the original, so scalar fields come from that copy, while
        // instances are rebuilt below.
        this.storageFuncGroup = new StoragePeriphsFuncGroup(original.getStorageFuncGroup());

        name = storageFuncGroup.getName();
        calledFromDefaultInit = storageFuncGroup.isCalledFromInit();
        description = storageFuncGroup.getDescription();
        idPrefix = storageFuncGroup.getId_prefix();
        setCore(original.getCore());

        // Positions are given in the original's iteration order, which is its position order.
        // Because orderMap.size() is read before each insert, the copy gets 0, 1, 2 and so on,
        // with no gaps.
        for (Entry<String, IComponentInstanceConfig> entry : original.getInstances().entrySet()) {
            IComponentInstanceConfig value = entry.getValue();
            if (value instanceof ComponentInstanceConfig) {
                // Each real instance is duplicated and attached to this group; the last argument
                // is passed as false.
                ComponentInstanceConfig duplicatedInstance = new ComponentInstanceConfig((ComponentInstanceConfig) value, this, false);
                putIndexToOrderMapInternal(entry.getKey(), orderMap.size());
                getInstancesMapInternal().put(entry.getKey(), duplicatedInstance);
            } else if (value instanceof DummyComponentInstanceConfig) {
                // Dummy components are not duplicated, the same instance is reused
                putIndexToOrderMapInternal(entry.getKey(), orderMap.size());
                getInstancesMapInternal().put(entry.getKey(), value);
            } else {
                // Instances of any other implementation are logged and left out of the copy.
                LOGGER.log(Level.SEVERE, "[TOOL] [FUNC_GROUP_DUPLICATION] Unknown implementation of interface IComponentInstanceConfig: {0}", value.getClass().getName());
            }

        }
        updateStorage();
    }

    private Map<String, IComponentInstanceConfig> getInstancesMapInternal() {
        return instances;
    }

    @Override
    public void initializeAfterCreatedFromStorage() {
        for (IComponentInstanceConfig instance : getInstancesInternal()) {
            instance.initializeAfterCreatedFromStorage();
        }
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Updates storage at once, so a later updateStorage is not needed for the name.
        this.storageFuncGroup.setName(name);
    }

    public @NonNull String getIdForTooltip() {
        return getName();
    }

    @Override
    public Map<String, IComponentInstanceConfig> getInstances() {
        return CollectionsUtils.unmodifiableMap(getInstancesMapInternal());
    }

    /**
     * Find instances by type
     * 
     * @param type
     * 
     * @return a collection of found instances
     */
    public Collection<IComponentInstanceConfig> getInstancesOfType(String type) {
        // Matches on the component's id, unlike getInstancesOfTypeId, which matches on the
        // configured component type id.
        return getInstancesInternal().stream()
                .filter(x -> type.equals(x.getComponent().getId()))
                .collect(CollectorsUtils.toList());
    }

    /**
     * Returns collection of all instances with matching type Id.
     *
     * @param typeId
     *            - search condition
     * @return List of matching instances
     */
    public Collection<IComponentInstanceConfig> getInstancesOfTypeId(String typeId) {
        return getInstancesInternal().stream()
                .filter(i -> i.getConfigCompTypeId().getTypeId().equals(typeId))
                .collect(CollectorsUtils.toList());
    }

    public Collection<IComponentInstanceConfig> getInstancesOfCategory(String category) {
        return getInstancesInternal().stream()
                .filter(x -> category.equals(x.getComponent().getCategory()))
                .collect(CollectorsUtils.toList());
    }

    public Collection<IComponentInstanceConfig> getInstancesWithoutMatchingCategory(Collection<Category> categories) {
        // Keeps the instances whose component category equals none of the given category ids; an
        // empty collection keeps all of them.
        return getInstancesInternal().stream()
                .filter(cic -> categories.stream().noneMatch(cat -> cat.getId().equals(cic.getComponent().getCategory())))
                .collect(CollectorsUtils.toList());
    }

    private Collection<IComponentInstanceConfig> getInstancesInternal() {
        return getInstancesMapInternal().values();
    }

    @Override
    public void addInstance(IComponentInstanceConfig componentConfig) {
        // The instance's own name is the key. If the name already has a position, that position is
        // reused and the existing entry is replaced in place. Otherwise the instance is appended:
        // with three positioned names, the new one gets position 3.
        String key = componentConfig.getName();
        LOGGER.log(TRACING_LEVEL, () -> MessageFormat.format("Functional group \"{0}\": Adding instance \"{1}\"", getName(), key)); //$NON-NLS-1$
        Integer index = orderMap.get(key);
        if (index == null) {
            Integer indexLoc = orderMap.size();
            index = indexLoc;
            LOGGER.log(TRACING_LEVEL, () -> MessageFormat.format("Functional group \"{0}\": Instance \"{1}\" was not yet present in the group and will be added to the end of the list (position: {2})", getName(), key, indexLoc)); //$NON-NLS-1$
        }
        // The position must be stored before the tree insert, because the comparator needs it to
        // place the key.
        putIndexToOrderMapInternal(key, index);
        putInstanceInternal(key, componentConfig);
        updateStorage();
    }

    private @Nullable IComponentInstanceConfig putInstanceInternal(String key, IComponentInstanceConfig instance) {
        LOGGER.log(TRACING_LEVEL, () -> MessageFormat.format("Functional group \"{0}\": Adding instance with name \"{1}\" to instances map", getName(), key)); //$NON-NLS-1$
        // Returns the value this put replaced, meaning the entry that compared equal at the same
        // position, or null.
        return getInstancesMapInternal().put(key, instance);
    }

    public @Nullable IComponentInstanceConfig getComponentInstance(String type, String instanceName) {
        // A name match with a different component type is treated as not found and returns null.
        IComponentInstanceConfig instance = getInstancesMapInternal().get(instanceName);
        if (instance != null && !type.equals(instance.getType())) {
            LOGGER.severe(() -> MessageFormat.format("[DATA] Component instance with name \"{0}\" does not match the required component type \"{1}\"", instanceName, type)); //$NON-NLS-1$
            return null;
        }
        return instance;
    }

    /**
     * Set configured components
     */
    public void setConfiguredComponents(Map<String, IComponentInstanceConfig> configuredComponents) {
        // Both maps are cleared together so that no stale position is left to collide with the new
        // entries.
        getInstancesMapInternal().clear();
        orderMap.clear();

        // The keys of the given map are not used; each instance is added under its own getName(),
        // in the given map's iteration order.
        for (Entry<String, IComponentInstanceConfig> entry : configuredComponents.entrySet()) {
            addInstance(entry.getValue());
        }

        updateStorage();

    }

    @Override
    public @Nullable IComponentInstanceConfig getInstance(String instanceName) {
        return getInstancesMapInternal().get(instanceName);
    }

    /**
     * Find component instance by UUID
     */
    public @Nullable IComponentInstanceConfig getInstanceByUUID(String uuid) {
        // Linear scan; returns null when no instance has the UUID, and an arbitrary match if
        // several do.
        return CollectionsUtils.nullableOptionalGet(getInstancesMapInternal().entrySet().stream().map(Entry::getValue).filter(x -> x.getUUID().equals(uuid)).findAny());
    }

    public List<IComponentInstanceConfig> getInstancesByPeripheral(String peripheral) {
        // Keeps the instances whose peripheral equals the given name; a null argument makes the
        // equals call throw.
        return getInstancesMapInternal().entrySet().stream().map(Entry::getValue).filter(x -> peripheral.equals(x.getPeripheral())).collect(CollectorsUtils.toList());
    }

    @Override
    public void renameInstance(String oldName, String newName) {
        // Does nothing when oldName is not in the group.
        IComponentInstanceConfig instance = getInstancesMapInternal().get(oldName);
        if (instance != null) {
            instance.setName(newName);
            // The old position is kept so the renamed instance stays in place. Without one, the
            // instance goes to the end.
            Integer previousPosition = orderMap.get(oldName);
            if (previousPosition == null) {
                previousPosition = orderMap.size();
            }
            // The tree entry must be removed while oldName still has its position, because the
            // removal finds the entry through that position.
            removeInstanceInternal(oldName);
            orderMap.remove(oldName);
            putIndexToOrderMapInternal(newName, previousPosition);
            // A non-null result means an entry that compared equal to newName was replaced, which
            // leaves the group with one instance fewer.
            if (putInstanceInternal(newName, instance) != null) {
                String message = MessageFormat.format("[TOOL] Component with ID \"{0}\", of type \"{1}\" and name \"{2}\" was renamed to \"{3}\", which caused a name conflict", instance.getId(),
                        instance.getComponent().getId(), oldName, newName);
                LOGGER.warning(message);
                // Sync the storage with the instances map so that it does not keep the old name
                updateStorage();
            }
        }
    }

    /**
     * Set new order for instances (e.g. after moving items in the element tree)
     *
     * @param map
     *            - map of instances names as keys and ordering as values
     */
    public void setInstancesOrder(Map<String, Integer> map) {
        // Snapshot of the instances, taken before the tree is emptied.
        HashMap<String, IComponentInstanceConfig> instancesLoc = new HashMap<>(getInstancesMapInternal());
        // A TreeMap sorts only on insert, so the entries are removed and put back after the new
        // positions are set. This makes the tree follow the new order. Every name must appear in
        // map, or it has no position and its lookups fail.
        getInstancesMapInternal().clear();
        orderMap.clear();
        orderMap.putAll(map);
        getInstancesMapInternal().putAll(instancesLoc);
        updateStorage();
        // Availability is refreshed for each instance after the reorder.
        updateStorageAvailability();
    }

    /**
     * Moves an instance immediately after another instance.
     *
     * @param toBeMoved
     * @param afterWhichInstance
     *
     * @return true if the instance was moved successfully, false otherwise
     */
    public boolean moveInstance(String toBeMoved, String afterWhichInstance) {
        LOGGER.log(TRACING_LEVEL, () -> MessageFormat.format("Functional group: \"{0}\": Request to move instance \"{1}\" after instance \"{2}\"", getName(), toBeMoved, afterWhichInstance)); //$NON-NLS-1$

        // Both names must already have positions; if either is unknown, nothing changes and false
        // is returned.
        Integer position = orderMap.get(afterWhichInstance);
        if (position == null) {
            LOGGER.log(Level.SEVERE, () -> MessageFormat.format("Functional group: \"{0}\": Position of instance \"{1}\" is unknown", getName(), afterWhichInstance)); //$NON-NLS-1$
            return false;
        }

        Integer originalPosition = orderMap.get(toBeMoved);
        if (originalPosition == null) {
            LOGGER.log(Level.SEVERE, () -> MessageFormat.format("Functional group: \"{0}\": Position of instance \"{1}\" is unknown", getName(), toBeMoved)); //$NON-NLS-1$
            return false;
        }

        // The target shifts down by one when the moved instance is removed from before it.
        if (originalPosition.compareTo(position) < 0) {
            position = position - 1;
        }
        // The moved instance goes just after the target.
        Integer wantedPosition = position + 1;

        // Checked after the position lookups; returns false when the name has a position but no
        // tree entry.
        IComponentInstanceConfig instanceToBeMoved = getInstance(toBeMoved);

        if (instanceToBeMoved == null) {
            LOGGER.log(Level.SEVERE, () -> MessageFormat.format("Functional group: \"{0}\": Instance \"{1}\" is not present in the group", getName(), toBeMoved)); //$NON-NLS-1$
            return false;
        }

        LOGGER.log(TRACING_LEVEL, () -> MessageFormat.format("Functional group: \"{0}\": Moving instance \"{1}\" after instance \"{2}\" (position {3}->{4})", getName(), toBeMoved, afterWhichInstance, originalPosition, wantedPosition)); //$NON-NLS-1$

        // Detaches the instance and compacts the remaining positions. The variable position already
        // holds the target's index as it is after this call. Example: with a0 b1 c2 d3,
        // moving d after a gives position 0. d is removed, b and c shift to 2 and 3, and d goes to
        // 1, giving a d b c.
        removeInstance(toBeMoved);

        // Opens a gap at wantedPosition by shifting every later position up by one. The shifted
        // names keep their order relative to each other and stay after the unshifted ones, so the
        // tree's stored order remains valid.
        List<String> keysToBeUpdated = new ArrayList<>();

        for (Entry<String, Integer> entry : orderMap.entrySet()) {
            String key = entry.getKey();
            Integer index = entry.getValue();
            if (index.compareTo(position) > 0) {
                keysToBeUpdated.add(key);
            }
        }

        LOGGER.log(TRACING_LEVEL, () -> MessageFormat.format("Functional group: \"{0}\": Updating positions of instances after moving instance \"{1}\"", getName(), toBeMoved)); //$NON-NLS-1$

        for (String key : keysToBeUpdated) {
            Integer indexToUpdate = orderMap.get(key);
            if (indexToUpdate == null) {
                LOGGER.severe(() -> MessageFormat.format("Functional group \"{0}\": Position of instance \"{1}\" is unknown", getName(), key)); //$NON-NLS-1$
                continue;
            }

            Integer newIndex = indexToUpdate + 1;
            putIndexToOrderMapInternal(key, newIndex);
        }

        // Position first, then the tree insert, so the comparator can place the instance.
        putIndexToOrderMapInternal(toBeMoved, wantedPosition);
        putInstanceInternal(toBeMoved, instanceToBeMoved);

        updateStorage();

        return true;
    }

    /**
     * Remove instance by instance name
     */
    @Override
    public boolean removeInstance(String instanceName) {
        LOGGER.log(TRACING_LEVEL, () -> MessageFormat.format("Functional group \"{0}\": Removing instance \"{1}\"", getName(), instanceName)); //$NON-NLS-1$
        // The tree removal comes first because it needs the position that is deleted from orderMap
        // below.
        boolean result = removeInstanceInternal(instanceName) != null;

        // Update ordering map
        Integer indexToBeRemoved = orderMap.get(instanceName);
        // A name without a position also has no tree entry, so false here means nothing changed.
        if (indexToBeRemoved == null) {
            LOGGER.severe(() -> MessageFormat.format("Functional group \"{0}\": Index of instance \"{1}\" does not exist in ordering map", getName(), instanceName)); //$NON-NLS-1$
            return false;
        }

        // Positions after the removed one drop by one to close the gap. For example, a0 b1 c2 with
        // b removed becomes a0 c1. The relative order does not change, so the tree stays
        // consistent.
        List<String> keysToBeUpdated = new ArrayList<>();

        for (Entry<String, Integer> entry : orderMap.entrySet()) {
            String key = entry.getKey();
            Integer index = entry.getValue();
            if (index.compareTo(indexToBeRemoved) > 0) {
                keysToBeUpdated.add(key);
            }
        }

        LOGGER.log(TRACING_LEVEL, () -> MessageFormat.format("Functional group: \"{0}\": Removing instance \"{1}\" from the ordering map", getName(), instanceName)); //$NON-NLS-1$
        orderMap.remove(instanceName);

        for (String key : keysToBeUpdated) {
            Integer indexToUpdate = orderMap.get(key);
            if (indexToUpdate == null) {
                LOGGER.severe(() -> MessageFormat.format("Functional group \"{0}\": Key \"{1}\" does not exist in order map", getName(), key)); //$NON-NLS-1$
                continue;
            }
            Integer newIndex = indexToUpdate - 1;
            putIndexToOrderMapInternal(key, newIndex);
        }

        updateStorage();

        // True only when a tree entry was actually removed.
        return result;
    }

    private @Nullable IComponentInstanceConfig removeInstanceInternal(String instanceName) {
        LOGGER.log(TRACING_LEVEL, () -> MessageFormat.format("Functional group: \"{0}\": Removing instance \"{1}\" from internal list", getName(), instanceName)); //$NON-NLS-1$
        return getInstancesMapInternal().remove(instanceName);
    }

    private @Nullable Integer putIndexToOrderMapInternal(String key, Integer index) {
        LOGGER.log(TRACING_LEVEL, () -> MessageFormat.format("Functional group \"{0}\": Adding key \"{1}\" with value \"{2}\" to ordering map", getName(), key, index)); //$NON-NLS-1$
        return orderMap.put(key, index);
    }

    /**
     * Remove all component instances with given type Id
     */
    public boolean removeAllInstances(String type) {
        // Matches on the component's id and removes through the tree's values view; orderMap is
        // not changed here.
        boolean result = getInstancesInternal().removeIf(x -> x.getComponent().getId().equals(type));

        // Storage is rebuilt only when something was removed.
        if (result) {
            updateStorage();
        }

        return result;
    }

    /**
     * Copies every scalar field into storage and rebuilds the storage instance list in position
     * order, so storage reflects the group exactly after each structural change.
     */
    private void updateStorage() {
        storageFuncGroup.setName(name);
        storageFuncGroup.setCalledFromInit(calledFromDefaultInit);
        storageFuncGroup.setDescription(description);
        storageFuncGroup.setId_prefix(idPrefix);
        storageFuncGroup.setSelectedCore(selectedCoreId);
        storageFuncGroup.getInstances().clear();
        getInstancesMapInternal().values().forEach(x -> storageFuncGroup.getInstances().add(x.getStorageComponent()));
    }

    @Override
    public StoragePeriphsFuncGroup getStorageFuncGroup() {
        return storageFuncGroup;
    }

    @Override
    public String getId() {
        return name;
    }

    @Override
    public Object getValue() {
        return this;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public @Nullable IChild getChildById(String id) {
        // Resolves an id relative to this group through the shared helper.
        return ChildProviderHelper.getChildRelative(this, id);
    }

    public @Nullable IChild getChild(String childName) {
        return getInstance(childName);
    }

    @Override
    public List<IComponentInstanceConfig> getChildren() {
        // Snapshot copy in position order; later changes to the group do not affect it.
        return Collections.unmodifiableList(new ArrayList<>(getInstancesInternal()));
    }

    @Override
    public @NonNull String getUiName() {
        return name;
    }

    public @NonNull String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        this.storageFuncGroup.setDescription(description);
    }

    @Override
    public ChildContext getChildContext() {
        return childContext;
    }

    @Override
    public IContext getExpressionContext() {
        return expressionContext;
    }

    @Override
    public ICommonMcu getMcu() {
        return this.mcu;
    }

    @Override
    public String getCore() {
        return selectedCoreId;
    }

    public void setCore(String newCore) {
        // The id is stored as given, without checking it against the chip's cores.
        selectedCoreId = newCore;
        storageFuncGroup.setSelectedCore(newCore);
    }

    /**
     * To be able to remove, at least one more has to be available
     * 
     * @return true, if it can be removed
     */
    public boolean isRemovable() {
        // True only when the root holds at least two groups, so the last group can never be
        // removed.
        if (childContext.getRoot().getFunctionalGroups().size() > 1) {
            return true;
        }
        return false;
    }

    public boolean isCalledFromDefaultInit() {
        return calledFromDefaultInit;
    }

    public void setCalledFromDefaultInit(boolean calledFromDefaultInit) {
        this.calledFromDefaultInit = calledFromDefaultInit;
        this.storageFuncGroup.setCalledFromInit(calledFromDefaultInit);
    }

    /**
     * Checks if functional group can be called from default init methods.
     */
    public boolean canBeCalledFromDefaultInit() {
        return true;
    }

    /**
     * Returns warning messages when the group's core differs from the active core.
     */
    public String @Nullable [] getOwnProblems(com.ralvelor.swtools.resourcetables.model.data.Level level) {
        // Only the WARNING level produces messages; every other level returns null.
        if (level.equals(com.ralvelor.swtools.resourcetables.model.data.Level.WARNING)) {

            String activeCoreId = getChildContext().getRoot().getActiveCoreId();
            String funcGroupCoreId = getCore();
            // Warns only when the root has a non-empty active core that differs from this group's
            // core; the message shows the UI names of both cores.
            if (!UtilsText.isEmpty(activeCoreId) && !activeCoreId.equals(funcGroupCoreId)) {
                return new String[]
                    { MessageFormat.format(UtilsText.safeString(Messages.get().FunctionalGroup_DifferentSelectedCore), UtilsText.safeString(mcu.getCoreUiName(funcGroupCoreId)),
                        UtilsText.safeString(mcu.getCoreUiName(activeCoreId))) };
            }
        }
        return null;
    }

    @Override
    public String getIdPrefix() {
        return idPrefix;
    }

    public void setIdPrefix(String idPrefix) {
        this.idPrefix = idPrefix;
        this.storageFuncGroup.setId_prefix(idPrefix);
    }

    public boolean isPeripheralUsed(String peripheralName) {
        for (IComponentInstanceConfig component : getInstancesInternal()) {
            if (component.isPeripheralUsed(peripheralName)) {
                return true;
            }
        }
        return false;
    }

    public void setMasterCoreAsUsed() {
        // Replaces the current core with the chip's master core.
        setCore(getMasterCore(getMcu()));
    }

    public boolean setCoreFrom(ICommonConfig commonConfig) {
        // Applies the common config's core only when the chip knows it, and stores the chip's own
        // id for it. Returns false and leaves the core unchanged otherwise.
        ProcessorCore coreFromCommonConfig = commonConfig.getSelectedCore();
        if (coreFromCommonConfig != null) {
            ProcessorCore coreFromMcu = mcu.getCore(coreFromCommonConfig.getID());
            if (coreFromMcu != null) {
                setCore(coreFromMcu.getID());
                return true;
            }
        }
        return false;
    }

    public static final String getMasterCore(ICommonMcu mcu) {
        return mcu.getMasterCore();
    }

    /**
     * Returns identifiers of all instances in the group.
     */
    @Override
    public List<String> getListOfFinalInstanceNames() {
        ArrayList<String> result = new ArrayList<>();
        for (IComponentInstanceConfig instance : getInstances().values()) {
            // Identifiers follow position order and use instance ids, not names.
            result.add(createIdentifier(instance.getId()));
        }
        return result;
    }

    @Override
    public String createIdentifier(String id) {
        // Builds PREFIX_core_ID with the prefix and id upper-cased but the core left as is. For
        // example, prefix "ab", core "c0" and id "uart1" give "AB_c0_UART1". An empty prefix gives
        // "_c0_UART1".
        return new StringBuilder().append(getIdPrefix().toUpperCase(Locale.US)).append("_").append(getCore()).append("_").append(id.toUpperCase(Locale.US)).toString(); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public void updateStorageAvailability() {
        getInstancesInternal().forEach(IChild::updateStorageAvailability);
    }

    public @NonNull String getSettingsSummary() {
        Collection<String> summary = new ArrayList<>();

        // The core line appears only on chips with several cores, and only when the stored core id
        // resolves to a core.
        if (mcu.getCores().size() > 1) {
            ProcessorCore coreFromStorage = mcu.getCore(storageFuncGroup.getSelectedCore());
            if (coreFromStorage != null) {
                summary.add(UtilsText.format(Messages.get().FunctionalGroup_selectedCore, coreFromStorage.getName()));
            }
        }

        Integer componentsConfiguredCount = getInstancesMapInternal().size();
        // The count covers every instance in the tree, including reused dummy instances.
        summary.add(UtilsText.format(Messages.get().FunctionalGroup_componentsConfiguredCount, componentsConfiguredCount));

        // Lines are joined with an HTML line break.
        return UtilsText.join(summary, "<br/>"); //$NON-NLS-1$
    }

    public void dispose() {
        // Each instance is disposed before the tree is cleared and the child context is released;
        // orderMap is left unchanged.
        for (IComponentInstanceConfig instance : getInstancesInternal()) {
            instance.dispose();
        }
        getInstancesMapInternal().clear();
        childContext.dispose();
    }

    public StringBuilder dump(StringBuilder builder, DumpFormatOptions options) {
        return DumpHelper.dump(builder, options, this);
    }

    /**
     * Returns the list of IDs of peripherals of the given type that are available for the selected core.
     * 
     * @return the list of available peripherals
     */
    public List<String> getAvailablePeripherals(String type) {
        // Keeps the chip's peripherals of the given type that are available for this group's
        // current core.
        return mcu.getPeripherals(type)
                .stream()
                .filter(p -> mcu.isPeripheralAvailableForCore(getCore(), p))
                .collect(CollectorsUtils.toList());
    }

    @Override
    public String toString() {
        return MessageFormat.format("{0}[name={1}, description={2}]", this.getClass().getSimpleName(), name, description); //$NON-NLS-1$
    }
}

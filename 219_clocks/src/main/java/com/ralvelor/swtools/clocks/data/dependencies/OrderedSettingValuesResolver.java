package com.ralvelor.swtools.clocks.data.dependencies;

import com.ralvelor.swtools.clocks.data.elements.ClockSelect;
import com.ralvelor.swtools.clocks.data.elements.ClocksBitFieldProvider;
import com.ralvelor.swtools.clocks.data.elements.IConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElementItem;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.elements.SettingProvider;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.ClocksProblem;
import com.ralvelor.swtools.clocks.data.model.ClocksProfile;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.LockState;
import com.ralvelor.swtools.clocks.data.settings.ClockSelectSetting;
import com.ralvelor.swtools.clocks.data.settings.DFSPrescalerSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.PrescalerSetting;
import com.ralvelor.swtools.clocks.data.settings.SettingType;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.data.valueMaps.ValueMap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.graphs.IDirectedGraph;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.stream.StreamsUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksIdValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class OrderedSettingValuesResolver {

    private static final boolean BUILD_RESOLUTION_GRAPH = false;

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(OrderedSettingValuesResolver.class);
    /**
     * Configuration to resolve.
     */
    @NonNull
    private final IClocksConfig config;

    /**
     * Crawler over the dependency graph that tracks resolved and unresolved settings.
     */
    @NonNull
    private DependencyGraphCrawler crawler;
    /**
     * Conflicts between settings. Key setting is a user-locked setting whose locked value differs from the resolved one.
     * Value settings are the writers of its bit-fields.
     */
    @NonNull
    private Map<@NonNull ISetting, @NonNull Set<@NonNull ISetting>> conflicts = new HashMap<>();
    /**
     * Bitfield setting - who writes the setting map. There can be only one writable setting.
     */
    @NonNull
    private Map<@NonNull ISetting, @NonNull ISetting> writers = new HashMap<>();
    /**
     * Bit-field settings written by another setting.
     */
    @NonNull
    private Set<@NonNull ISetting> invisibles = new HashSet<>();

    /**
     * Non-editable settings with its sources.
     */
    @NonNull
    private Map<@NonNull ISetting, @NonNull Set<@NonNull ISetting>> nonEditables = new HashMap<>();

    /**
     * DAG containing the information how settings depend on each other during resolution process.
     */
    @NonNull
    private SettingDependencyGraph resolutionGraph;

    private boolean modifiersModify;

    @NonNull
    private Map<ISetting, @NonNull StorageClocksIdValue> storageVals = new HashMap<>();

    @Nullable
    private ISetting prioritySetting;

    public OrderedSettingValuesResolver(@NonNull IClocksConfig config) {
        this.config = config;
        this.resolutionGraph = new SettingDependencyGraph(config.getMcu().getSettings());
        IDirectedGraph dependencyGraph = config.getMcu().getSettingDependencies();
        crawler = new DependencyGraphCrawler(dependencyGraph, config);
    }

    /**
     * Resolves the setting values without any storage values.
     *
     * @param prioritizedSetting
     *            The setting that should be prioritized over any other setting having shared bits with.
     * @param modifiersModificationAllowed
     *            The flag if it is allowed to modify setting values to state in which the settings are valid.
     * @return The result of the resolving. Contains data about valid and invalid settings having its values set according to the rules.
     */
    @NonNull
    public SettingResolverResult resolve(@Nullable ISetting prioritizedSetting, boolean modifiersModificationAllowed) {
        return resolve(prioritizedSetting, modifiersModificationAllowed, null);
    }

    /**
     * Resolves the setting values. If a setting has a value in the storage values map, the setting value is restored
     * from it instead of being created by other means.
     *
     * @param prioritizedSetting
     *            The setting that should be prioritized over any other setting having shared bits with.
     * @param modifiersModificationAllowed
     *            The flag if it is allowed to modify setting values to state in which the settings are valid.
     * @param storageValues
     *            Stored values of the settings, may be null.
     * @return The result of the resolving. Contains data about valid and invalid settings having its values set according to the rules.
     */
    @NonNull
    public SettingResolverResult resolve(@Nullable ISetting prioritizedSetting, boolean modifiersModificationAllowed, @Nullable Map<ISetting, @NonNull StorageClocksIdValue> storageValues) {
        long startTime = System.currentTimeMillis();
        init(prioritizedSetting, modifiersModificationAllowed, storageValues);
        if (storageValues != null) {
            storageValues.forEach((x, y) -> {
                ClocksProfile.restoreUserEnabled(this.config, y);
            });
        }
        SettingResolverResult result;
        // Fixed-point loop. Each pass first resolves all easy nodes, then the potential writers,
        // and only if neither made progress does it resolve a single unresolved setting in
        // priority order. The loop ends when a pass makes no progress or nothing is left
        // unresolved.
        for (;;) {
            boolean wasSomeResolved = false;
            // resolving the easy nodes first
            String id;
            // nextEasyNode() leaves the node in the easy set. A failed node must therefore be
            // removed explicitly, or this loop would return it forever. A successful resolve
            // removes it through setResolved.
            while ((id = crawler.nextEasyNode()) != null) {
                // The arguments are (id, setUnknownBitFields = false, checkPriority = false), so
                // easy nodes are written without checking priority.
                if (resolve(id, false, false)) {
                    wasSomeResolved = true;
                } else {
                    crawler.removeFromEasy(id);
                }
            }
            // possible writers, unresolved bitfields that should be written
            ArrayList<@NonNull String> potentialWritersCopy = new ArrayList<>(crawler.getPotentialWriters());
            wasSomeResolved |= resolve(potentialWritersCopy, false, /* checkPriority = */true, /* setUnknown =*/false);
            if (!wasSomeResolved) {
                // resolving all the rest since there is no easy node already
                List<@NonNull String> unresolvedIds = new ArrayList<>(crawler.getUnresolvedNodes());
                // sorting according to the priority
                Collections.sort(unresolvedIds, new PriorityComparator(config, prioritizedSetting, crawler.getUnprioritizeds()).reversed());
                // We have to resolve only one unknown setting at a time - the PriorityComparator sorts the settings out
                // according to the priority.
                wasSomeResolved = resolve(unresolvedIds, true, /* checkPriority = */true, /* setUnknown =*/false);
                if (!wasSomeResolved) {
                    // Nothing can be resolved even though the some setting has the highest priority - no more resolution;
                    // some shared bit(s) might remain unresolved!
                    LOGGER.severe(() -> new StringBuilder().append("Any of the settings can not be resolved: ").append(unresolvedIds).toString());
                    // Last resort: the priority check is dropped and writes into bit-fields that
                    // are already resolved with other values are allowed. Still at most one
                    // setting per pass.
                    wasSomeResolved = resolve(unresolvedIds, true, /* checkPriority = */false, /* setUnknown =*/true);
                }
            }
            // Progress with nodes still unresolved keeps looping. The result is built only when
            // nothing moved or everything is resolved.
            if (!wasSomeResolved || crawler.getUnresolvedNodes().isEmpty()) {
                // no more resolution possible
                if (!crawler.getUnresolvedNodes().isEmpty()) {
                    LOGGER.severe(new StringBuilder().append("Not possible to restore settings: ").append(crawler.getUnresolvedNodes()).toString());
                }
                result = new SettingResolverResult(conflicts, invisibles, nonEditables);
                LOGGER.log(Level.FINE, () -> new StringBuilder().append("Setting dependencies resolution took: ").append((System.currentTimeMillis() - startTime)).append(" ms").toString());
                return result;
            }
        }
    }

    /**
     * The parameter order here differs from resolve(String, boolean, boolean), which takes
     * setUnknown before checkPriority.
     */
    private boolean resolve(@NonNull Collection<@NonNull String> ids, boolean firstOnly, boolean checkPriority, boolean setUnknown) {
        boolean wasSomeResolved = false;
        for (String unresolvedId : ids) {
            wasSomeResolved |= resolve(unresolvedId, setUnknown, checkPriority);
            // With firstOnly the method stops at the first id that resolved. Later ids are left
            // untouched for the next pass.
            if (firstOnly && wasSomeResolved) {
                return true;
            }
        }
        return wasSomeResolved;

    }

    /**
     * Resolves setting with the given {@code id} and returns true if some new setting were resolved in result.
     */
    private boolean resolve(@NonNull String id, boolean setUnknownBitFields, boolean checkPriority) {
        ISetting setting = config.getMcu().getSettings().findSettingWithId(id);
        // An id with no setting is marked resolved so it does not block its successors. It reports
        // progress so the main loop does not stop because of it.
        if (setting == null) {
            LOGGER.severe(() -> new StringBuilder().append("Setting not found: ").append(id).toString());
            crawler.setResolved(id);
            return true;
        }
        return resolveSettingAndBitFields(setting, setUnknownBitFields, checkPriority);
    }

    /**
     * @param settingId
     *            The id of the setting that should write its value into the succeeding bit-fields.
     * @param succeedingBfs
     *            Shared set of succeeding bit-fields.
     * @return True if it is possible to write the setting with the {@code settingId} in the {@code succeedingBfs}.
     */
    private boolean hasHighestPriority(@NonNull String settingId, @NonNull Collection<@NonNull ISetting> succeedingBfs) {
        PriorityComparator priorityComparator = new PriorityComparator(config, prioritySetting, crawler.getUnprioritizeds());
        for (ISetting succeedingBitFieldSetting : succeedingBfs) {
            String highestPriorityPred = predcessorHighestPriority(succeedingBitFieldSetting, prioritySetting);
            // some of the remaining bitfield settings should be written, consider the problem unresolved for now
            if (highestPriorityPred != null && priorityComparator.compare(settingId, highestPriorityPred) < 0) {
                return false;
            }
        }
        return true;
    }

    boolean hasBfSuccessor(@NonNull String id) {
        return StreamsUtils.safeStream(config.getMcu().getSettingDependencies().getSuccessors(id)).anyMatch(x -> {
            ISetting setting = SettingProvider.getSettingById(x, config.getMcu());
            if (setting != null && setting.getType() == SettingType.BIT_FIELD) {
                return true;
            }
            return false;
        });
    }

    /**
     * Returns the highest-priority predecessor that is still unresolved, or null when all
     * predecessors are resolved.
     */
    @Nullable
    private String predcessorHighestPriority(@NonNull ISetting settingId, @Nullable ISetting prioritizedSetting) {
        Optional<@NonNull String> findFirst = config.getMcu().getSettingDependencies().getPredecessors(settingId.getId()).stream()
                .filter(x -> !crawler.isResolved(x))
                .sorted(new PriorityComparator(config, prioritizedSetting, crawler.getUnprioritizeds()).reversed())
                .findFirst();
        return findFirst.orElse(null);
    }

    /**
     * Bit-field successors of the node, plus the node itself when it is a bit-field. Successor ids
     * with no setting are dropped.
     */
    Collection<@NonNull ISetting> succeedingBfs(@NonNull String id) {
        Collection<@NonNull ISetting> nonNullResult = StreamsUtils.safeStream(config.getMcu().getSettingDependencies().getSuccessors(id))
                .map(x -> SettingProvider.getSettingById(x, config.getMcu()))
                .filter(x -> x != null && x.getType() == SettingType.BIT_FIELD)
                .collect(Collectors.toList());
        ISetting setting = SettingProvider.getSettingById(id, config.getMcu());
        if (setting != null && setting.getType() == SettingType.BIT_FIELD) {
            nonNullResult.add(setting);
        }
        return nonNullResult;
    }

    /**
     * Resets all per-run state so that one resolver instance can run resolve() repeatedly. The
     * storage map is kept as the caller's own map object, not a copy.
     */
    @SuppressWarnings({ "null", "unlikely-arg-type" })
    private void init(@Nullable ISetting prioritizedSetting, boolean modifiersModificationAllowed,
            @Nullable Map<ISetting, @NonNull StorageClocksIdValue> storageValues) {
        this.modifiersModify = modifiersModificationAllowed;
        this.storageVals = (storageValues == null ? new HashMap<>() : storageValues);
        this.prioritySetting = prioritizedSetting;
        // The crawler recomputes its unresolved, easy and writer sets from the dependency graph
        // here. Its state is empty until the first resolve() call.
        crawler.init(prioritizedSetting);
        writers.clear();
        conflicts.clear();
        invisibles.clear();
        nonEditables.clear();
        resolutionGraph.clear();
    }

    /**
     * Returns true if this setting can be read at the moment based on the already resolved settings.
     */
    private boolean canRead(ISetting setting) {
        Collection<@NonNull String> resolvedNodes = crawler.getResolvedNodes();
        if (resolvedNodes.containsAll(config.getMcu().getSettingDependencies().getPredecessors(setting.getId()))) {
            return true;
        }
        return setting.canRead(config, resolvedNodes);
    }

    /**
     * Returns true if this setting can be written at the moment based on the already resolved settings.
     */
    private boolean canWrite(ISetting setting) {
        Collection<@NonNull String> resolvedNodes = crawler.getResolvedNodes();
        // all the predecessors are resolved
        if (resolvedNodes.containsAll(config.getMcu().getSettingDependencies().getPredecessors(setting.getId()))) {
            return true;
        }
        return setting.canWrite(config, resolvedNodes);
    }

    /**
     * A setting without dependencies becomes a root of the resolution graph. Otherwise one edge is
     * added from each dependency to it.
     */
    private void addDependenciesToGraph(@NonNull ISetting setting, @NonNull Collection<@NonNull ISetting> dependencies) {
        if (dependencies.isEmpty()) {
            this.resolutionGraph.addRoot(setting.getId());
        } else {
            dependencies.forEach(x -> {
                this.resolutionGraph.addEdge(x.getId(), setting.getId());
            });
        }
    }

    /**
     * Reading is tried before writing. The exception is thrown when predecessors forbid writing
     * any bit-field, and it is treated as not resolved yet.
     */
    private boolean resolveSettingAndBitFields(@NonNull ISetting setting, boolean setUnknownBitFields, boolean checkPriority) {
        boolean writable = setting.isWritable();
        if (canRead(setting)) {
            return readSetting(setting, writable);
        }
        try {
            if (writable && canWrite(setting)) {
                return writeSetting(setting, setUnknownBitFields, checkPriority);
            }
        } catch (UnsupportedOperationException _e) {
            // no bitfields to write possible because of the predecessors
        }
        return false;
    }

    private void checkLockConflicts(@NonNull ISetting setting, @NonNull SettingValue value) {
        if (!setting.isUserLockable()) {
            return;
        }
        boolean enabled = setting.getElement().isEnabled(config);
        LockState lockState = config.getSettingsConfig().getLockState(setting);
        if (lockState == null || !enabled) {
            return;
        }
        SettingValue lockedValue = lockState.getValue();
        if (!lockedValue.equals(value)) {
            getBitFieldsToWriteSafe(setting, value, /* writable = */true).entrySet().forEach(x -> addConflict(setting, Objects.requireNonNull(writers.get(x.getKey()))));
        }
    }

    /**
     * Returns an empty map for non-writable settings and when the predecessors refuse the write.
     * Callers never see the exception.
     */
    @NonNull
    private Map<@NonNull ISetting, @NonNull SettingValue> getBitFieldsToWriteSafe(@NonNull ISetting setting, @NonNull SettingValue value, boolean writable) {
        if (writable) {
            try {
                return setting.getBitFieldsToWrite(config, value);
            } catch (UnsupportedOperationException _e) {
                // the predecessors don't allow the writing
            }
        }
        return Collections.emptyMap();
    }

    private boolean readSetting(@NonNull ISetting setting, boolean writable) {
        SettingValue value = createSettingValue(setting, storageVals, () -> setting.createCurrentValue(config));
        if (value == null) {
            LOGGER.severe(() -> String.format("No setting value can be created for setting:%s", setting.getId()));
            return false;
        }
        boolean lock = false;
        if (writable) {
            checkLockConflicts(setting, value);
            // With modifications disallowed a changed value is only logged; the new value is still
            // written below.
            if (!this.modifiersModify) {
                SettingValue currentValue = config.getSettingsConfig().getSettingValue(setting);
                if (!currentValue.equals(value)) {
                    LOGGER.info(() -> new StringBuilder().append("Necessary to update value of a setting even if a modification is not allowed. ")
                            .append("Probably value of a setting: ")
                            .append(setting).append(" is dependent on another setting. Detected dependencies: ")
                            .append(config.getMcu().getSettingDependencies().getPredecessors(setting.getId()))
                            .toString());
                }
            }
            // Only non-user-lockable settings take the configuration lock. N/A values are never
            // locked.
            lock = !value.isN_A() && config.isLocked(setting) && !setting.isUserLockable();
        }
        config.setSettingValue(setting, value, false, lock);
        crawler.setResolved(setting.getId());
        // A bit-field that resolves by reading is its own writer, so a later lock-conflict check
        // finds a writer for it.
        if (setting.getType() == SettingType.BIT_FIELD) {
            // This setting writes itself
            writers.put(setting, setting);
        }
        return true;
    }

    /**
     * A null or N/A value cannot be written. The setting is demoted to unprioritized and retried
     * later.
     */
    private boolean writeSetting(@NonNull ISetting setting, boolean setUnknownBitFields, boolean checkPriority) {
        SettingValue settingValue = createSettingValue(setting, storageVals, () -> SettingProvider.getValueBySettingId(setting.getId(), config.getMcu(), config.getSettingsConfig()));
        if (settingValue == null || settingValue.isN_A()) {
            crawler.addUnprioritizedSetting(setting.getId());
            return false;
        }
        Map<@NonNull ISetting, @NonNull SettingValue> bitFieldsToWrite = setting.getBitFieldsToWrite(config, settingValue);
        // The priority check runs only in the writer and fallback phases, not for easy nodes.
        if (checkPriority && !this.hasHighestPriority(setting.getId(), bitFieldsToWrite.keySet())) {
            return false;
        }
        // A bit-field that is already resolved with a different value blocks the write. Only the
        // setUnknown fallback goes on and overwrites it.
        if (isSomeResolvedAndConflicted(bitFieldsToWrite)) {
            if (!setUnknownBitFields) {
                crawler.addUnprioritizedSetting(setting.getId());
                return false;
            }
            LOGGER.severe("NOT IMPLEMENTED YET, SOME OF THE BIT-FIELDS ARE RESOLVED AND SOME OF THEM ARE NOT");
            LOGGER.severe(() -> String.format("Setting: %s, resolved bit-fields: %s, unresolved bit-fields: %s", setting,
                    bitFieldsToWrite.keySet().stream()
                            .filter(x -> crawler.isResolved(x.getId())).collect(CollectorsUtils.toList()),
                    bitFieldsToWrite.keySet().stream()
                            .filter(x -> !crawler.isResolved(x.getId())).collect(CollectorsUtils.toList())));
            // there are some bit-fields resolved and some of them not! It is necessary to choose whether to set new values for the unresolved bitfields or to set the already set values.
            // TODO It can lead to the reset of resolved bits - in any case, it happens when two settings with the same priority want to write into the same bit-field
        }
        // Every bit-field is written without context awareness and without lock.
        bitFieldsToWrite.forEach((bfSetting, bfSettingValue) -> {
            config.setSettingValue(bfSetting, bfSettingValue, /* contextAwareness =*/false, /* lock =*/false);
            // A shared bit-field counts as resolved only after every setting waiting on it has
            // written. A bit-field that is not shared is resolved at once.
            if (this.crawler.getUnresolvedBitFields().containsKey(bfSetting.getId())) {
                resolveSharedBitField(bfSetting, setting);
            } else {
                crawler.setResolved(bfSetting.getId());
            }
            // value is the writing setting
            writers.put(bfSetting, setting);
            invisibles.add(bfSetting);
        });

        crawler.setResolved(setting.getId());
        return true;
    }

    /**
     * Drops the writer from the bit-field's waiting list. The bit-field becomes resolved when that
     * list is empty. A bit-field with no list is left as it is.
     */
    private void resolveSharedBitField(ISetting sharedBfSetting, ISetting setting) {
        String bitFieldId = sharedBfSetting.getId();
        Collection<@NonNull String> settings = crawler.getUnresolvedBitFields().get(bitFieldId);
        if (settings != null) {
            settings.remove(setting.getId());
            if (settings.isEmpty()) {
                crawler.setResolved(bitFieldId);
            }
        }
    }

    /**
     * True if any target bit-field is already resolved and its current value differs from the
     * value to write. Unresolved bit-fields never count.
     */
    private boolean isSomeResolvedAndConflicted(Map<@NonNull ISetting, @NonNull SettingValue> settingsValuesMap) {
        return settingsValuesMap.entrySet().stream().anyMatch(entry -> {
            ISetting setting = entry.getKey();
            if (crawler.isResolved(setting.getId())) {
                SettingValue settingValue = this.config.getSettingsConfig().getSettingValue(setting);
                if (!settingValue.equals(entry.getValue())) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Sources in order of precedence: the import of register-sharing elements, the storage values,
     * then the supplied creator. Selectors and prescalers are post-processed whatever the source.
     */
    @Nullable
    private SettingValue createSettingValue(ISetting setting, Map<ISetting, @NonNull StorageClocksIdValue> storageValues, Supplier<@Nullable SettingValue> valueCreator) {
        SettingValue value = null;
        // if there are related config elements, we must set all of them
        if (config.isImporting() && (setting.getElement() instanceof IConfigElement)
                && ((IConfigElement) setting.getElement()).isSharingRegisters(config)) {
            IConfigElement elem = (IConfigElement) setting.getElement();
            Collection<@NonNull IConfigElementItem> items = elem.getItems();
            // A failed import is recorded as an error, but the value is still read from the
            // configuration below.
            if (items != null && !setSettingItems(items, elem.getSharedList(), 0)) {
                String message = String.format("No setting value can be created for setting: %s and settings with shared registers. Incompatible or corrupt import.",
                        setting.getId());
                LOGGER.severe(message);
                config.addError(setting.getId(), message, ClocksProblem.Type.LOCAL);
            }
            // open question - we may need to check the imported settings for consistency
            value = config.getSettingsConfig().getSettingValue(setting);

        } else if (storageValues.containsKey(setting)) {
            StorageClocksIdValue storageClocksIdValue = Objects.requireNonNull(storageValues.get(setting));
            value = ClocksProfile.restoreSetting(config, storageClocksIdValue);
        } else {
            value = valueCreator.get();
            if (value != null) {
                // Values from the creator are validated here. Imported and stored values skip this
                // check.
                config.addErrorIfInvalidSettingValue(setting, value);
            }
        }
        if (setting instanceof ClockSelectSetting) {
            value = createSettingValueForSelector(setting, value, valueCreator);
        } else if (setting instanceof PrescalerSetting || setting instanceof DFSPrescalerSetting) {
            value = createSettingValueForPrescaler(setting, value);
        }
        return value;
    }

    /**
     * The value is recreated only when there is no usable value, the setting uses bit-fields and
     * none would be written. The last fallback is the first control value of the active value map,
     * which is also stored into the settings configuration.
     */
    @Nullable
    private SettingValue createSettingValueForSelector(@NonNull ISetting setting, @Nullable SettingValue value, Supplier<@Nullable SettingValue> valueCreator) {
        SettingValue result = value;
        ClockSelect selector = (ClockSelect) setting.getElement();
        Map<@NonNull ISetting, @NonNull SettingValue> bitFieldsToWrite = new HashMap<>();
        if (result != null) {
            bitFieldsToWrite = getBitFieldsToWriteSafe(setting, result, setting.isWritable());
        }
        // no bit-fields to write and no usable value yet - try to create the value again
        if (bitFieldsToWrite.isEmpty() && !setting.getUsedBitFields().isEmpty() && (result == null || result == SettingValue.N_A)) {
            result = valueCreator.get();
            if (result == null || result == SettingValue.N_A) {
                // fall back to the first control value of the active value map
                ValueMap activeValueMap = selector.getActiveValueMap(config);
                if (activeValueMap != null) {
                    Collection<@NonNull Object> controlValues = activeValueMap.getControlValues();
                    if (controlValues.iterator().hasNext()) {
                        result = setting.parseValue(controlValues.iterator().next(), config);
                        if (result != null) {
                            config.getSettingsConfig().setSettingValue(setting, result);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * If the lock's UI text now parses to a value other than the stored locked value, the lock is
     * rewritten with the parsed value. The incoming value follows the lock only if it equalled the
     * old locked value. For example: locked 4, UI text parses to 8, so the lock becomes 8. A value
     * of 4 becomes 8, while a value of 2 stays 2.
     */
    @Nullable
    private SettingValue createSettingValueForPrescaler(@NonNull ISetting setting, @Nullable SettingValue value) {
        SettingValue result = value;
        LockState lockState = config.getSettingsConfig().getLockState(setting);
        if (lockState == null) {
            return result;
        }
        SettingValue lockParsedValue = setting.parseUiValue(lockState.getUiValue(), config);
        // An unparsable UI value, or one matching the stored locked value, leaves both the lock
        // and the value unchanged.
        if (lockParsedValue == null || lockState.getValue().equals(lockParsedValue)) {
            return result;
        }
        LockState newLockState = new LockState(lockState, lockParsedValue);
        config.getSettingsConfig().setLockState(setting, newLockState);
        if (lockState.getValue().equals(value)) {
            result = lockParsedValue;
        }
        return result;

    }

    /**
     * Each cause collects a set of settings, so the same pair recorded twice stays one entry.
     */
    private void addConflict(@NonNull ISetting cause, @NonNull ISetting erroneous) {
        if (conflicts.containsKey(cause)) {
            Objects.requireNonNull(conflicts.get(cause)).add(erroneous);
        } else {
            Set<@NonNull ISetting> erroneousCollection = new HashSet<>();
            erroneousCollection.add(erroneous);
            conflicts.put(cause, erroneousCollection);
        }
    }

    /**
     * Backtracking search. It tries every item of each shared setting in turn, from index onward,
     * until some item of the original element matches the current bit-field values. The number of
     * tries can grow to the product of the item counts.
     */
    private boolean setSettingItems(@NonNull Collection<@NonNull IConfigElementItem> items, @NonNull List<@NonNull ISetting> settingList, int index) {
        for (IConfigElementItem item : items) {
            // The match is checked before the depth limit, so a match that already exists succeeds
            // even when no shared setting is left.
            if (isMatchItem(item)) {
                // the current bit-field values already match this item
                return true;
            }
        }
        // All shared settings have a value at this point and nothing matched, so this branch
        // fails.
        if (index >= settingList.size()) {
            return false;
        }
        IElement elem = settingList.get(index).getElement();
        if (!(elem instanceof IConfigElement)) {
            return false;
        }
        Collection<@NonNull IConfigElementItem> itemsList = ((IConfigElement) elem).getItems();
        if (itemsList == null) {
            return false;
        }
        // setting the value, going recursive to satisfy all of the shared elements
        for (IConfigElementItem item : itemsList) {
            this.config.setSettingValue(settingList.get(index), new SettingValue(item.getID(), item.getName()), /* contextAwareness =*/false, /* lock =*/false);
            if (setSettingItems(items, settingList, index + 1)) {
                // written into all the next
                return true;
            }
            // if not OK for all of those next, try the next item from this iteration
        }
        return false;
    }

    /**
     * Bit-fields with unknown ids or null values are skipped, so an item with no known assignments
     * matches. A bit-field without a set value is compared through its reset value.
     */
    private boolean isMatchItem(@NonNull IConfigElementItem item) {
        Map<@NonNull String, @NonNull Long> bitFieldsToAssign = item.getBitFieldsToAssignForConfig(config);
        for (Map.Entry<@NonNull String, Long> assignEntry : bitFieldsToAssign.entrySet()) {
            BitFieldElement bitField = ClocksBitFieldProvider.getBitFieldById(assignEntry.getKey(), config.getMcu().getBitFieldsCache());
            Long value = assignEntry.getValue();
            if (bitField == null || value == null) {
                continue;
            }
            IRegBitFieldValueAPI bfValue = ClocksBitFieldProvider.getBitFieldValueOrResetValueNullable(bitField, config);
            long assignValue = value.longValue();
            if (bfValue == null || bfValue.getValue() != assignValue) {
                return false;
            }
        }
        return true;
    }

    /**
     * Directs the traversal over the given graph.
     *
     */
    private static class DependencyGraphCrawler {

        @NonNull
        private final IClocksConfig config;
        @Nullable
        private ISetting prioritizedSetting;
        /**
         * Settings that could not be written yet and get a lower priority.
         */
        @NonNull
        private final Collection<@NonNull String> unprioritizedSettings = new HashSet<>();

        @NonNull
        private IDirectedGraph graph;

        /**
         * Contains ids of all the nodes that are resolved.
         */
        @NonNull
        private Set<@NonNull String> resolvedNodes = new HashSet<>();
        /**
         * Contains ids of all the nodes that are unresolved.
         */
        @NonNull
        private Set<@NonNull String> unresolvedNodes = new HashSet<>();

        /**
         * Set containing nodes that can be processed, i.e. all their predecessors are resolved.
         */
        @NonNull
        private Set<@NonNull String> easyNodes = new HashSet<>();

        /**
         * Nodes that theoretically can alter the status of bit-fields nodes.
         */
        @NonNull
        private Set<@NonNull String> potentionalWriters = new HashSet<>();

        /**
         * Unresolved shared bit-field nodes and waiting writers.
         */
        @NonNull
        private CollectionMap<@NonNull String, @NonNull String> unresolvedSharedBitFieldNodes = new CollectionMap<>(LinkedHashMap.class, ArrayList.class);

        /**
         * Constructs new crawler that crawls over the given graph. No information about resolved/unresolved is initialized here!
         *
         * @param graph
         *            Graph containing dependencies between the settings.
         */
        DependencyGraphCrawler(@NonNull IDirectedGraph graph, @NonNull IClocksConfig config) {
            this.graph = graph;
            this.config = config;
        }

        boolean isResolved(@NonNull String node) {
            return resolvedNodes.contains(node);
        }

        /**
         * The order matters. Resolved nodes are cleared before the unresolved and easy sets are
         * computed from them. The unprioritized set is cleared before the writers are chosen,
         * because writer selection ranks by it.
         */
        void init(@Nullable ISetting prioritized) {
            this.prioritizedSetting = prioritized;
            resolvedNodes.clear();
            this.unresolvedNodes = findUnresolvedNodes();
            easyNodes.clear();
            // Only roots are easy at start; their successors become easy through setResolved.
            graph.getRoots().stream().filter(this::isEasy).forEach(easyNode -> easyNodes.add(easyNode));
            unprioritizedSettings.clear();
            potentionalWriters.clear();
            addPotentialWriters();
            initUnresolvedSharedBitFieldNodes();
        }

        private void addPotentialWriters() {
            for (String node : unresolvedNodes) {
                addPotentialWritersOf(node);
            }
        }

        @SuppressWarnings("null")
        private void initUnresolvedSharedBitFieldNodes() {
            // Shared bit-field tracking exists only for a SettingDependencyGraph; other graphs
            // leave it empty.
            if (graph instanceof SettingDependencyGraph) {
                unresolvedSharedBitFieldNodes.clear();
                ((SettingDependencyGraph) graph).getSharedBitFieldNodes().forEach((bf, nodes) -> {
                    unresolvedSharedBitFieldNodes.addAll(bf, nodes);
                });
            }
        }

        /**
         * Non-bit-field nodes are ignored. For a bit-field, the unresolved predecessors of top
         * priority are its writers when they rank at least equal to it. Otherwise the bit-field
         * itself is the writer. Because all of them share one priority, the first represents the
         * group.
         */
        private void addPotentialWritersOf(@NonNull String node) {
            ISetting setting = SettingProvider.getSettingById(node, config.getMcu());
            if (setting != null && setting.getType() == SettingType.BIT_FIELD) {
                Collection<@NonNull String> predecessorsHighestPriority = predcessorsHighestPriority(node);
                PriorityComparator priorityComparator = new PriorityComparator(config, prioritizedSetting, unprioritizedSettings);
                // we cover also the case of the same priority i.e. 0
                if (!predecessorsHighestPriority.isEmpty() && priorityComparator.compare(node, predecessorsHighestPriority.iterator().next()) <= 0) {
                    potentionalWriters.addAll(predecessorsHighestPriority);
                } else {
                    potentionalWriters.add(node);
                }
            }
        }

        /**
         * @return the next node which is easy, i.e. that can be processed. The node stays in {@link #easyNodes}.
         *         If there is no other easy node, returns <code>null</code>.
         */
        @Nullable
        String nextEasyNode() {
            return CollectionsUtils.firstOrNull(easyNodes);
        }

        /**
         * Removes the node from every pending set and promotes each successor whose predecessors
         * are now all resolved.
         */
        void setResolved(@NonNull String node) {
            resolvedNodes.add(node);
            unresolvedNodes.remove(node);
            easyNodes.remove(node);
            potentionalWriters.remove(node);
            for (String successorOfResolved : graph.getSuccessors(node)) {
                if (!resolvedNodes.contains(successorOfResolved) && isEasy(successorOfResolved)) {
                    easyNodes.add(successorOfResolved);
                }
            }
        }

        @NonNull
        Set<@NonNull String> getUnresolvedNodes() {
            return unresolvedNodes;
        }

        /**
         * Finds all unresolved nodes. Use this method only when necessary as it crawls the whole graph.
         */
        @NonNull
        Set<@NonNull String> findUnresolvedNodes() {
            Set<@NonNull String> nodes = new HashSet<>();
            for (String node : graph.getRoots()) {
                addUnresolvedRecursively(node, nodes);
            }
            return nodes;
        }

        /**
         * The visited check uses the unresolved set. After init has cleared the resolved set,
         * every reachable node is in it, so each node is visited once.
         */
        private void addUnresolvedRecursively(@NonNull String node, @NonNull Set<@NonNull String> unresolved) {
            if (!resolvedNodes.contains(node)) {
                unresolved.add(node);
            }
            Collection<@NonNull String> successors = graph.getSuccessors(node);
            for (String successor : successors) {
                if (!unresolved.contains(successor)) {
                    addUnresolvedRecursively(successor, unresolved);
                }
            }
        }

        /**
         * @return true if all the predecessors of the node are resolved.
         */
        boolean isEasy(@NonNull String node) {
            Collection<@NonNull String> predcessors = graph.getPredecessors(node);
            for (String predecessor : predcessors) {
                if (!resolvedNodes.contains(predecessor)) {
                    return false;
                }
            }
            return true;
        }

        @NonNull
        Collection<@NonNull String> getResolvedNodes() {
            return CollectionsUtils.unmodifiableSet(resolvedNodes);
        }

        @NonNull
        CollectionMap<@NonNull String, @NonNull String> getUnresolvedBitFields() {
            return this.unresolvedSharedBitFieldNodes;
        }

        /**
         * Adds setting as an unprioritized setting = setting that cannot be written now and should be written next if no easy nodes.
         */
        void addUnprioritizedSetting(@NonNull String settingId) {
            unprioritizedSettings.add(settingId);
            if (this.potentionalWriters.contains(settingId)) {
                potentionalWriters.remove(settingId);
                for (String successor : graph.getSuccessors(settingId)) {
                    if (!resolvedNodes.contains(successor)) {
                        addPotentialWritersOf(successor);
                    }
                }
            }
        }

        @NonNull
        private Collection<@NonNull String> predcessorsHighestPriority(@NonNull String setting) {
            PriorityComparator priorityComparator = new PriorityComparator(this.config, this.prioritizedSetting, unprioritizedSettings);
            int highestPriority = Integer.MIN_VALUE;
            for (String predecessor : graph.getPredecessors(setting)) {
                if (!resolvedNodes.contains(predecessor)) {
                    highestPriority = Math.max(highestPriority, priorityComparator.getPriority(predecessor));
                }
            }
            List<@NonNull String> result = new ArrayList<>();
            for (String predecessor : graph.getPredecessors(setting)) {
                if (!resolvedNodes.contains(predecessor) && highestPriority == priorityComparator.getPriority(predecessor)) {
                    result.add(predecessor);
                }
            }
            return result;
        }

        @NonNull
        Collection<@NonNull String> getUnprioritizeds() {
            return CollectionsUtils.unmodifiableCollection(unprioritizedSettings);
        }

        /**
         * @return Collection of the settings, which can write additional bit-fields or predecessors of this bit-fields.
         */
        @NonNull
        Collection<@NonNull String> getPotentialWriters() {
            return CollectionsUtils.unmodifiableCollection(potentionalWriters);
        }

        /**
         * Only the easy set changes here; the node stays unresolved and can become easy again
         * through a later setResolved of a predecessor.
         */
        void removeFromEasy(@NonNull String node) {
            easyNodes.remove(node);
        }

    }
}

package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsStructSetting;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelection;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelectionGroup;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.StructSetting;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;
import com.ralvelor.swtools.utils.profiler.Profiler;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

/**
 * Configuration holder of a structure setting
 */
public class StructConfig extends AStructuredSettingConfig implements IPresettable {

    /** The sub-settings in the structure. */
    protected final Map<String, ISettingConfig> settings = new LinkedHashMap<>();

    /** It is cached, the content should be pristine at all-time */
    private List<ISettingConfig> settingsList = Collections.emptyList();

    /** Currently selected quick selection of the structure setting */
    protected @Nullable IQuickSelection quickSelection = null;

    /**
     * Copy constructor
     */
    public StructConfig(final StructConfig original) {
        // The copy gets its own empty storage and a cloned context, so it shares neither with the
        // original.
        super(original.id, original.name, original.setting, new StoragePeriphsStructSetting(), original.getChildContext().clone(), original.mcu);

        for (Map.Entry<String, ISettingConfig> entry : original.settings.entrySet()) {
            // If copying fails, the original child instance ends up in both structs, so a change
            // to it shows in both.
            ISettingConfig copy = ConfigCopyFactory.getCopyOf(entry.getValue());
            if (copy == null) {
                LOGGER.log(Level.SEVERE, "[TOOL] Cannot make copy of child from original. Using original child instead of its copy");
                copy = entry.getValue();
            }
            this.settings.put(entry.getKey(), copy);
        }
        // Storage is rebuilt from the copied children, so that it refers to the copies' storage
        // and not the original's. Only storable children are added.
        CopyOnWriteArrayList<AStoragePeriphsSetting> storageSettings = ((StoragePeriphsStructSetting) this.storageSetting).getSettings();
        storageSettings.clear();
        this.settings.values().stream().filter(x -> x.isStorable()).forEach(x -> storageSettings.add(x.getStorageSetting()));
        setQuickSelection(original.quickSelection);
    }

    /**
     * Constructor for struct builder
     *
     * @param id
     *            id of struct
     * @param name
     *            name of the structure
     * @param setting
     *            struct setting
     * @param parentContext
     *            context of struct
     * @param pSettings
     *            predefined settings
     * @param mcu
     *            mcu API descriptor
     */
    protected StructConfig(final String id, final String name, final ISetting setting, final ChildContext parentContext,
            final Map<String, ISettingConfig> pSettings, final ICommonMcu mcu) {
        super(id, name, setting, new StoragePeriphsStructSetting(), parentContext, mcu);
        // Children keep the iteration order of pSettings. Only the storable ones are added to
        // storage, in that same order.
        settings.putAll(pSettings);
        CopyOnWriteArrayList<AStoragePeriphsSetting> storageSettings = ((StoragePeriphsStructSetting) storageSetting).getSettings();
        settings.values().stream().filter(x -> x.isStorable()).forEachOrdered(x -> storageSettings.add(x.getStorageSetting()));
    }

    /**
     * Constructor of struct
     *
     * @param id
     *            Config ID
     * @param name
     *            Name of structure
     * @param setting
     *            Model part - abstract model of Config
     * @param parentContext
     *            configuration context of ancestor settings
     * @param mcu
     *            mcu API descriptor
     */
    protected StructConfig(final String id, final String name, final ISetting setting, final ChildContext parentContext, final ICommonMcu mcu) {
        super(id, name, setting, new StoragePeriphsStructSetting(), parentContext, mcu);
        // Children are created in the order of the struct setting's map and keyed by the child
        // setting id, not by the derived config id.
        for (final ISetting child : ((StructSetting) setting).getSettings().values()) {
            final String childId = createChildId(child.getId());
            // Children are created through the root's factory, so every nesting level uses the
            // same factory.
            final ISettingConfig settingConfig = this.childContext.getRoot().getConfigFactory().createSettingConfig(childId, child.getId(), child,
                    this.childContext, mcu);
            this.settings.put(child.getId(), settingConfig);
            if (settingConfig.isStorable()) {
                getStorageSetting().getSettings().add(settingConfig.getStorageSetting());
            }
        }
        // This only records the default selection. Its values reach the children later, in
        // delayedInitAfterCreation.
        final IQuickSelection defaultQS = QuickSelectionHelper.getDefaultQuickSelection(this);
        if (defaultQS != null) {
            setQuickSelection(defaultQS);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void delayedInitAfterCreation() {
        // Children finish their own initialization first. Applying the quick selection afterwards
        // deinitializes and reinitializes them.
        for (ISettingConfig subsetting : this.settings.values()) {
            subsetting.delayedInitAfterCreation();
        }
        IQuickSelection currentQuickSelection = getQuickSelection();
        if (currentQuickSelection != null) {
            applySelectedQuickSelection();
        }
    }

    /**
     * Unlike the constructors, this puts every child's storage in the list, storable or not, and
     * replaces the previous list object.
     */
    private void updateStorageSettings() {
        CopyOnWriteArrayList<AStoragePeriphsSetting> storages = new CopyOnWriteArrayList<>();
        getChildren().forEach(sc -> storages.add(sc.getStorageSetting()));
        getStorageSetting().setSettings(storages);
    }

    /** {@inheritDoc} */
    @Override
    public void applyOther(final ISettingConfig config) {
        applyOtherInternal(config, false);
    }

    private void applyOtherInternal(final ISettingConfig config, final boolean checkSynchronization) {
        if (!(config instanceof StructConfig struct)) {
            throw new IllegalArgumentException(
                    String.format("Unexpected setting type with id %1s - expected %2s", config.getId(), StructConfig.class.getName()));
        }
        final Iterator<Map.Entry<String, ISettingConfig>> theirIt = struct.settings.entrySet().iterator();

        // Children are paired by position, not by key, so both structs must list the same keys in
        // the same order. Only the count is checked.
        if (this.settings.size() != struct.settings.size()) {
            throw new IllegalArgumentException(String.format("Bad setting size with id %1s", config.getId()));
        }
        final Iterator<Map.Entry<String, ISettingConfig>> ourIt = this.settings.entrySet().iterator();

        while (ourIt.hasNext() && theirIt.hasNext()) {
            ISettingConfig value = theirIt.next().getValue();
            ISettingConfig ourItValue = ourIt.next().getValue();
            assert value != null;

            // A plain apply copies every child. A synchronized apply only touches children with
            // synchronization enabled.
            if (!checkSynchronization) {
                ourItValue.applyOther(value);
            } else if (ourItValue.isSynchronizationEnabled()) {
                ourItValue.applySynchronizedSetting(value);
            }
        }

        updateStorageAvailability();

        // apply quick selection from struct
        final IQuickSelection structQuickSelection = struct.getQuickSelection();
        // The selection is looked up by id in this struct's own model rather than taking the other
        // struct's object. It is set even when null, which clears the current selection.
        final IQuickSelection quickSelectionToSet = structQuickSelection == null ? null
                : getModelData().getQuickSelection(structQuickSelection.getId());

        setQuickSelection(quickSelectionToSet);
    }

    /**
     * Applies the given struct setting to this one, so it has the same quick selection.
     *
     * @param config
     *            to apply on this
     */
    @Override
    public void applySynchronizedSetting(final ISettingConfig config) {
        applyOtherInternal(config, true);
    }

    /**
     * Sets the quick selection of this struct or its sub-settings, depending on whether the QS of this struct is set explicitly.
     *
     * @param quickSelectionLoc
     *            to set (it is selected if it contains this struct configuration, otherwise the default QS is selected). The list of QS is
     *            not traversed for that purpose!
     * @param relativeTo
     *            relative to which is computed the quick selection id
     */
    @Override
    public void applyQuickSelection(final @Nullable IQuickSelection quickSelectionLoc, final IChild relativeTo) {
        // When the selection is applied from a resource, neither this struct nor its children are
        // changed further here.
        if (!applyQuickSelectionFromResource(quickSelectionLoc, relativeTo)) {
            final StructSetting structSetting = getModelData();
            if (structSetting.hasQuickSelections()) {
                IQuickSetting quickSetting = QuickSelectionHelper.getQuickSelection(quickSelectionLoc, this, relativeTo);
                if (quickSetting != null) {
                    setQuickSelection(structSetting.getQuickSelection(UtilsText.safeString(quickSetting.getValue())));
                } else {
                    // the QS is not available for this struct => set default QS
                    setQuickSelection(QuickSelectionHelper.getDefaultQuickSelection(this));
                }
                // In verification mode, entries nested under this struct's id are reported as
                // ignored, because the struct's own selection wins. For id "x", the prefix "x."
                // matches "x.y" but not "xy".
                if (SWToolsProperties.isVerificationOn() && quickSelectionLoc != null) {
                    final String message = "[DATA] The quick setting %s cannot be applied as the struct setting %s contains nested quick selections";
                    String quickSelectionId = new StringBuilder(String.valueOf(QuickSelectionHelper.getQuickSelectionId(this, relativeTo))).append(".").toString();
                    quickSelectionLoc.getSettings().stream().filter(qs -> qs.getId().startsWith(quickSelectionId)).forEach(qs -> LOGGER.warning(String.format(message, qs.getId(), getId())));
                }
            }
            // struct quick setting cannot be selected in the member settings
            final IQuickSelection quickSelectionToApply = structSetting.hasQuickSelections() ? this.quickSelection : quickSelectionLoc;
            final IChild relativeToToApply = structSetting.hasQuickSelections() ? this : relativeTo;

            getChildren().forEach(x -> x.applyQuickSelection(quickSelectionToApply, relativeToToApply));
        }
    }

    /** {@inheritDoc} */
    @Override
    public void applySelectedQuickSelection() {
        Profiler profiler = Profiler.getInstance(getProfilerProductId());
        // The label is built only while profiling is enabled, so no string is created otherwise.
        BigInteger index = profiler.start(StructConfig.class, !profiler.isEnabled() ? "" : new StringBuilder("Apply quick selection on setting ").append(getId()).toString());

        // All children are deinitialized before any of them gets the selection. Every child is
        // reinitialized afterwards, even when no selection is set.
        if (this.quickSelection != null) {
            // deinitialize all first
            getChildren().forEach(x -> x.deInitialize());
            // apply qs -> is set to the settings if applicable (i.e. if this qs contains their configuration), otherwise it is not applied
            getChildren().forEach(x -> x.applyQuickSelection(this.quickSelection, this));
        }
        // initialize again
        getChildren().forEach(x -> x.initValue());

        profiler.stop(index, StructConfig.class, null);
    }

    /**
     * Constructor of struct from storaged data
     *
     * @param id
     *            Config ID
     * @param setting
     *            Model part - abstract model of Config
     * @param parentContext
     *            configuration context of ancestor settings
     * @param storagePeriphsStructSetting
     *            Struct setting representing data which should be used for value restore
     * @param mcu
     *            mcu API descriptor
     */
    protected StructConfig(final String id, final ISetting setting, final ChildContext parentContext,
            final StoragePeriphsStructSetting storagePeriphsStructSetting, final ICommonMcu mcu)
    {
        super(id, storagePeriphsStructSetting.getName(), setting, storagePeriphsStructSetting, parentContext, mcu);

        // Stored children are indexed by name. With duplicate names, the last one wins.
        Map<String, @Nullable AStoragePeriphsSetting> storageSettings = new HashMap<>();
        storagePeriphsStructSetting.getSettings().forEach(x -> storageSettings.put(x.getName(), x));
        for (final ISetting child : ((StructSetting) setting).getSettings().values()) {
            final String settingName = child.getId();
            AStoragePeriphsSetting storageChildSetting = storageSettings.get(settingName);
            // Matched entries are removed, so that whatever remains had no counterpart in the
            // model.
            storageSettings.remove(settingName);

            final String childId = createChildId(settingName);
            ISettingConfig settingConfig;
            // A child that is absent from storage is built with default content.
            if (storageChildSetting != null) {
                settingConfig = this.childContext.getRoot().getConfigFactory().createSettingConfig(childId, child, this.childContext,
                        storageChildSetting, mcu);
            } else {
                settingConfig = this.childContext.getRoot().getConfigFactory().createSettingConfig(childId, settingName,
                        child, this.childContext, mcu);
            }
            this.settings.put(settingName, settingConfig);
        }

        // Leftover stored entries are dropped with a warning, not kept.
        if (!storageSettings.isEmpty()) {
            LOGGER.warning(String.format("[TOOL] The following settings: '%s' of the struct setting with id: '%s' could not be restored", storageSettings.keySet(), setting.getId()));
        }
        // This replaces the loaded child list with the storage of the created children, so dropped
        // entries are not written back.
        updateStorageSettings();
        String storageQuickSelection = storagePeriphsStructSetting.getQuickSelection();
        if (storageQuickSelection != null) {
            // The stored id is only resolved and recorded here. Applying it to the children
            // happens in delayedInitAfterCreation.
            setQuickSelection(getModelData().getQuickSelection(storageQuickSelection));
        }

    }

    /** {@inheritDoc} */
    @Override
    public StoragePeriphsStructSetting getStorageSetting() {
        return (StoragePeriphsStructSetting) storageSetting;
    }

    /**
     * Sets selected quick selection (or null if default setting shall be selected). Also sets quick selection in value holder.
     *
     * @param quickSelection
     *            to set
     */
    @Override
    public void setQuickSelection(final @Nullable IQuickSelection quickSelection) {
        this.quickSelection = quickSelection;
        // The storage mirrors the selection id so it is saved. A null selection stores null.
        getStorageSetting().setQuickSelection(quickSelection != null ? quickSelection.getId() : null);
    }

    /**
     * Returns selected quick selection (or null if default setting shall be selected)
     *
     * @return selected quick selection
     */
    @Override
    public @Nullable IQuickSelection getQuickSelection() {
        return this.quickSelection;
    }

    /**
     * Returns this struct config as its value, cached
     *
     * @return this struct config
     */
    @Override
    public StructConfig getValue() {
        // The cache key is the id plus "*value", for example "uart*value" for id "uart".
        return CacheHelper.getValueCaching(this, this.getId() + "*value", () -> this);
    }

    /**
     * Gets the setting with id {@code name}.
     *
     * @param childName
     *            id of child
     *
     * @return child with {@code name} id if exists, null otherwise
     */
    @Override
    public @Nullable IChild getChild(final String childName) {
        return this.settings.get(childName);
    }

    /**
     * Returns unmodifiable map of the sub-settings by their ids
     *
     * @return sub-settings of the structure
     */
    public Map<String, ISettingConfig> getSettings() {
        return CollectionsUtils.unmodifiableMap(this.settings);
    }

    /** {@inheritDoc} */
    @Override
    public @NonNull StructSetting getModelData() {
        return (StructSetting) super.getModelData();
    }

    /** {@inheritDoc} */
    @Override
    public List<ISettingConfig> getChildren() {
        // An empty cached list means "not built yet", so a struct without children rebuilds it on
        // every call. The list is a snapshot, and dispose resets it.
        List<ISettingConfig> settingsListLoc = this.settingsList;
        if (settingsListLoc.isEmpty()) {
            settingsListLoc = CollectionsUtils.unmodifiableList(new ArrayList<>(this.settings.values()));
            this.settingsList = settingsListLoc;
        }
        return settingsListLoc;
    }

    /** {@inheritDoc} */
    @Override
    public @NonNull String getTypeName() {
        return "struct";
    }

    /**
     * Return quick selection group with available quick selections for this setting
     *
     * @return quick selection group, i.e. the struct setting model
     */
    @Override
    public IQuickSelectionGroup getQuickSelectionGroup() {
        return getModelData();
    }

    /**
     * Set default value to all children of this structure.
     */
    @Override
    public void setDefaultValue() {
        for (final ISettingConfig child : getChildren()) {
            child.setDefaultValue();
        }
    }

    /**
     * Gives all children memory to GC, keeping this context
     */
    @Override
    public void dispose() {
        // Children are disposed before the map is cleared. The cache is reset so getChildren does
        // not hand out disposed configs.
        for (Map.Entry<String, ISettingConfig> entry : this.settings.entrySet()) {
            entry.getValue().dispose();
        }
        this.settings.clear();
        this.settingsList = Collections.emptyList();
        super.dispose();
    }

    @Override
    public StringBuilder dump(final StringBuilder builder, final DumpFormatOptions options) {
        return DumpHelper.dump(builder, options, this);
    }
}

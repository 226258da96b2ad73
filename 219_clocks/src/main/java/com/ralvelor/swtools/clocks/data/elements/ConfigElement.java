/*
 * Keeps a set of selectable items, keyed by item id, where each item assigns values to register
 * bit fields, and stores the chosen item id through a global or local setting. getBitFieldsToWrite
 * turns an item's assignments into setting values to write. createCurrentValue goes the other way:
 * it reads current or reset bit-field values from the configuration and picks the first item, in
 * the iteration order of the items map, whose assignments all match. The constructor registers the
 * element with its parent and builds its setting, optional enable setting and availability
 * expression. The set of shared settings is computed lazily on the first isSharingRegisters call
 * and then cached.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.GlobalConfigElementSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.LocalConfigElementSetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.expression.IRegistersContext;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Configuration element whose selectable items assign values to register bit fields.
 */
public class ConfigElement implements IConfigElement {    
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(ConfigElement.class); 
    @NonNull
    private String id;
    @NonNull
    private String name;
    @NonNull
    private String description;
    /**
     * Keyed by item id; getActiveItem looks up the active item by the stored setting value, so
     * keys must equal the values that setting holds.
     */
    @NonNull
    protected Map<@NonNull String, @NonNull IConfigElementItem> items;
    @NonNull
    protected String defaultItem;
    @NonNull
    private ISetting setting;
    @NonNull
    protected final PowerModeSpecificElement powerModeSpecific;
    /**
     * Each constraint belongs to one item, matched by an element id of the form
     * "elementId.itemId".
     */
    @NonNull
    private List<@NonNull Constraint> constraints;
    /**
     * Null when no enable/disable conditions were given, in which case isEnabled always returns
     * true.
     */
    @Nullable
    private EnableSetting enableSetting;
    /**
     * Null means not yet computed; isSharingRegisters creates and fills it once, and it is not
     * recomputed afterwards.
     */
    @Nullable
    private Set<@NonNull ISetting> sharedList;
    @NonNull
    private Expression availability;
    private boolean hidden;    
    private boolean componentOnly;
    private boolean readOnly;
    @Nullable
    private IConfigElement parent;
    /**
     * Filled by child constructors, which call addChild on their parent.
     */
    @NonNull
    private List<@NonNull IConfigElement> children = new ArrayList<>();
    @Nullable
    private String moduleRef;
        
    /**
     * Creates instance of this element.
     * @param id unique identifier of this element
     * @param name user-friendly name of this element
     * @param description user-friendly description of this element
     * @param items possible values of this element
     * @param defaultItem id of default value of this element form {@code items}
     * @param global {@code true} if this is global element, {@code false} otherwise
     * @param constraints constraints that can apply to this element
     * @param enableDisableConditions enable/disable settings of this element - list of conditions for enabling/disabling this setting that can apply
     * @param availability  conditions for setting availability
     * @param hidden Indicates if the setting should be hidden.
     * @param powerModeSpecific {@code true} if the element has power mode specific settings, {@code false} otherwise 
     * @param context Context for the {@code availability} expression
     * @param parent parent config element if exist, {@code null} otherwise
     * @param componentOnly {@code true} if the element is shown only in the components mode, {@code false} otherwise
     * @param moduleRef name of the module which corresponds with the element
     * @param readOnly {@code true} if all settings of the element is read-only
     */
    public ConfigElement(@NonNull String id, @NonNull String name, @NonNull String description,
            @NonNull Map<@NonNull String, @NonNull IConfigElementItem> items, @NonNull String defaultItem, boolean global,
            @NonNull List<@NonNull Constraint> constraints, @NonNull List<@NonNull EnableDisableCondition> enableDisableConditions,
            @NonNull String availability, boolean hidden, boolean powerModeSpecific, @NonNull IRegistersContext context,
            @Nullable IConfigElement parent, boolean componentOnly, @Nullable String moduleRef, boolean readOnly) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.items = items;
        this.defaultItem = defaultItem;
        this.componentOnly = componentOnly;
        this.parent = parent;
        this.readOnly = readOnly;
        // Registering here means the parent's getChildren includes this element as soon as
        // construction starts.
        if (parent != null) {
            parent.addChild(this);
        }
        if (global) {
           this.setting = new GlobalConfigElementSetting(this);
        } else {
           this.setting = new LocalConfigElementSetting(this);
        }
        // The supplier creates a fresh setting of the same kind, global or local, as the main
        // setting, one for each power mode requested later.
        this.powerModeSpecific = new PowerModeSpecificElement(() -> global ? new GlobalConfigElementSetting(this)
                                                                           : new LocalConfigElementSetting(this),
                                                              Collections::emptyList);
        // Copied so that later changes to the caller's list do not alter this element's
        // constraints.
        this.constraints = new ArrayList<>(constraints);
        // An enable setting exists only when there are conditions to evaluate.
        if (!enableDisableConditions.isEmpty()) {
            this.enableSetting = new EnableSetting(id, this, enableDisableConditions);
        }  
        // Parsed once here, and resolved against the configuration on each isAvailable call.
        this.availability = Expression.create(availability, context);
        this.hidden = hidden;
        // Must run after powerModeSpecific is assigned, because setPowerModeSpecific delegates to
        // it.
        setPowerModeSpecific(powerModeSpecific);
        this.moduleRef = moduleRef;
    }

    @Override
    public @NonNull String getID() {
        return id;
    }

    @Override
    public @NonNull String getName() {
        return name;
    }

    @Override
    public @NonNull String getDescription() {
        return description;
    }

    @Override
    public @NonNull Collection<@NonNull IConfigElementItem> getItems() {
        return items.values();
    }

    @Override
    public boolean isWritable() {
        // True as soon as any item uses at least one bit field; an element with no items, or only
        // items without bit fields, is not writable.
        for (IConfigElementItem item : items.values()) {
            if (!item.getUsedBitFields().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public @NonNull String getDefaultItem() {
        return defaultItem;
    }

    @Override
    public IConfigElementItem getActiveItem(IClocksConfig config) {
        // Returns null when the stored value names no item in the map.
        return items.get((config.getSettingsConfig().getSettingValue(getSetting())).getValue());
    }

    @Override
    public @NonNull Collection<@NonNull String> getItemNames() {
        return items.keySet();
    }

    @Override
    public @NonNull ISetting getSetting() {
        return setting;
    }

    @Override
    public @NonNull List<@NonNull Constraint> getElementConstraints(@NonNull IClocksConfig clocksConfig) {
        IConfigElementItem activeItem = getActiveItem(clocksConfig);
        if (activeItem != null) {
            return getConstraintsOf(activeItem.getID());
        }
        return Collections.emptyList();
    }

    @Override
    public @NonNull List<@NonNull Constraint> getConstraintsOf(@NonNull String itemId) {
        // For example, element id "clk" and item "fast" select only constraints whose element id
        // is "clk.fast".
        return constraints.stream().filter(x -> x.getElementID().equals(id + "." + itemId)).collect(CollectorsUtils.toList());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [id=" + id + "]";
    }
    
    @Override
    public boolean isEnabled(@NonNull IClocksConfig config) {
        EnableSetting locEnableSetting = getEnableSetting();
        if (locEnableSetting != null) {
            // The enable setting's stored value is refreshed from the current configuration before
            // it is evaluated, so this check writes to the settings configuration as a side
            // effect.
            config.getSettingsConfig().setSettingValue(locEnableSetting, (locEnableSetting.createCurrentValue(config)));            
            return locEnableSetting.isEnabled(config);
        }
        return true;
    }

    @Override
    public @NonNull Collection<@NonNull String> getAllControledSettings(@NonNull IMcu mcu) {
        Set<@NonNull String> bitFieldIds = new HashSet<>();
        Set<@NonNull String> bitFieldSettings = new HashSet<>();
        // Sets collapse bit fields used by several items, so each bit field's setting is added at
        // most once.
        getItems().forEach(x -> bitFieldIds.addAll(x.getUsedBitFields()));
        bitFieldIds.forEach(x -> SettingProvider.addBitFieldSetting(bitFieldSettings, x, mcu));
        return bitFieldSettings;
    }

    @Override
    public @NonNull Map<@NonNull ISetting, @NonNull SettingValue> getBitFieldsToWrite(@NonNull String item,
            @NonNull IClocksConfig config) {
        @NonNull Map<@NonNull ISetting, @NonNull SettingValue> bitFieldSettings = new HashMap<>();
        // An unknown item id yields an empty map.
        if (items.containsKey(item)) {
            IConfigElementItem configElementItem = Objects.requireNonNull(items.get(item));
            Set<Map.Entry<@NonNull String, @NonNull Long>> assignEntries = configElementItem.getBitFieldsToAssignForConfig(config).entrySet();
           
            for (Map.Entry<@NonNull String, @NonNull Long> assignEntry : assignEntries) { 
               // Bit fields without a matching setting are skipped, and so are values the setting
               // cannot parse. For example, an assignment of 3 to a bit field maps that bit
               // field's setting to its parsed value of 3.
               ISetting bitFieldSetting = SettingProvider.getBitFieldSetting(assignEntry.getKey(), config.getMcu());
               if (bitFieldSetting != null) {
                   SettingValue settingValue = bitFieldSetting.parseValue(assignEntry.getValue(), config);
                   if (settingValue == null) {
                       continue;
                   }
                   bitFieldSettings.put(bitFieldSetting, settingValue);                   
               }
            }
            return bitFieldSettings;
        }
        return bitFieldSettings;
    }

    /**
     * This methods looks for settings that conflicts with this Element during calculation.
     * @param config Application configuration.
     */
    private void findSharedSettings(@NonNull IClocksConfig config) { 
        // Works on a local copy of the field; it fills nothing unless isSharingRegisters has
        // already created the set.
        Set<@NonNull ISetting> shared = sharedList;
        if (shared == null) { //Not initialized, nothing to fill
            return;
        }
        // Setting ids used by several items are gathered once.
        Collection<@NonNull String> settingList = new HashSet<>();
        for (IConfigElementItem item : getItems()) {
            settingList.addAll(item.getUsedSettings());
        }
       
        for (String settingName : settingList) {
            ISetting settingFound = config.getMcu().getSettings().findSettingWithId(settingName);
            if (settingFound != null) {
                IElement elem = settingFound.getElement();
                // A found setting is added when its element is a config element with at least one
                // item that uses no bit fields. Adding it again for further such items leaves the
                // set unchanged.
                if (elem instanceof IConfigElement) {
                    Collection<@NonNull IConfigElementItem> itemsList = ((IConfigElement)elem).getItems();
                    if (itemsList != null) {
                        for (IConfigElementItem item : itemsList) {                            
                            if(item.getUsedBitFields().isEmpty()) {
                                shared.add(settingFound);
                            }
                        }
                    }
                }
            } 
        }  
    }
    
    @Override
    public boolean isSharingRegisters(@NonNull IClocksConfig config) {
        // The empty set has to exist before findSharedSettings runs, because that method returns
        // early when the field is null.
        if (sharedList == null) { //If null then was not yet initialized
            sharedList = new HashSet<>();
            findSharedSettings(config);
        }
        
        Set<@NonNull ISetting> locList = sharedList;
        // The result is true when at least one shared setting was found. Since it is computed
        // once, later configuration changes do not alter it.
        if (locList != null && locList.isEmpty()) { //If list is initialized and found empty, then works as boolean
            return false;
        }
        //otherwise should check settings in list
        return true;
    }

    @Override
    public @NonNull SettingValue createCurrentValue(@NonNull IClocksConfig config) {
        // Elements whose items touch no bit fields cannot be derived from registers, so the stored
        // value is kept.
        if (!isWritable()) {
            return config.getSettingsConfig().getSettingValue(setting);
        }
        
        boolean emptyAssignsPresent = false;
        for (IConfigElementItem item : getItems()) {
            Map<@NonNull String, @NonNull Long> bitFieldsToAssign = item.getBitFieldsToAssignForConfig(config);
            boolean matches = true;
           
            // An item with no assignments is never returned, even if no other item matches.
            if(bitFieldsToAssign.isEmpty()) {
                // An item with no assignments is never returned; if no other item matches,
                // the stored value is the result.
                emptyAssignsPresent = true;
                continue;
            }
            
            // Every assignment of the item must match; the first mismatch rejects the item.
            for (Map.Entry<@NonNull String, Long> assignEntry : bitFieldsToAssign.entrySet()) {
                BitFieldElement bitField = ClocksBitFieldProvider.getBitFieldById(assignEntry.getKey(),
                        config.getMcu().getBitFieldsCache());
                Long value = assignEntry.getValue();
                // An unresolvable bit field or value is logged and skipped rather than counted as
                // a mismatch, so an item whose assignments are all unresolvable matches.
                if (bitField == null || value == null) {
                    LOGGER.severe(() -> "Failed to assign bit field: " + assignEntry.getKey() + " in config element: " + id);
                    continue;
                }

                // Falls back to the bit field's reset value when it has no current value, and
                // yields null when neither is available; null leaves both flags false, so the item
                // is rejected.
                IRegBitFieldValueAPI bfValue = ClocksBitFieldProvider.getBitFieldValueOrResetValueNullable(bitField, config);               

                long assignValue = value.longValue();
                boolean isAssigned = false;
                boolean isMasked = false;
                if (bfValue != null) {
                     /* item with added mask value is also candidate */
                    Long maskedValue = item.getMaskedValue(assignEntry.getKey(), bfValue.getValue(), config);
                    // The masked match holds when the item's masked value for the current
                    // bit-field value equals that value. For example, with an assignment of 2 and
                    // a current value of 3, the item still matches if its masked value for 3 is 3.
                    isMasked = maskedValue != null && maskedValue.longValue() == bfValue.getValue();
                    isAssigned = bfValue.getValue() == assignValue;
                }
                
                if (!isAssigned && !isMasked) {
                    matches = false;
                    break;
                }            
            }
            // The first fully matching item wins, so when several items match, map iteration order
            // decides.
            if (matches) {
                return new SettingValue(item.getID(), item.getName());
            }
        }
        // When nothing matches, the stored value is kept if some item had no assignments;
        // otherwise the result is N_A.
        return emptyAssignsPresent ? config.getSettingsConfig().getSettingValue(setting) : SettingValue.N_A;
    }

    @Override
    public @Nullable EnableSetting getEnableSetting() {
        return enableSetting;
    }

    @Override
    public @NonNull Collection<@NonNull String> getDependencies(@NonNull IMcu mcu) {
        Collection<@NonNull String> dependencies = new HashSet<>();
        items.values().forEach(x -> dependencies.addAll(x.getDependencies(mcu)));
        return dependencies;
    }

    @Override
    public @NonNull Collection<@NonNull String> getItemsBitFields() {
        Set<@NonNull String> bitFields = new HashSet<>();
        getItems().forEach(x -> bitFields.addAll(x.getUsedBitFields()));
        return bitFields;
    }
    
    @Override
    public @NonNull List<@NonNull ISetting> getSharedList() {
        // Returns a copy, which is empty before isSharingRegisters has run.
        return new ArrayList<>(CollectionsUtils.safeCollection(sharedList));
    }

    @Override
    public @NonNull Map<@NonNull String, @NonNull ISetting> createPowerModeSpecificSettings(@NonNull List<@NonNull PowerMode> powerModes) {
        return powerModeSpecific.createPowerModeSpecificSettings(powerModes);
    }

    @Override
    public void setPowerModeSpecific(boolean isPowerModeSpecific) {
        powerModeSpecific.setPowerModeSpecific(isPowerModeSpecific);
    }
    
    @Override
    public boolean isPowerModeSpecific() {
        return powerModeSpecific.isPowerModeSpecific();
    }

    @Override
    public boolean isAvailable(@NonNull IClocksConfig config) {
        // The availability expression is evaluated against the given configuration on every call.
        return availability.resolve(config).getBoolean();
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public @NonNull List<@NonNull ISetting> getPowerModeSpecificSettings() {
        return powerModeSpecific.getPowerModeSpecificSettings();
    }

    @Override
    public @Nullable IConfigElement getParent() {
        return parent;
    }

    @Override
    public @NonNull List<@NonNull IConfigElement> getChildren() {
        return children;
    }

    @Override
    public void addChild(@NonNull IConfigElement child) {
        children.add(child);        
    }
    
    @Override
    public boolean isComponentOnly() {
        return componentOnly;
    }
    
    @Override
    public @NonNull Collection<@NonNull String> getItemsMaskedBitFields() {
        // Collects distinct bit field ids from the masked assignments of all items.
        return items.values().stream()
                .map(IConfigElementItem::getMaskedAssigns)
                .flatMap(Collection::stream)
                .map(BitFieldAssign::getBitFieldID)
                .collect(Collectors.toSet());
    }

    @Override
    public @Nullable String getModuleRef() {
        return moduleRef;
    }

    @Override
    public void setModuleRef(@Nullable String moduleRef) {
        this.moduleRef = moduleRef;
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    
}

/*
 * Keeps a boolean "selected" flag for each item of a set setting and mirrors the selected item ids
 * into a set storage object. One constructor starts with every item unselected, and the other
 * reads the flags from an existing storage selection. applyOther, applyQuickSelection and
 * SetPresence.setValue change the flags, and each of them rewrites the storage selection through
 * updateStorage. Each inner SetPresence gets its own child and expression contexts, and it
 * combines the enclosing config's availability and enablement with the item's own conditions.
 */
package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.periphs.model.data.Level;
import com.ralvelor.swtools.periphs.model.data.QuickSelection;
import com.ralvelor.swtools.periphs.model.data.QuickSetting;
import com.ralvelor.swtools.periphs.model.data.SettingUtils;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.periphs.model.data.setting.IBaseModel;
import com.ralvelor.swtools.periphs.model.data.setting.ISetting;
import com.ralvelor.swtools.periphs.model.data.setting.SetSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsSetSetting;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instance for configuration of a setting
 */
public class SetConfig extends ASettingConfig implements IChildProvidable {
    
    /**
     * Keyed by the bare model item id, not the composite id from SetPresence.getId. Only the
     * constructors fill it, so getChildren logs and skips any model item that has no entry here.
     */
    @NonNull
    private final Map<@NonNull String, @NonNull SetPresence> values = new HashMap<>();
    
    /**
     * Every item starts unselected, so the updateStorage call leaves the fresh storage with the
     * setting id as its name and an empty selection.
     */
    protected SetConfig(@NonNull String id, @NonNull String name, @NonNull ISetting setting, @NonNull ChildContext parentContext, @NonNull IMcu mcu) {
        super(id, name, setting, new StoragePeriphsSetSetting(), parentContext, mcu);
        
        for (SetSetting.Item item : getModelData().getItems()) {
            // SetPresence's constructor calls childContext.createForChild, so the super call must
            // already have set childContext.
            values.put(item.getId(), new SetPresence(item, false));
        }
        updateStorage();
    }
    
    /**
     * An item is selected only if its id appears in the stored selection. Stored ids that match no
     * model item are ignored here, and storage is not rewritten, so they stay stored until the
     * next updateStorage.
     */
    protected SetConfig(@NonNull String id, @NonNull ISetting setting, @NonNull ChildContext parentContext, @NonNull StoragePeriphsSetSetting storageSetting,
                        @NonNull IMcu mcu) {
        super(id, storageSetting.getName(), setting, storageSetting, parentContext, mcu);
        
        // Done before the loop, so each SetPresence creates its child context from a context whose
        // current element is this config. The default constructor has no such call.
        this.childContext.setCurrent(this);
        
        for (SetSetting.Item item : getModelData().getItems()) {
            boolean itemValue = storageSetting.getSelected().contains(item.getId());
            values.put(item.getId(), new SetPresence(item, itemValue));
        }
    }
    
    /**
     * Rebuilds the selection from scratch, in model item order, listing only selected items. For
     * example, items A, B and C with B and C selected give the list [B, C]. The storage name is
     * set to the model setting id, not to this config's name.
     */
    void updateStorage() {
        storageSetting.setName(setting.getId());
        getStorageSetting().getSelected().clear();
        for (SetPresence itemPresence : getChildren()) {
            if (itemPresence.getBoolValue()) {
                getStorageSetting().getSelected().add(itemPresence.getItem().getId());
            }
        }
    }
    
    /**
     * Matches items by item id. An item that is missing from the other config becomes unselected,
     * and items that only the other config has are dropped. Each setValue already rewrites
     * storage, and the final call also covers a set with no items.
     */
    @Override
    public void applyOther(@NonNull ISettingConfig config) {
        if (!(config instanceof SetConfig)) {
            // FIXME Musi nastat exception? Odchytava to logika/metoda nejak??
            throw new IllegalArgumentException(String.format("Unexpected setting type with id %1s - expected %2s", config.getId(),
                    SetConfig.class.getName()));
        }
        SetConfig set = (SetConfig) config;
        for (SetSetting.Item item : getModelData().getItems()) {
            // The id is resolved relative to the other config, which is why the bare item id is
            // passed rather than a composite id.
            SetPresence itemConfig = (SetPresence) set.getChildById(item.getId());
            boolean itemValue = itemConfig == null ? false : itemConfig.getBoolValue();
            SetPresence setPresence = values.get(item.getId());
            if (setPresence == null) {
                LOGGER.severe(String.format("SetPresence of item: %1s of setting: %2s does not exist", item.getId(), setting.getId()));
                continue;
            }
            setPresence.setValue(itemValue);
        }
        updateStorage();
    }
    
    /**
     * If the resource-based path handles the selection, it is used alone. Otherwise each item
     * reads the quick setting whose key joins this config's quick-selection id with the item id.
     */
    @Override
    public void applyQuickSelection(@NonNull QuickSelection quickSelection) {
        if (applyQuickSelectionFromResource(quickSelection)) {
            return;
        }
        
        String quickSelId = QuickSelectionHelper.getQuickSelectionId(this);
        for (SetSetting.Item item : getModelData().getItems()) {
            String itemQuickSelId = SettingUtils.buildId(quickSelId, item.getId());
            QuickSetting setToUse = quickSelection.getSetting(itemQuickSelId);
            String itemQuickSel = (setToUse == null) ? null : setToUse.getValue();
            // A missing setting or value means false. Boolean.parseBoolean turns only "true", in
            // any letter case, into true, so "TRUE" gives true and "yes" gives false.
            boolean itemValue =  (itemQuickSel == null) ? false : (Boolean.parseBoolean(itemQuickSel));
            
            SetPresence setPresence = values.get(item.getId());
            if (setPresence == null) {
                LOGGER.severe(String.format("SetPresence of item: %1s of setting: %2s does not exist", item.getId(), setting.getId()));
                continue;
            }
            
            setPresence.setValue(itemValue);
        }
        updateStorage();
    }
    
    @Override
    @NonNull
    public StoragePeriphsSetSetting getStorageSetting() {
        // Both constructors pass a StoragePeriphsSetSetting to super, which is what this cast
        // relies on.
        return (StoragePeriphsSetSetting) storageSetting;
    }
    
    @Override
    @NonNull
    public SetSetting getModelData() {
        return (SetSetting) super.getModelData();
    }
    
    /**
     * Returns this object.
     */
    @Override
    @NonNull
    public Object getValue() {
        // The set has no scalar value of its own; its state is held by its children.
        return this;
    }
    
    /**
     * Returns child of the setting
     * 
     * @param childId
     * @return child with the specified {@code childId} or {@code null} if there is no such child
     */
    @Override
    @Nullable
    public IChild getChildById(@NonNull String childId) {
        return ChildProviderHelper.getChildRelative(this, childId);
    }
    
    @Override
    @Nullable
    public IChild getChild(@NonNull String childName) {
        // Looks up by the bare item id, the same key that getName returns.
        return values.get(childName);
    }
    
    /**
     * Gets children of the {@code SetConfig}
     * 
     * @return list of {@link IChild} instances which represents children
     */
    @Override
    @NonNull
    public List<@NonNull SetPresence> getChildren() {
        // Walks the model items rather than the HashMap, so the result keeps the model's item
        // order.
        List<@NonNull SetPresence> result = new ArrayList<>();
        for (SetSetting.Item item : getModelData().getItems()) {
            SetPresence settingConfig = values.get(item.getId());
            if (settingConfig == null) {
                ComponentConfig cc = childContext.getComponentConfig();
                // An empty component id is used in the log message when no component config is
                // known.
                String componentId = (cc != null) ? cc.getId() : "";
                LOGGER.severe(MessageFormat.format(
                        "Configuration not found for an item with ID {0} referenced in set setting with ID {1} of component with ID {2}",
                        item.getId(), id, componentId));
                continue;
            }
            
            result.add(settingConfig);
        }
        return result;
    }
    
    @Override
    @NonNull
    public String getTypeName() {
        return "set";
    }
    
    // **********************************************************************************************
    /**
     * Instance of set setting's item configuration
     */
    public class SetPresence implements IChild {
        
        @NonNull
        final SetSetting.Item item;
        boolean value;
        @NonNull
        private final ExpressionContext exprContext;
        @NonNull
        private final ChildContext itemContext;
        
        protected SetPresence(SetSetting.@NonNull Item item, boolean value) {
            this.item = item;
            this.value = value;
            // TODO je toto spravny "parent context" - asi ano, ale...?
            this.itemContext = childContext.createForChild(this);
            // The item's availability, enablement and option expressions are all evaluated against
            // this context, which is built on the item's own child context.
            exprContext = new ExpressionContext(itemContext, SetConfig.this.mcu);
        }
        
        public SetSetting.@NonNull Item getItem() {
            return item;
        }
        
        public void setValue(boolean value) {
            this.value = value;
            // Writes through to storage at once, so storage never lags behind a single flag
            // change.
            updateStorage();
        }
        
        /**
         * @see com.ralvelor.swtools.periphs.model.config.IChild#getValue()
         */
        @Override
        @NonNull
        public Object getValue() {
            return value;
        }
        
        public boolean getBoolValue() {
            return value;
        }
        
        /**
         * @see com.ralvelor.swtools.periphs.model.config.IChild#isAvailable()
         */
        @Override
        public boolean isAvailable() {
            // The enclosing set is checked first, so the item's expression is evaluated only when
            // the set itself is available.
            if (SetConfig.this.isAvailable()) {
                // && available (item)
                if (item.isAvailable(exprContext)) {
                    return true;
                }
            }
            return false;
        }
        
        /**
         * @see com.ralvelor.swtools.periphs.model.config.IChild#isEnabled()
         */
        @Override
        public boolean isEnabled() {
            // Follows the same order as isAvailable: set first, then the item's condition.
            if (SetConfig.this.isEnabled()) {
                // && enabled(item)
                if (item.isEnabled(exprContext)) {
                    return true;
                }
            }
            return false;
        }
        
        /**
         * @see com.ralvelor.swtools.periphs.model.config.IChild#getId()
         */
        @Override
        @NonNull
        public String getId() {
            // A composite of the set id and the item id, while getName returns only the item id.
            return SettingUtils.buildId(SetConfig.this.id, item.getId());
        }
        
        /**
         * @see com.ralvelor.swtools.periphs.model.config.IChild#getName()
         */
        @Override
        @NonNull
        public String getName() {
            return item.getId();
        }
        
        /**
         * @see com.ralvelor.swtools.periphs.model.config.IChild#getUiName()
         */
        @Override
        @NonNull
        public String getUiName() {
            return item.getUIName();
        }
        
        /**
         * @see com.ralvelor.swtools.periphs.model.config.IChild#getDescription()
         */
        @Override
        @Nullable
        public String getDescription() {
            // Returns the same text as getUiName.
            return item.getUIName();
        }
        
        @Nullable
        public String getValueName() {
            // Gives "true" or "false", never null.
            return Boolean.toString(value);
        }
        
        @Override
        @NonNull
        public ChildContext getChildContext() {
            return itemContext;
        }
        
        @Override
        @NonNull
        public IContext getExpressionContext() {
            return exprContext;
        }
        
        /**
         * @see com.ralvelor.swtools.periphs.model.config.IChild#getProblems(Level)
         */
        @Override
        @Nullable
        public String getProblems(@NonNull Level level) {
            // Items never report problems at any level.
            return null;
        }
        
        @Override
        public void updateStorageAvailability() {
            // do nothing
            
        }
        
        /**
         * @see com.ralvelor.swtools.periphs.model.config.IChild#getModelData()
         */
        @Override
        @Nullable
        public IBaseModel getModelData() {
            return item;
        }
        
        /**
         * @see com.ralvelor.swtools.periphs.model.data.setting.IBaseModel#isOptionSet(java.lang.String)
         */
        @Override
        public boolean isOptionSet(@NonNull String option) {
            return item.isOptionSet(option);
        }
        
        /**
         * @see com.ralvelor.swtools.periphs.model.data.setting.IBaseModel#getOptionValue(java.lang.String)
         */
        @Override
        @Nullable
        public Object getOptionValue(@NonNull String option) {
            // The option is evaluated in this item's expression context, not in the parent set's
            // context.
            return item.getOptionValue(option, getExpressionContext());
        }
        
    }

    /**
     * Like updateStorage, except that selected items which are currently unavailable are left out,
     * and the name is not touched. The flags themselves stay the same. For example, if B is
     * selected but unavailable, storage omits B while its SetPresence stays true, and a later
     * updateStorage lists B again.
     */
    @Override
    public void updateStorageAvailability() {
        getStorageSetting().getSelected().clear();
        for (SetPresence itemPresence : getChildren()) {
            if (itemPresence.value && itemPresence.isAvailable()) {
                getStorageSetting().getSelected().add(itemPresence.item.getId());
            }
        }
    }
    
}

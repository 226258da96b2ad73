/*
 * Base for settings that own child settings. It resolves dotted child ids relative to itself and
 * builds child ids by joining its own id with the child's name. It passes id changes down the
 * subtree and caches the nested and combined problem text under id-based keys. It also rebuilds
 * its storage list from the children that are storable and available.
 */
package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.model.data.Level;
import com.ralvelor.swtools.periphs.model.data.SettingUtils;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.periphs.model.data.setting.ISetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsStructuredSetting;

import java.util.List;

public abstract class AStructuredSettingConfig extends ASettingConfig implements IStructuredSettingConfig {
    protected AStructuredSettingConfig(@NonNull String id,
                                       @NonNull String name,
                                       @NonNull ISetting setting,
                                       @NonNull AStoragePeriphsStructuredSetting storageSetting,
                                       @NonNull ChildContext parentContext,
                                       @NonNull IMcu mcu) {
        super(id, name, setting, storageSetting, parentContext, mcu);
    }

    @Override
    public @Nullable IChild getChildById(@NonNull String childId) {
        // Dotted ids such as "a.b" are walked one name at a time through getChild, starting at
        // this node.
        return ChildProviderHelper.getChildRelative(this, childId);
    }

    protected @NonNull String createChildId(@NonNull String childName) {
        return SettingUtils.buildId(this.id, childName);
    }

    @Override
    public @Nullable String getNestedProblems(final @NonNull Level level) {
        // The children's problems come back with a prefix attached, cached per level under the
        // "*nested_problems*" key.
        return getValueCaching(getId() + "*nested_problems*" + level,
                () -> ChildValidationHelper.getChildrenProblemsWithPrefix(this, level));
    }

    @Override
    public @Nullable String getProblems(final @NonNull Level level) {
        // Overridden again so the cached value comes from IStructuredSettingConfig's default
        // rather than ISettingConfig's. The key matches the base class's.
        return getValueCaching(getId() + "*problems*" + level, () -> IStructuredSettingConfig.super.getProblems(level));
    }

    @Override
    public @NonNull List<@NonNull String> getProblemsPaths(final @NonNull Level level) {
        return getValueCaching(getId() + "*problems_paths*" + level,
                () -> IStructuredSettingConfig.super.getProblemsPaths(level));
    }

    @Override
    public abstract @NonNull List<? extends @NonNull ISettingConfig> getChildren();

    /**
     * Each child's id is rebuilt from the new id and the child's own name. Structured children run
     * this same override, so the whole subtree gets new ids.
     */
    @Override
    public void setId(@NonNull String id) {
        super.setId(id);
        List<? extends @NonNull ISettingConfig> children = getChildren();
        for (ISettingConfig child : children) {
            child.setId(SettingUtils.buildId(id, child.getName()));
        }
    }

    @Override
    public @NonNull AStoragePeriphsStructuredSetting getStorageSetting() {
        // The cast holds because the constructor accepts only structured storage.
        return (AStoragePeriphsStructuredSetting) this.storageSetting;
    }

    @Override
    public void updateStorageAvailability() {
        // Replaces the stored child settings with those of storable, available children, in
        // children order.
        ChildStorageHelper.updateStorageAvialability(getStorageSetting().getSettings(), getChildren());
    }
}

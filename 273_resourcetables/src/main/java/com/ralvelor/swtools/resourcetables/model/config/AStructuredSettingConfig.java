package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsStructuredSetting;
import com.ralvelor.swtools.resourcetables.model.data.Level;
import com.ralvelor.swtools.resourcetables.model.data.SettingUtils;
import com.ralvelor.swtools.resourcetables.model.data.SortTarget;
import com.ralvelor.swtools.resourcetables.model.data.Validation;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A setting whose value is made of child settings; most operations here apply to itself and then
 * recurse into every child.
 */
public abstract class AStructuredSettingConfig extends ASettingConfig implements IStructuredSettingConfig {
    /**
     * The primary constructor for creating an AStructuredSettingConfig
     *
     * @param id the id to set
     * @param name the name to set
     * @param setting the setting part of the created AStructuredSettingConfig
     * @param storageSetting the storage part of the created AStructuredSettingConfig
     * @param parentContext the {@link ChildContext} which the newly created setting will have as {@link
     *        ASettingConfig#getChildContext getChildContext()}
     * @param mcu the MCU of the setting
     */
    protected AStructuredSettingConfig(String id, String name, ISetting setting, AStoragePeriphsStructuredSetting storageSetting,
                                       ChildContext parentContext, ICommonMcu mcu) {
        super(id, name, setting, storageSetting, parentContext, mcu);
    }

    @Override
    public @Nullable IChild getChildById(String childId) {
        // The id is resolved relative to this setting, so a child name rather than a full id is
        // expected.
        return ChildProviderHelper.getChildRelative(this, childId);
    }

    /**
     * Child ids are derived from this setting's id, so they must be rebuilt whenever that id
     * changes (see setId).
     */
    protected String createChildId(String childName) {
        return SettingUtils.buildId(this.id, childName);
    }

    @Override
    public @Nullable String getNestedProblems(Level level) {
        // The key holds id, marker and level, so each level is cached separately. After setId,
        // lookups use new keys and do not see entries stored under the old id.
        return CacheHelper.getValueCaching(this, getId() + "*nested_problems*" + level, //$NON-NLS-1$
                () -> {
                    return ChildValidationHelper.getChildrenProblemsWithPrefix(this, level);
                });
    }

    @Override
    public @Nullable String getProblems(Level level) {
        return CacheHelper.getValueCaching(this, getId() + "*problems*" + level, //$NON-NLS-1$
                () -> {
                    return IStructuredSettingConfig.super.getProblems(level);
                });
    }

    @Override
    public List<String> getProblemsPaths(Level level) {
        return CacheHelper.getValueCaching(this, getId() + "*problems_paths*" + level, //$NON-NLS-1$
                () -> {
                    return IStructuredSettingConfig.super.getProblemsPaths(level);
                });
    }

    /**
     * Set a new Id for the current instance. Also change the id of all the children part of this instance, using the
     * parent Id as a base.
     *
     * @param id the Id to set.
     */
    @Override
    public void setId(String id) {
        // The children are taken before the id changes. Each child id is then rebuilt from the new
        // id and the child's own name, which keeps the prefix rule of createChildId.
        List<? extends ISettingConfig> children = getChildren();
        super.setId(id);

        for (ISettingConfig child : children) {
            child.setId(SettingUtils.buildId(id, child.getName()));
        }
    }

    @Override
    public AStoragePeriphsStructuredSetting getStorageSetting() {
        // The constructor only accepts a structured storage setting, so this cast holds as long as
        // the field is not replaced with another type.
        return (AStoragePeriphsStructuredSetting) this.storageSetting;
    }

    @Override
    public void updateStorageAvailability() {
        ChildStorageHelper.updateStorageAvailability(getStorageSetting().getSettings(), getChildren());
    }

    @Override
    public void initValue() {
        for (ISettingConfig child : getChildren()) {
            child.initValue();
        }
    }

    @Override
    public void deInitialize() {
        getChildren().forEach(x -> x.deInitialize());
    }

    /**
     * Get the value of the setting, depending of the {@link SortTarget target}
     *
     * @param target the {@link SortTarget} of the value; {@link SortTarget#LABEL LABEL} and {@link SortTarget#VALUE
     *        VALUE} are resolved from the child, others from the parent implementation
     * @param settingId the child searched
     * @param context the {@link IContext context} used for resolving the value
     * @return the target value asked
     */
    @Override
    public String getTargetValue(SortTarget target, @Nullable String settingId, IContext context) {
        // A null settingId, an unknown child, or a target other than LABEL or VALUE all fall
        // through to the parent implementation.
        if (settingId != null) {
            IChild children = getChildById(settingId);

            if (children != null) {
                switch (target) {
                    case LABEL:
                        return children.getUiName();
                    case VALUE:
                        return children.getValue().toString();
                    default:
                        break;
                }
            }
        }

        return super.getTargetValue(target, settingId, context);
    }

    @Override
    public List<DependencyResponseConfig> getDependencyResponses() {
        // Responses from this setting's own validation come first, followed by those of each child
        // in child order.
        List<DependencyResponseConfig> result = new ArrayList<>();

        Validation validation = this.setting.getValidation();

        if (validation != null) {
            result.addAll(validation.getDependencyResponses()
                    .stream()
                    .map(r -> new DependencyResponseConfig(this, r))
                    .collect(CollectorsUtils.toList()));
        }

        for (ISettingConfig settingConfig : getChildren()) {
            result.addAll(settingConfig.getDependencyResponses());
        }

        return result;
    }

    @Override
    public void synchronizeValue(@Nullable IChild config) {
        // When enabled, values are copied from the given config or, if it is null, from the root's
        // main setting for this one. A non-structured source throws IllegalArgumentException. When
        // disabled, each child resolves its own synchronization.
        if (isSynchronizationEnabled()) {
            if (config != null) {
                if (!(config instanceof AStructuredSettingConfig)) {
                    throw new IllegalArgumentException(String.format(
                            "[TOOL]Unexpected setting type with id %1s - expected %2s", config.getId(),
                            AStructuredSettingConfig.class.getName()));
                }

                applySynchronizedSetting((AStructuredSettingConfig) config);
            } else {
                IChild mainSetting = childContext.getRoot().getSynchronizedSettingByChild(this);

                if (mainSetting != null) {
                    if (!(mainSetting instanceof AStructuredSettingConfig)) {
                        throw new IllegalArgumentException(String.format(
                                "[TOOL]Unexpected setting type with id %1s - expected %2s", mainSetting.getId(),
                                AStructuredSettingConfig.class.getName()));
                    }

                    applySynchronizedSetting((AStructuredSettingConfig) mainSetting);
                }
            }

            // This runs after either branch, even when the root returns no main setting.
            ChildProviderHelper.unsetParentQuickSelections(this);
        } else {
            getChildren().forEach(child -> child.synchronizeValue(null));
        }
    }

    @Override
    public List<AStoragePeriphsSetting> getStorageOfRelatedSettings() {
        // The parent's list is copied so that adding child entries never changes it.
        List<AStoragePeriphsSetting> relSettStorage = new ArrayList<>(super.getStorageOfRelatedSettings());
        getChildren().forEach(child -> relSettStorage.addAll(child.getStorageOfRelatedSettings()));
        return relSettStorage;
    }

    @Override
    public void populateRelatedSettingsList(@Nullable Map<String, AStoragePeriphsSetting> storageConfigs) {
        // This setting is populated before its children, and all of them receive the same map,
        // which may be null.
        super.populateRelatedSettingsList(storageConfigs);
        getChildren().forEach(child -> child.populateRelatedSettingsList(storageConfigs));
    }

    @Override
    public void updateRelatedSettingsId() {
        super.updateRelatedSettingsId();
        getChildren().forEach(child -> child.updateRelatedSettingsId());
    }
}

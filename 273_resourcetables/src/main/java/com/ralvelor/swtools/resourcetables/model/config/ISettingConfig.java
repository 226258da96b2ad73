/*
 * Describes one configurable setting in the configuration tree, tied to its model definition and
 * its storage counterpart. Besides naming and value initialisation, it carries assigns, dependency
 * responses and a list of related settings whose ids must follow instance renames. A disabled
 * setting reports no problems of its own, and visibility defaults to true unless an implementation
 * overrides it.
 */
package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelection;
import com.ralvelor.swtools.resourcetables.model.data.Level;
import com.ralvelor.swtools.resourcetables.model.data.SortTarget;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public interface ISettingConfig extends IChild {

    /**
     * Narrows the inherited model data to a setting definition that is never null.
     */
    @Override
    @NonNull
    ISetting getModelData();

    AStoragePeriphsSetting getStorageSetting();

    @Override
    String getId();

    void setName(String name);

    void setId(String id);

    void setUiNameSupplier(Supplier<String> uiNameSupplier);

    /**
     * No value error unless an implementation reports one.
     */
    default @Nullable String getValueError() {
        return null;
    }

    @Override
    @Nullable
    String getTypeName();

    void initValue();

    /**
     * @param setting
     */
    void applyOther(final ISettingConfig setting);

    /**
     * The second argument is the child whose change triggered this update.
     */
    void applyQuickSelection(@Nullable final IQuickSelection selectedQuickSelection, IChild updateSettingCause);

    /**
     * Default to true
     */
    default boolean isVisible() {
        return true;
    }

    /**
     * First method called in main validation hierarchy or directly
     * Including current node problem
     */
    @Override
    default String @Nullable [] getOwnProblems(final Level level) {
        // Returns null for a disabled setting, so none of its problems reach the merged problem
        // text of its parents.
        return !isEnabled()
                ? null
                : ChildValidationHelper.getSettingProblems(this, level);
    }

    void setDefaultValue();

    /**
     * Clean up for references
     */
    void deInitialize();

    /**
     * Start from child level, join at parent level for prefix chain
     * @param type
     * @param prefix
     * @param context
     */
    String getTargetValue(SortTarget type, @Nullable final String prefix, final IContext context);

    List<AssignConfig> getAssignConfigs();

    void addAssign(AssignConfig assignConfig);

    /**
     * Settings dependency responses
     */
    List<DependencyResponseConfig> getDependencyResponses();

    /**
     * May return null, unlike the other list getters here.
     */
    @Nullable
    List<ISettingConfig> getAllRelatedSettings();

    /**
     * The storage map may be null.
     */
    void populateRelatedSettingsList(final @Nullable Map<String, AStoragePeriphsSetting> storageSettings);

    List<AStoragePeriphsSetting> getStorageOfRelatedSettings();

    /**
     * Should be called on each instance name change
     */
    void updateRelatedSettingsId();

    void addRelatedSetting(ISettingConfig settingConfig);

    /**
     * No-op by default; only implementations that take part in synchronisation need to copy from
     * the given setting.
     */
    default void applySynchronizedSetting(ISettingConfig config) {
    }
}

package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.Mode;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * One instance of a component. Its children are its config sets, and it can be cached.
 */
public interface IComponentInstanceConfig extends IChildProvidable, ICacheable {

    /**
     * Collects from all config sets
     */
    Collection<String> getErroneousPeripherals();

    /**
     * Direct sub-level problem glueing
     */
    @Nullable
    String getNotUniqueNameError();
    /**
     * Direct sub-level problem glueing
     */
    @Nullable
    String getMasterPeripheralError();

    /**
     * Direct sub-level problem glueing
     */
    @Nullable
    String getPeripheralsError();

    /**
     * Source component
     */
    IConfigurationComponent getComponent();

    String getComment();

    /**
     * Unique identifier of the instance
     */
    String getUUID();

    /**
     * Paired with setIsCustomName.
     */
    boolean isCustomNameEnabled();

    void setComment(String text);

    void setUUID(String uuid);

    void setIsCustomName(boolean isCustom);

    /**
     * Paired with changeMode.
     */
    Mode getMode();

    void changeMode(Mode mode);

    boolean isPeripheralUsed(String name);

    /**
     * Checks also core
     * @param periph
     */
    boolean isPeripheralUsedExlusively(String periph);

    /**
     * The master peripheral, or null when none is set; setPeripheral(null) clears it.
     */
    @Nullable
    String getPeripheral();

    /**
     * Peripherals attached besides the master one.
     */
    List<String> getSlavePeripherals();

    List<String> getPeripherals();

    /**
     * Set or clear (null value) the master peripheral
     * @param peripheral
     */
    void setPeripheral(@Nullable final String peripheral);

    /**
     * Config sets of this instance, keyed by config set id.
     */
    Map<String, IConfigSetConfig> getConfigSets();

    StoragePeriphsComponentInstance getStorageComponent();

    String getType();

    ConfigurationComponentTypeId getConfigCompTypeId();

    String getComponentTypeId();

    ICommonMcu getMcu();

    void setEnabled(boolean b);

    @Nullable
    String getYaml();

    String readComponentFile(final String relativePath);

    String getScriptFile();

    /**
     * Configuration sets
     */
    @Override
    List<IConfigSetConfig> getChildren();

    /**
     * @param id config set id, optionally followed by "/" and setting id, e.g. config/setting
     */
    @Override
    @Nullable
    IConfigSetConfig getChild(String id);

    /**
     * Related setting ids depend on the instance name; ISettingConfig.updateRelatedSettingsId is
     * meant to be called on each name change.
     */
    void setName(String name);

    void clearCache();

    /**
     * Name conflict error message, or null if no conflict
     * @param caseName
     * @param componentId
     */
    @Nullable
    String getNameConflictErrorInternal(IComponentInstanceConfig caseName, String componentId);

    /**
     * Settings assigns
     */
    List<AssignConfig> getAllAssigns();

    /**
     * Settings dependency responses
     */
    List<DependencyResponseConfig> getDependencyResponses();

    /**
     * Paired with isEditingLocked, which reports the state set here.
     */
    void setEditingLockState(boolean isLocked);

    boolean isEditingLocked();

    @Nullable
    String getOriginalUseCase();

    /**
     * Sets the value later returned by getOriginalUseCase, which may still be null before this is
     * called.
     */
    void setOriginalUseCase(String ocasename);

    /**
     * call only after loaded from storage
     */
    void initializeAfterCreatedFromStorage();

    boolean hasAutomaticMigration();

    List<String> getAutomaticMigrations();

    String getFullId();

    boolean isNoInit();
}

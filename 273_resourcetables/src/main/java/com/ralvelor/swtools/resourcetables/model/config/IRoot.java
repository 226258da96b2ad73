package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SupportedSdkComponent;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsTool;
import com.ralvelor.swtools.resourcetables.model.data.ComponentOperationTypeEnum;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Top of the configuration tree for one MCU. It owns the functional groups, the configured
 * components and the global config sets.
 */
public interface IRoot extends IChildProvidable {

    AStoragePeriphsTool getStoragePeripheralsTool();

    ICommonMcu getMcu();

    /**
     * Should never be null
     */
    List<IFunctionalGroup> getFunctionalGroups();

    void addFunctionalGroup(IFunctionalGroup group);

    @Nullable
    IComponentConfig getComponent(String key);

    boolean makeComponentTemporary(String key);

    Map<String, IComponentConfig> getConfiguredComponents();

    Map<String, IConfigSetConfig> getGlobalConfigSets();

    void addComponent(IComponentConfig config);

    /**
     * Not allowed to be deleted if in use
     * @param id
     */
    boolean removeComponent(String id);

    boolean removeFunctionalGroup(IFunctionalGroup group);

    boolean isComponentConfigured(final String type);

    @Nullable
    String getConfiguredComponentTypeId(final String type);

    /**
     * All functional groups with the prefix name
     * @param prefix
     */
    List<IFunctionalGroup> getFunctionalGroupsWithPrefix(final String prefix);

    /**
     * Counts occurrences of an identifier within groups of the given prefix;
     * getGroupsContainingIdentifier returns those groups.
     */
    int countSameIdentifierOccurences(final String idPrefix, final String identifier);

    List<IFunctionalGroup> getGroupsContainingIdentifier(final String idPrefix, final String identifier);

    void clearFunctionalGroups();

    @Nullable
    IFunctionalGroup getFunctionalGroup(String name);

    @Nullable
    IFunctionalGroup getFunctionalGroupWithUUID(String uuid);

    boolean isYamlEnabled();

    void setYamlEnabled(boolean yamlEnabled);

    /**
     * Collects from all functional groups with all useCases
     */
    List<IComponentInstanceConfig> getAllInstances();

    /**
     * Collects from all functional groups with one component type is used
     */
    List<IComponentInstanceConfig> getAllInstances(final String componentTypeName);

    void clearCache();

    /**
     * Called externally, to ensure eventually invalidated caches are removed
     * @param setting
     */
    void clearCacheForValueChange(IChild setting);

    /**
     * Paired with setActiveCoreId.
     */
    String getActiveCoreId();

    void setActiveCoreId(final String activeCoreId);

    @Nullable
    ConfigurationComponentTypeId getComponentTypeIdByType(final String type);

    List<ConfigurationComponentTypeId> getAvailableComponentTypeIdsByType(String componentType);

    /**
     * Resolves a setting by functional group, component instance and path; null when not found.
     */
    @Nullable
    ISettingConfig getResource(String functionGroup, String componentInstance, String path);

    /**
     * Resolves a setting by component config and config set; null when not found.
     */
    @Nullable
    ISettingConfig getResource(String componentConfig, String configSet);

    SettingConfigFactory getConfigFactory();

    boolean isDriverDefined(String driverId);

    List<SupportedSdkComponent> getDefinedDrivers(String composedType);

    /**
     * @param setting this is first peripheral setting, like USART0 uart
     * if exists, and same peripheral different setting exist, return match
     */
    default @Nullable IChild getSynchronizedSettingByChild(IChild setting) {
        // No synchronization by default. Implementations that enable it override this together
        // with the other synchronization methods.
        return null;
    }

    default List<IChild> getSettingsToSyncByChild(IChild setting) {
        // Returns a new empty list on each call, so callers may add to it.
        return new ArrayList<>();
    }

    default boolean isFunctionalGroupSynchronizationEnabled(){
        // False by default, which matches the no-op synchronizeFunctionalGroups.
        return false;
    }

    /**
     * @param functionalGroup functional group to change
     * @param oldName previous name to remove from functional group
     * @param newName new name to add to functional group
     * @param componentOperationType add | rename | delete component operation type
     */
    default void synchronizeFunctionalGroups(IFunctionalGroup functionalGroup, @Nullable String oldName, @Nullable String newName, ComponentOperationTypeEnum componentOperationType) {
    }

    @Nullable
    ConfigurationComponentTypeId getActiveComponentTypeIdByType(String type);

    default @Nullable IComponentConfig getSystemComponentConfig(){
        // Null means there is no system component unless an implementation provides one.
        return null;
    }

    List<ConfigurationComponentTypeId> getAvailableComponentForSdkComponent(String sdkComponentId);
    List<ConfigurationComponentTypeId> getConfiguredComponentForSdkComponent(String sdkComponentId , String functionMode);

    /**
     * Called externally, to ensure eventually invalidated caches are removed
     * @param setting
     */
    void clearCacheForChildrenChange(IChild setting);

    /**
     * @param type
     * @param sourceName
     * @param configSetID
     * @param contributor
     */
    List<ConfigurationComponentTypeId> getAvailableComponentsTypeIds(String type, String sourceName , @Nullable String configSetID , @Nullable String contributor);

    Set<String> getOtherRequiredTools();

    void addRequiredTool(String projectId);

    /**
     * dependencyChild may be null.
     */
    void clearCacheEntriesFor(IChild setting, @Nullable String dependencyChild);

    String getProductId();
}

package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsFuncGroup;
import com.ralvelor.swtools.resourcetables.model.data.Category;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;
import com.ralvelor.swtools.utils.tools.IToolFunction;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * A group of component instances bound to a core. Its warning and error texts combine the IChild
 * constraint message with validation problems of the matching level.
 */
public interface IFunctionalGroup extends IChildProvidable, IToolFunction {

    String getCore();

    @Override
    default @Nullable String getWarning() {
        // 1 = warning level
        return getAllProblems(IChildProvidable.super.getWarning(), 1);
    }

    @Override
    default @Nullable String getError() {
        // 2 = error level
        return getAllProblems(IChildProvidable.super.getError(), 2);
    }

    /**
     * Lines are joined with CRLF, with the constraint problem first and then one description per
     * problem. For example, "A" plus problems with descriptions D1 and D2 gives "A\r\nD1\r\nD2".
     * The result is null when nothing non-empty was added, e.g. with no problems and a null or ""
     * constraint.
     */
    default @Nullable String getAllProblems(@Nullable String constraintProblem, int level) {
        // Own problems and direct children's own problems at this level.
        final List<IValidationProblem> dependencies = getValidationProblems(level);

        final StringJoiner joiner = new StringJoiner("\r\n");

        if(constraintProblem != null) joiner.add(constraintProblem);

        // Each problem must carry a dependency; its description becomes one line.
        dependencies.forEach(dep -> joiner.add(dep.getDependency().getDescription()));

        return joiner.length() == 0 ? null : joiner.toString();
    }

    @Override
    default String getIdForTooltip(){
        return IChildProvidable.super.getIdForTooltip();
    }

    /**
     * Compare getInstancesOfTypeId, which collects by component type id.
     */
    Collection<IComponentInstanceConfig> getInstancesOfType(String componentTypeId);

    /**
     * Collect all instances of one component type id
     * @param componentTypeId
     */
    Collection<IComponentInstanceConfig> getInstancesOfTypeId(String componentTypeId);

    Map<String, IComponentInstanceConfig> getInstances();

    @Override
    List<IComponentInstanceConfig> getChildren();

    String getIdPrefix();

    String createIdentifier(final String instanceName);

    /**
     * Null when no instance matches the component id and use case.
     */
    @Nullable
    IComponentInstanceConfig getComponentInstance(final String componentId, final String usecase);

    @Nullable
    IComponentInstanceConfig getInstanceByUUID(String uuid);

    boolean isPeripheralUsed(String name);

    void renameInstance(final String fromName, final String toName);

    boolean removeInstance(final String componentType);

    /**
     * @param componentInstance
     */
    void addInstance(IComponentInstanceConfig componentInstance);

    StoragePeriphsFuncGroup getStorageFuncGroup();

    @Nullable
    IComponentInstanceConfig getInstance(String instanceName);

    void setMasterCoreAsUsed();

    void setConfiguredComponents(Map<String, IComponentInstanceConfig> storableComponentInstances);

    Collection<IComponentInstanceConfig> getInstancesOfCategory(String category);

    Collection<IComponentInstanceConfig> getInstancesWithoutMatchingCategory(Collection<Category> categories);

    List<String> getListOfFinalInstanceNames();

    boolean removeAllInstances(String componentTypeId);

    void setName(String name);

    /**
     * Used for default identifier
     *
     * @param idPrefix
     */
    void setIdPrefix(String idPrefix);

    void setDescription(String descriptionString);

    /**
     * Convenience method, use setCoreFrom(ICommonConfig config) for all core related updates
     * @param core
     */
    void setCore(final String core);

    /**
     * Preferred over setCore for core-related updates; it takes the core from the given config.
     */
    boolean setCoreFrom(final ICommonConfig config);

    ICommonMcu getMcu();

    List<IComponentInstanceConfig> getInstancesByPeripheral(final String peripheralName);

    /**
     * Set modification status after migration
     * Apply configuration effect after importing new instance!
     * Refresh graph
     */
    void initializeAfterCreatedFromStorage();

    /**
     * Instances position on project explorer
     * @param instancesOrdering
     */
    void setInstancesOrder(Map<String, Integer> instancesOrdering);

    /**
     * move an instance to new position
     * @param instanceName
     * @param direction up or down (can be passed "up" | "down" or String.value of MoveInstanceAction)
     * @return true if instance successfully moved, false if already in the border
     */
    boolean moveInstance(String instanceName, String direction);

    List<String> getAvailablePeripherals(String componentType);
}

package com.ralvelor.swtools.periphs.controller;

import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.periphs.model.data.InitializationPriorities;
import com.ralvelor.swtools.periphs.model.data.InitializationPrioritiesGroup;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Orders component instances by the initialization priority groups.
 */
public class InitializationPrioritiesHelper {

    private InitializationPrioritiesHelper() {
    }

    /**
     * Returns all instances, ordered by group order and keeping their input order within a group.
     * No-init instances match no group and end up in the default group.
     */
    public static List<IComponentInstanceConfig> sortInstancesByPriorityGroups(Collection<IComponentInstanceConfig> instances, InitializationPriorities priorities) {
        // 1) we need own mutable list
        ArrayList<IComponentInstanceConfig> instancesCopy = new ArrayList<>(instances);

        // 2) List of modifiable Prio-groups assigned to Instances-List (detemined by component of instance)
        Map<String, List<IComponentInstanceConfig>> workingMap = new HashMap<>();

        // 3) Obtain groups according to priorities and identify default group
        List<InitializationPrioritiesGroup> sortedGroups = getInitializationPriorityGroupsOrdered(priorities);
        // This name must be the id of one of the sorted groups. Otherwise adding the leftover
        // instances throws NullPointerException.
        String defaultGroupName = priorities.getDefaultGroupName();

        /* 4) Building components-groups mapping, extracting components-groups from instances
         * Detect all components for group from instances. We need to use existing instances.
         * For each group we assign included components from instances (all components may not have instance) */
        for (InitializationPrioritiesGroup group : sortedGroups) {
            List<IComponentInstanceConfig> componentsOfGroup = getComponentsOfGroup(instancesCopy, group);

            // using mapping to remove elements from original list ,
            // so in the end originalList have only unknown components
            workingMap.put(group.getId(), componentsOfGroup);
            // Removing claimed instances means an instance whose type is listed in several groups
            // stays only in the earliest group.
            instancesCopy.removeAll(componentsOfGroup);
        }

        /*
         * 5) remaining components not in groups(unknowns) into default group.
         */
        workingMap.get(defaultGroupName).addAll(instancesCopy);

        // 6) Result : all original instances included in groups
        List<IComponentInstanceConfig> result = new LinkedList<>();
        // Every instance is in exactly one list, so the result has the same size as the input.
        for (InitializationPrioritiesGroup group : sortedGroups) {
            result.addAll(workingMap.get(group.getId()));
        }
        return result;
    }

    /**
     * Get priority groups in proper order
     *
     * @return list of groups sorted by order/priority
     */
    public static List<InitializationPrioritiesGroup> getInitializationPriorityGroupsOrdered(InitializationPriorities priorities) {
        return priorities.getSortedGroups();
    }

    /**
     * Build list of components found in both list of instances and list of groups. Returned list items are
     * defined/found in instances, but they are scoped by group.
     *
     * @param instances
     * @param group
     * @return instances of the group's components that are not marked as no-init
     */
    public static List<IComponentInstanceConfig> getComponentsOfGroup(Collection<IComponentInstanceConfig> instances, InitializationPrioritiesGroup group) {
        ArrayList<IComponentInstanceConfig> result = new ArrayList<>();
        // Group component names are matched exactly against the instance type.
        List<String> componentsInGroup = group.getComponents().stream().map(component -> component.getName()).collect(CollectorsUtils.toList());

        for (IComponentInstanceConfig instance : instances) {
            String type = instance.getType();
            if (componentsInGroup.contains(type) && !instance.isNoInit()) {
                result.add(instance);
            }
        }

        return result;
    }

}

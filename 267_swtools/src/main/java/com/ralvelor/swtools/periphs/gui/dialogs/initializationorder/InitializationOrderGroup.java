package com.ralvelor.swtools.periphs.gui.dialogs.initializationorder;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.model.data.InitializationPrioritiesGroup;
import com.ralvelor.swtools.resourcetables.model.data.Description;

import java.util.ArrayList;
import java.util.List;

/**
 * A priority group as shown in the initialization order dialog: the instances of the group in their
 * working order. Instances move only within their group.
 */
public class InitializationOrderGroup {
    private final InitializationPrioritiesGroup priorityGroup;
    private List<InitializationOrderInstance> instances = new ArrayList<>();

    InitializationOrderGroup(InitializationPrioritiesGroup priorityGroup) {
        this.priorityGroup = priorityGroup;
    }

    /**
     * @return the label of the priority group, or its id when it has no label
     */
    public String getName() {
        final String label = priorityGroup.getLabel();
        return label != null ? label : priorityGroup.getId();
    }

    public @Nullable String getDescription() {
        final Description description = priorityGroup.getDescription();
        return description != null ? description.getDescriptionText() : null;
    }

    /**
     * Returns the live list, in working order.
     */
    public List<InitializationOrderInstance> getInstances() {
        return instances;
    }

    /**
     * The list is stored as given; moves reorder it in place.
     */
    public void setInstances(List<InitializationOrderInstance> instances) {
        this.instances = instances;
    }

    public boolean canMoveBefore(InitializationOrderInstance instance) {
        return instances.indexOf(instance) > 0;
    }

    public boolean canMoveAfter(InitializationOrderInstance instance) {
        final int index = instances.indexOf(instance);
        return index >= 0 && index < instances.size() - 1;
    }

    /**
     * Swaps the instance with the one before it. Nothing happens for the first instance or an
     * instance of another group.
     */
    public void moveBefore(InitializationOrderInstance instance) {
        if (canMoveBefore(instance)) {
            final int index = instances.indexOf(instance);
            instances.set(index, instances.get(index - 1));
            instances.set(index - 1, instance);
        }
    }

    /**
     * Swaps the instance with the one after it. Nothing happens for the last instance or an instance
     * of another group.
     */
    public void moveAfter(InitializationOrderInstance instance) {
        if (canMoveAfter(instance)) {
            final int index = instances.indexOf(instance);
            instances.set(index, instances.get(index + 1));
            instances.set(index + 1, instance);
        }
    }
}

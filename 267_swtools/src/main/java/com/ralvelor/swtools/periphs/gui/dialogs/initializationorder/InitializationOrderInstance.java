/*
 * Pairs a component instance config with the priority group it appears in within the
 * initialization-order tree.
 */
package com.ralvelor.swtools.periphs.gui.dialogs.initializationorder;

import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;

/**
 * A prioritized wrapper around {@link IComponentInstanceConfig} that determines priority of initialization.
 */
public class InitializationOrderInstance {
    IComponentInstanceConfig instance;
    /**
     * The up and down buttons call moveBefore and moveAfter on this group and check it with
     * canMoveBefore and canMoveAfter.
     */
    InitializationOrderGroup group;

    InitializationOrderInstance(IComponentInstanceConfig instance, InitializationOrderGroup group) {
        this.instance = instance;
        this.group = group;
    }

    public IComponentInstanceConfig getInstance() {
        return this.instance;
    }

    public InitializationOrderGroup getGroup() {
        return group;
    }
}

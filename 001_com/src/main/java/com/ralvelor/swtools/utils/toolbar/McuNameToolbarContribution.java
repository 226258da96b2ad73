/*
 * Puts the MCU name label item into a flat toolbar so that it can appear in the workbench window
 * toolbar.
 */
package com.ralvelor.swtools.utils.toolbar;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

public class McuNameToolbarContribution extends WorkbenchWindowControlContribution {

    /**
     * generated
     */
    static final long serialVersionUID = 6555879259405489106L;

    /**
     * {@inheritDoc}
     */
    @Override
    protected Control createControl(Composite parent) {

        ToolBarManager manager = new ToolBarManager(SWT.FLAT);
        // The item id is built from getId, giving "mcuNameToolbar.Label".
        manager.add(new McuNameContributionItem(getId() + ".Label"));
        ToolBar toolBar = manager.createControl(parent);
        // Passing true forces the manager to create the item's label control in the new toolbar
        // right away.
        manager.update(true);
        return toolBar;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public @NonNull String getId() {
        return "mcuNameToolbar";
    }
}

/*
 * Wraps a DomainsOverviewGrid whose input is built from the controller's current profile; refresh
 * swaps in a fresh input and dispose disposes the grid.
 */
package com.ralvelor.swtools.tee.gui.view;

import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.domains_overview.DomainsOverviewGrid;
import com.ralvelor.swtools.tee.gui.domains_overview.DomainsOverviewInput;

import org.eclipse.swt.widgets.Composite;

public class DomainsOverviewGui {

    private DomainsOverviewGrid grid;

    public DomainsOverviewGui(Composite parentComposite) {
        grid = new DomainsOverviewGrid(parentComposite, createInput());
    }

    /**
     * Reads the profile again on each call, so a refresh reflects the controller's current
     * profile.
     */
    private static DomainsOverviewInput createInput() {
        return new DomainsOverviewInput(TeeController.getInstance().getProfile());
    }
    
    public void refresh() {
        grid.setInput(createInput());
    }
    
    public void dispose() {
        grid.dispose();
    }

}

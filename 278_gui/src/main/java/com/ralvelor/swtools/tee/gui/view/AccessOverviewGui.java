/*
 * Shows a tab folder whose one MasterSlaveGrid is refilled for whichever tabs are selected. An
 * ITabFolderProvider supplies the tab names and turns selected tab indexes into domain indexes.
 * Those domain indexes, together with the controller's functional group, build the grid's
 * MasterSlaveInput. The provider can be swapped later, but the grid sees the new one only when its
 * input is next rebuilt in updateTab.
 */
package com.ralvelor.swtools.tee.gui.view;

import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.master_slave.GroupByOption;
import com.ralvelor.swtools.tee.gui.master_slave.MasterSlaveGrid;
import com.ralvelor.swtools.tee.gui.master_slave.MasterSlaveInput;
import com.ralvelor.swtools.tee.gui.memorymap.internal.GenericRdcMemoryMapProvider;
import com.ralvelor.swtools.tee.gui.security_peripheral.ITabFolderProvider;
import com.ralvelor.swtools.tee.gui.widgets.ATabFolder;
import com.ralvelor.swtools.tee.gui.widgets.StructuredName;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;

import java.util.Collection;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.widgets.Composite;

public final class AccessOverviewGui extends ATabFolder {

    private MasterSlaveGrid grid;

    private ITabFolderProvider tabFolderProvider;

    
    public AccessOverviewGui(Composite parentComposite, ITabFolderProvider tabFolderProvider) {
        super(parentComposite);

        // Uses the parameter rather than the field, which is still unset at this point; the first
        // input covers the tab index that is currently selected.
        grid = new MasterSlaveGrid(getTabContainer(), createMasterSlaveInput(tabFolderProvider, getSelectedTabIndex()));

        this.tabFolderProvider = tabFolderProvider;
        
        GridDataFactory.fillDefaults().grab(true, true).applyTo(grid.getGrid());
        GridLayoutFactory.fillDefaults().applyTo(parentComposite);
        
        updateFolder();
    }
    
    public static AccessOverviewGui create(Composite parent, ITabFolderProvider tabFolderProvider) {
        return new AccessOverviewGui(parent, tabFolderProvider);
    }

    public void setHeaderGrouping(GroupByOption groupBy) {
        grid.setHeaderGrouping(groupBy);
    }

    /**
     * Only a GenericRdcMemoryMapProvider carries a flatten flag, so it alone gets the
     * three-argument input; any other provider gets the form without it.
     */
    private static MasterSlaveInput createMasterSlaveInput(ITabFolderProvider tabFolderProvider, int... domainIdxs) {
        IFunctionalGroup fnGroup = TeeController.getInstance().getFnGroup();
        if (tabFolderProvider instanceof GenericRdcMemoryMapProvider) {
            return new MasterSlaveInput(fnGroup, ((GenericRdcMemoryMapProvider)tabFolderProvider).isFlatten(), domainIdxs);
        } else {            
            return new MasterSlaveInput(fnGroup, domainIdxs);
        }
    }

    @Override
    protected void updateTab(int... indexes) {
        // Passes null as the first argument and lets the provider translate the selected tab
        // indexes into the domain indexes the input needs.
        grid.setInput(createMasterSlaveInput(tabFolderProvider, 
                tabFolderProvider.getDomainIdxs(null, indexes)));
    }

    @Override
    protected Collection<StructuredName> getTabNames() {
        return tabFolderProvider.getTabNames();
    }

    /**
     * Only replaces the provider; tab names and grid content stay as they are until the folder is
     * updated again.
     */
    public void setTabFolderProvider(ITabFolderProvider provider) {
        this.tabFolderProvider = provider;
    }
}

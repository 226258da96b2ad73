/*
 * Passes the user's migration choices from the dialog to MigrationOfferDialogHelper, along with
 * the show-all mode, shell and controller wrapper fixed at construction.
 */
package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.handler.MigrationOfferDialogHelper;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

/**
 * Implementation of {@link IMigrationOfferDialogConsumer}
 */
@NonNullByDefault
public class MigrationOfferDialogConsumer implements IMigrationOfferDialogConsumer {
    
    /**
     * Passed to the helper for any UI it opens while processing.
     */
    private Shell shell;
    
    private IControllerWrapper controllerWrapper;
    
    /**
     * MigrationOfferDialog.open passes the same value here and to the provider.
     */
    private boolean showAll;
    
    /**
     * Constructor
     * @param controllerWrapper -
     *            Controller wrapper
     * @param shell -
     *            Shell
     * @param showAll -
     *            if true, show all component migrations
     */
    public MigrationOfferDialogConsumer(IControllerWrapper controllerWrapper, Shell shell, boolean showAll) {
        this.controllerWrapper = controllerWrapper;
        this.shell = shell;
        this.showAll = showAll;
    }
    
    @Override
    public void processMigrationData(List<Triplet<ConfigurationComponentTypeId, @Nullable ConfigurationComponentTypeId, Boolean>> list) {
        // Each triplet holds the old type id, the chosen replacement or null, and the ignore flag.
        // All processing happens synchronously inside the helper.
        MigrationOfferDialogHelper.processMigrationData(list, showAll, controllerWrapper, shell);
        
    }
    
    
}

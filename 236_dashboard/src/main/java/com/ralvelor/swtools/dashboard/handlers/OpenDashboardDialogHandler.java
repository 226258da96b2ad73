/*
 * Opens the dashboard dialog for three command IDs, choosing a title and whether to show tool
 * selection. The new-configuration command opens the dialog only when DashboardUiUtils reports a
 * disabled product. The toolbar and menu commands open it whenever the handler is enabled. In both
 * cases, tool selection is requested when the active perspective has no registered product. Any
 * other command ID does nothing, and execute always returns null.
 */
package com.ralvelor.swtools.dashboard.handlers;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.dashboard.Messages;
import com.ralvelor.swtools.dashboard.internal.DashboardUiUtils;
import com.ralvelor.swtools.dashboard.ui.DashboardDialog;

import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for opening the Dashboard dialog when command to open it is triggered.
 */
public class OpenDashboardDialogHandler extends AbstractHandler {

    static final @NonNull Logger LOGGER = LogManager.getLogger(OpenDashboardDialogHandler.class);
    
    public OpenDashboardDialogHandler() {
        super();
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // The active shell becomes the dialog's parent for every branch.
        Shell shell = HandlerUtil.getActiveShell(event);

        if("com.ralvelor.swtools.dashboard.openDashboardForNewConfig".equals(event.getCommand().getId())) { //$NON-NLS-1$
            // this is for new config dialog - call it only when there are some disabled products
            if(DashboardUiUtils.getDisabledProductErrorMessage() != null) {
                // Example: if the active perspective belongs to no registered product, the lookup
                // returns null and the dialog opens with tool selection.
                boolean shouldSel = false;
                String curPerspectiveId = UtilsText.safeString(PerspectivesHelper.getActivePerspectiveId());
                SwToolsProduct inProduct = SwToolsProductConfiguration.getRegisteredProductForPerspective(curPerspectiveId);
                shouldSel = inProduct == null;

                DashboardDialog.createAndOpen(shell, Messages.get().Dashboard_SelectToolHeader, shouldSel);
            }
        } else if("com.ralvelor.swtools.dashboard.openDashboardDialogToolbarCommand".equals(event.getCommand().getId()) //$NON-NLS-1$
                || "com.ralvelor.swtools.dashboard.openDashboardDialogMenuCommand".equals(event.getCommand().getId())) {
            // Gates both commands on the enabled state inherited from AbstractHandler.
            if(isEnabled()) {
                // these two commands are for already opened configs - either open with tools selection or with config detail
                String dsbldProductErr = DashboardUiUtils.getDisabledProductErrorMessage();
                boolean shouldSel = false;                    
                String curPerspectiveId = UtilsText.safeString(PerspectivesHelper.getActivePerspectiveId());
                // Selection is requested when a product is disabled or the perspective maps to no
                // product. Example: an error message present and a known perspective still gives
                // true.
                shouldSel = dsbldProductErr != null || SwToolsProductConfiguration.getRegisteredProductForPerspective(curPerspectiveId) == null;
                
                // A null title leaves the choice of dialog title to DashboardDialog.
                DashboardDialog.createAndOpen(shell, null, shouldSel);
            }
        }

        return null;
    }

}

/*
 * Opens the documentation of the tool currently selected in the application in an external
 * browser. It finds the tool's product id by matching the selected tool's name against the names
 * of all registered products, then asks the documentation proxy whether documentation exists for
 * that id. If no product matches or no documentation is available, it shows an information dialog
 * instead.
 */
package com.ralvelor.swtools.framework.handlers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.framework.Application;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.documentation.DocFactoryProxy;

import java.util.Collection;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 *
 * Handler for 'Documentation' item, which opens documentation for the currently loaded tool
 * in external browser.
 *
 */
public class DocumentationHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // get active window and shell
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
        // The shell is only used for the fallback information dialog; when it is null that dialog
        // is skipped.
        Shell shell = window.getShell();

        // Stays null when no registered product's name equals the selected tool name, which routes
        // control to the information dialog below.
        String toolId = null;
        String selectedToolName = Application.getSelectedTool();

        // find product id of the loaded tool
        Collection<@NonNull SwToolsProduct> allToolProducts = SwToolsProductConfiguration.getRegisteredProducts();

        // The first product whose name matches supplies the id, so with duplicate names the
        // earlier one in the collection's iteration order wins.
        for (SwToolsProduct prod : allToolProducts) {
            // The comparison is exact and case-sensitive; a null selected tool name matches
            // nothing, because equals returns false for null.
            if (prod.getProductName().equals(selectedToolName)) {
                toolId = prod.getProductId();
                break;
            }
        }

        // The null check runs first, so the proxy is never asked about a null id.
        if ((toolId != null) && (DocFactoryProxy.INSTANCE.isDocumentationAvailable(toolId))) {
            DocFactoryProxy.INSTANCE.openInExternalBrowser(toolId);
        } else if (shell != null) {
            MessageDialog.openInformation(shell, Messages.get().DocumentationHandler_Documentation,
                    Messages.get().DocumentationHandler_DocumentationNotAvailable);
        }
        // The handler result is not used, so null is returned on every path.
        return null;
    }
}

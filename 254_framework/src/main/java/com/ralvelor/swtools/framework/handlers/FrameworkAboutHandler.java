/*
 * Opens the product's About dialog with name, version, description and image taken from the
 * running Eclipse product. Name and description fall back to the "appName" and "aboutText" product
 * properties. Image and version are looked up only when the product reports a defining bundle.
 * Each text value passes through UtilsText.safeString before it reaches FrameworkAboutDialog; the
 * image is passed as is and may be null.
 */
package com.ralvelor.swtools.framework.handlers;

import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;
import org.osgi.framework.Bundle;

/**
 * Handler for "About.." menu item.
 **/
public class FrameworkAboutHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {

        // get active window and shell
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
        Shell shell = window.getShell();

        // default values for the dialog's input parameters
        @Nullable
        String productName = null;
        @Nullable
        String productVersion = null;
        @Nullable
        String productDescription = null;
        @Nullable
        Image productImage = null;

        // Platform.getProduct returns null when no product is defined; all four values then stay
        // null.
        IProduct product = Platform.getProduct();
        if (product != null) {
            productName = product.getName();
            if (productName == null) {
                productName = product.getProperty("appName"); //$NON-NLS-1$
            }
            productDescription = product.getDescription();
            if (productDescription == null) {
                productDescription = product.getProperty("aboutText"); //$NON-NLS-1$
            }

            // The bundle's symbolic name tells UtilsImage where the "aboutImage" path is found.
            // SwToolsProduct also needs the bundle to read the version, so both stay null without
            // it.
            Bundle productBundle = product.getDefiningBundle();
            if (productBundle != null) {
                // obtain product icon
                productImage = UtilsImage.getImage(UtilsText.safeString(productBundle.getSymbolicName()),
                        UtilsText.safeString(product.getProperty("aboutImage"))); //$NON-NLS-1$

                // obtain product version
                productVersion = SwToolsProduct.getProductVersion(product, productBundle);
            }
        }

        // finally create and show the dialog
        FrameworkAboutDialog dialog = new FrameworkAboutDialog(shell, UtilsText.safeString(productName), UtilsText.safeString(productVersion),
                UtilsText.safeString(productDescription), productImage);
        dialog.open();

        // AbstractHandler expects null as the result when a command yields nothing.
        return null;
    }
}

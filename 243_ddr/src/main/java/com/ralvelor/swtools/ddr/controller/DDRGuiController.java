/*
 * Holds the DDR GUI controller, a singleton obtained through SWTFactoryProxy, which keeps an
 * optional source-code refresh handler and, on request, asks that handler's refresh manager to
 * refresh the source view. Callers set or clear the handler; refreshing does nothing while the
 * handler or its manager is absent. After dispose, getInstance throws.
 */
package com.ralvelor.swtools.ddr.controller;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ddr.codegen.DDRSourceCodeRefreshHandler;
import com.ralvelor.swtools.periphs.gui.controller.APeriphGUIController;
import com.ralvelor.swtools.utils.view.IViewRefreshManager;

import org.eclipse.ui.IViewSite;

public class DDRGuiController extends APeriphGUIController {

    private boolean disposed = false;
    
    @Nullable
    private DDRSourceCodeRefreshHandler codeRefreshManagerHandler = null;

    private DDRGuiController() {
    }

    /**
     * Does nothing for DDR, so no configuration view is opened whatever the arguments.
     */
    @Override
    public void openConfigurationSettingsView(IViewSite viewSite, String componentType, String componentName, boolean global, boolean activate) {
    }

    public void setSourceCodeRefreshManager(@Nullable final DDRSourceCodeRefreshHandler managerHandler) {
        this.codeRefreshManagerHandler = managerHandler;
    }

    public void removeSourceCodeRefreshManager() {
        this.codeRefreshManagerHandler = null;
    }
    
    public void refreshSourceCodeView() {
        // Copying the field to a local means the null check and the use below see the same
        // reference even if the handler is replaced or removed meanwhile.
        final DDRSourceCodeRefreshHandler codeRefreshManagerHandlerLoc = codeRefreshManagerHandler;
        if (codeRefreshManagerHandlerLoc != null) {
            final IViewRefreshManager refreshManager = codeRefreshManagerHandlerLoc.getRefreshManager();
            if (refreshManager != null) {
                refreshManager.refresh();
            }
        }
    }
        
    public static DDRGuiController getInstance() {
        try {
            final DDRGuiController controller = SWTFactoryProxy.INSTANCE.getSingletonInstance(DDRGuiController.class);
            if(controller.disposed) {
                throw new IllegalStateException("Controller is disposed");
            }
            return controller;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot obtain instance of a controller", e);
        }        
    }

    @Override
    public void dispose() {
        this.disposed = true;
    }

}

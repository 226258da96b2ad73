/*
 * Links a source-code view's refresh manager to the DDR GUI controller. The view framework passes
 * the manager in through setRefreshManager, create registers this handler with DDRGuiController,
 * and dispose unregisters it. The controller can then reach the manager through getRefreshManager,
 * which returns null until setRefreshManager has run.
 */
package com.ralvelor.swtools.ddr.codegen;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ddr.controller.DDRGuiController;
import com.ralvelor.swtools.utils.view.IViewRefreshManager;
import com.ralvelor.swtools.utils.view.IViewRefreshManagerHandler;

/**
 * Connects the DDR source code view refresh manager with the DDR GUI controller.
 */
public class DDRSourceCodeRefreshHandler implements IViewRefreshManagerHandler {

    @Nullable
    private IViewRefreshManager refreshManager = null;

    @Override
    public void setRefreshManager(@NonNull IViewRefreshManager refreshManager) {
        this.refreshManager = refreshManager;
    }

    @Override
    public void create() {
        DDRGuiController.getInstance().setSourceCodeRefreshManager(this);
    }

    @Override
    public void dispose() {
        DDRGuiController.getInstance().removeSourceCodeRefreshManager();
    }

    /**
     * @return the refreshManager
     */
    public @Nullable IViewRefreshManager getRefreshManager() {
        return refreshManager;
    }

}

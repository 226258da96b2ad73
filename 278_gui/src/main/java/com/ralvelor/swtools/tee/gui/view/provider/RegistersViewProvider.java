/*
 * Feeds a registers view with the controller's bit-field configuration and keeps it current.
 * create subscribes a listener to the TeeController, and dispose unsubscribes it. Each tool event
 * then asks the refresh manager to refresh, but only once setRefreshManager has supplied one;
 * until then events are ignored.
 */
package com.ralvelor.swtools.tee.gui.view.provider;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.IRegistersContentProvider;
import com.ralvelor.swtools.utils.view.IViewRefreshManager;
import com.ralvelor.swtools.utils.view.IViewRefreshManagerHandler;

import java.util.Collection;

public class RegistersViewProvider implements IRegistersContentProvider, IViewRefreshManagerHandler{

    @Nullable
    protected IViewRefreshManager refreshManager;

    /**
     * Held in a field so that dispose passes removeListener the same instance that create
     * registered. The event's contents are not inspected.
     */
    private IEventListener eventListener = (ToolEvent e) -> {
        if (refreshManager != null) {
            refreshManager.refresh();
        }
    };

    /**
     * Read fresh from the controller on every call; nothing is cached here.
     */
    @Override
    public Collection<BitFieldInfo> getContent() {
        return TeeController.getInstance().getBitFieldsConfig();
    }
    
    @Override
    public void setRefreshManager(IViewRefreshManager refreshManager) {
        this.refreshManager = refreshManager;
    }
    
    @Override
    public void create() {
        TeeController.getInstance().addListener(-1, eventListener);
    }
    @Override
    public void dispose() {
        TeeController.getInstance().removeListener(eventListener);
    }
}

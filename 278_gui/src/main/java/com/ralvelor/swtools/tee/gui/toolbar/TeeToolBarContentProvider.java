/*
 * Hands the toolbar a single TeeFunctionManager, created with the provider and returned on every
 * request, so each provider registers one controller listener.
 */
package com.ralvelor.swtools.tee.gui.toolbar;

import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;

public class TeeToolBarContentProvider implements IToolbarContentProvider {

    private final TeeFunctionManager manager;

    public TeeToolBarContentProvider() {
        this.manager = new TeeFunctionManager();
    }

    @Override
    public IFunctionManager getFunctionManager() {
        return manager;
    }

}

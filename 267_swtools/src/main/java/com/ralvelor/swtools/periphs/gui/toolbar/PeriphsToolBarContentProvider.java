package com.ralvelor.swtools.periphs.gui.toolbar;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;

/**
 * The content (= available functions and their visibility) for the periphs toolbar.
 */
public class PeriphsToolBarContentProvider implements IToolbarContentProvider {

    /**
     * Created once per content provider and never reassigned here, so every getFunctionManager
     * call returns the same manager instance.
     */
    @NonNull
    private PeriphsToolBarManager manager = new PeriphsToolBarManager();

    @NonNull
    @Override
    public IFunctionManager getFunctionManager() {
        return manager;
    }

}

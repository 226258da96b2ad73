/*
 * Gives the IVT toolbar its function manager.
 */
package com.ralvelor.swtools.ivt.perspective;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;

/**
 * Content provider for IVT toolbar
 */
public class IVTToolbarContentProvider implements IToolbarContentProvider {

    /**
     * Created once with the provider, so every getFunctionManager call returns the same manager
     * instance.
     */
    private IVTFunctionManager ivtToolbarManager = new IVTFunctionManager();

    /* (non-Javadoc)
     *
     * @see com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider#getFunctionManager()
     */
    @Override
    public @NonNull IFunctionManager getFunctionManager() {
        return ivtToolbarManager;
    }
}

package com.ralvelor.swtools.quadspi.perspective;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;

/**
 * Add the QuadSPI actions to the toolbar.
 */
public class QuadSpiToolbarContentProvider implements IToolbarContentProvider {

    /**
     * The function manager contains the different action item.
     */
    @NonNull
    private QuadSpiFunctionManager quadSpiFunctionManager;

    /**
     * Default constructor.
     */
    public QuadSpiToolbarContentProvider() {
        // Each provider builds its own manager, so its actions are wired at construction time.
        quadSpiFunctionManager = new QuadSpiFunctionManager();
    }

    /**
     * Returns the function manager containing all actions object.
     */
    public @NonNull IFunctionManager getFunctionManager() {
        return quadSpiFunctionManager;
    }
}

/*
 * Base for function managers that holds the optional IFunctionBarManager used to refresh the
 * function toolbar. It maps the undo-aware setWorkingFunction onto the plain overload.
 */
package com.ralvelor.swtools.utils.toolbar;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.tools.IToolFunction;

public abstract class AFunctionManager implements
    IFunctionManager
{
    /**
     * Null until setUpdateManager is called; subclasses may read it directly.
     */
    @Nullable
    protected IFunctionBarManager updateManager;

    @Override
    public void setUpdateManager(@NonNull final IFunctionBarManager updateManager)
    {
        this.updateManager = updateManager;
    }

    /**
     * Does nothing until setUpdateManager has been called.
     */
    public void updateFunctionBar()
    {
        if (updateManager != null)
        {
            updateManager.updateFunctionBar();
        }
    }

    /**
     * Note: history not handled
     */
    @Override
    public void setWorkingFunction(@NonNull final IToolFunction function,
            final boolean isUndoAction)
    {
        setWorkingFunction(function);
    }

}

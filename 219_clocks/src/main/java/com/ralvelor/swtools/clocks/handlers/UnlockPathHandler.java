package com.ralvelor.swtools.clocks.handlers;

import com.ralvelor.swtools.clocks.ui.events.GuiController;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Allows user to trigger 'Unlock path' command. If command can be triggered determins based on presence of locks on path of currently selected
 * element.
 * 
 */
public class UnlockPathHandler extends AbstractHandler
{
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
    	GuiController.getInstance().removeLocksActivePath();
        return null;
    }

    /**
     * Enabled only when some setting on the selected element's path is locked.
     */
    @Override
    public boolean isEnabled()
    {
        return GuiController.getInstance().isSomeSettingLockedOnPath();
    }
}

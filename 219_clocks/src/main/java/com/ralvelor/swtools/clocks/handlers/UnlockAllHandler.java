package com.ralvelor.swtools.clocks.handlers;

import com.ralvelor.swtools.clocks.ui.events.GuiController;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Allows user to trigger 'Unlock all' command. If command can be triggered determins based on presence of locks.
 *
 */
public class UnlockAllHandler extends AbstractHandler
{
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
    	GuiController.getInstance().removeAllLocks();
        return null;
    }

    /**
     * Enablement is queried on demand, so Unlock all is disabled whenever no setting is locked.
     */
    @Override
    public boolean isEnabled()
    {
        return GuiController.getInstance().isSomeSettingLocked();
    }

}

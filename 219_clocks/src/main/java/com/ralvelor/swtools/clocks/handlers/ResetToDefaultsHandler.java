/*
 * Command handler that asks the GUI controller to reset the profile's active clocks configuration
 * to its defaults. When no configuration is active, nothing is reset and a warning is logged.
 */
package com.ralvelor.swtools.clocks.handlers;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class ResetToDefaultsHandler extends AbstractHandler
{

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(ResetToDefaultsHandler.class);

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
    	// The active configuration is nullable and must be checked before it is passed to the
    	// controller.
    	@Nullable IClocksConfig activeConfig = GuiController.getInstance().getProfile().getActiveConfig();
        if (activeConfig != null)
        {
        	GuiController.getInstance().resetToDefaults(activeConfig);
        }
        else
        {
            // A missing active configuration is logged only at warning level, whereas the board
            // reset handler logs the same case as severe.
            LOGGER.warning("Reset to defaults command called but there is no active clocks configuration");
        }

        // The command result is null on both paths.
        return null;
    }

}

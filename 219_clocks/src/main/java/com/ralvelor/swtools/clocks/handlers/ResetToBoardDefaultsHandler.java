/*
 * Command handler that asks the GUI controller to reset the profile's active clocks configuration
 * to its stored configuration. When the profile has no active configuration, it only logs a severe
 * message.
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

public class ResetToBoardDefaultsHandler extends AbstractHandler
{

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(ResetToBoardDefaultsHandler.class);

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        // getActiveConfig may yield null, so the value is checked before the reset call.
        @Nullable IClocksConfig configToBeReseted = GuiController.getInstance().getProfile().getActiveConfig();
        if (configToBeReseted != null)
        {
            GuiController.getInstance().resetToStorageConfig(configToBeReseted);
        }
        else
        {
            LOGGER.severe("Can't reset bord to default");
        }

        // The command result is null whether or not a reset happened.
        return null;
    }
}

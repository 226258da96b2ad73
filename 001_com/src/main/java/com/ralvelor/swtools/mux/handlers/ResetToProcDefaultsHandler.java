/*
 * Resets the selected Pins function to processor defaults after the user confirms in a dialog. It
 * clears the register bit-field cache, sets the function's "pin_list" item to "0" and removes all
 * device highlighting. Without a selected component it only logs a warning.
 */
package com.ralvelor.swtools.mux.handlers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.utils.command.ResetToProcessorDefaultsDialog;

import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for Reset to processor command.
 * Resets the pin list of the selected function and clears the devices highlighting.
 */
public class ResetToProcDefaultsHandler extends AbstractHandler
{

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(ResetToProcDefaultsHandler.class);

    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException
    {
        final FoldableMUXViewCreator foldableMUXViewCreator = FoldableMUXViewCreator.getInstance();
        final IComponent comp = foldableMUXViewCreator.getSelectedComponent();
        if (comp != null) {
            final Shell shell = HandlerUtil.getActiveWorkbenchWindowChecked(event).getShell();
            // The dialog shows the component's function name, and only an OK result leads to the
            // reset.
            final int result = ResetToProcessorDefaultsDialog.open(shell, comp.getFunctionName());
            if (result == Window.OK) {
                // If the component has no "pin_list" item, the confirmed reset silently does
                // nothing.
                final InspItem pinList = comp.findBySymbol("pin_list"); // $NON-NLS$
                if (pinList != null) {
                    // The cached register bit fields are cleared before the pin list changes.
                    foldableMUXViewCreator.getSelectedProject().getHWProxy().clearRegistersBitFieldsCache();
                    // The value "0" is written through setTextOnBackground.
                    pinList.setTextOnBackground("0"); //$NON-NLS-1$
                    // Highlighting is cleared for all devices, not only for those of this
                    // function.
                    foldableMUXViewCreator.getConfigurationHelper().clearDevicesHighlightingAll();
                }
            }
        } else {
            LOGGER.warning("Reset to processor defaults command called but there is no active Pins function.");
        }
        return null;
    }

}

/*
 * Resets the selected Pins function to a configuration stored for the project's kit or board. It
 * reads the board name and SDK version from the project's shared configuration, then loads that
 * board's configuration. It offers the board's stored pin functions in a dialog and applies the
 * chosen one to the component through the project. Each missing link along the way stops the
 * command and logs why.
 */
package com.ralvelor.swtools.mux.handlers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.command.BoardResetDialog;

import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Reset to board defaults command handler implementation.
 */
public class ResetToBoardDefaultsHandler extends AbstractHandler
{

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(ResetToBoardDefaultsHandler.class);

    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException
    {
        final IComponent comp = FoldableMUXViewCreator.getInstance().getSelectedComponent();
        // A null selection or any component that is not a Bean stops the command with a warning.
        if (comp instanceof Bean) {
            final IPEProject prj = comp.getProject();
            final ISharedConfiguration sharedConfig = (prj != null) ? prj.getSharedConfiguration() : null;
            final String kitOrBoardName = (sharedConfig != null) ? sharedConfig.getCommonConfig().getKitOrBoard() : null;
            // The board name must be non-empty. The prj and sharedConfig checks repeat what a
            // non-empty name already implies, and they keep both values non-null for the calls
            // below.
            if (!UtilsText.isEmpty(kitOrBoardName) && (sharedConfig != null) && (prj != null)) {
                // The board configuration is loaded for the project's own SDK version, so a board
                // with no configuration for that version yields null.
                final ISharedConfiguration kitOrBoardConfig = ConfigurationUtils.loadBoardConfiguration(kitOrBoardName, sharedConfig.getCommonConfig().getSdkVersion());
                if (kitOrBoardConfig != null) {
                    final StoragePinsTool pinsStorage = kitOrBoardConfig.getTools().getPins();
                    if (pinsStorage != null) {
                        final Shell shell = HandlerUtil.getActiveWorkbenchWindowChecked(event).getShell();
                        final List<@NonNull StoragePinsFunction> functions = pinsStorage.getFunctions();
                        // The dialog gets the stored function names in storage order, together
                        // with the component's current function name.
                        final List<@NonNull String> funcNames = functions.stream().map(f -> f.getConfigurationName()).collect(CollectorsUtils.toList());
                        final BoardResetDialog dialog = new BoardResetDialog(shell, funcNames, comp.getFunctionName());
                        if (dialog.open() == Window.OK) {
                            final String selFuncName = dialog.getSelectedConfiguration();
                            StoragePinsFunction selFunc = null;
                            // Matches by name and takes the first hit, so with duplicate names the
                            // earliest stored function wins. Objects.equals also tolerates a null
                            // selection.
                            for (final StoragePinsFunction function : functions) {
                                if (Objects.equals(function.getConfigurationName(), selFuncName)) {
                                    selFunc = function;
                                    break;
                                }
                            }
                            // If no stored function matches the selected name, nothing is reset.
                            if (selFunc != null) {
                                // The reset receives the project's own shared configuration
                                // together with the function taken from the board configuration.
                                prj.resetToStorageConfig((Bean) comp, sharedConfig, selFunc);
                            }
                        }
                    } else {
                        LOGGER.severe("Can't load Pins storage configuration to reset board defaults.");
                    }
                } else {
                    LOGGER.severe("Unable to load shared configuration to reset board defaults.");
                }
            } else {
                LOGGER.warning("Reset to board defaults command called but there is no board or kit assigned in the Pins project.");
            }
        } else {
            LOGGER.warning("Reset to board defaults command called but there is no active Pins function.");
        }
        return null;
    }

}

/*
 * Runs a workbench command by its id through the active window's command and handler services and
 * reports the outcome as a boolean. It returns false early when the workbench is closing, when no
 * window is active, when either service is missing, when the id is unknown or when the command is
 * disabled. It also returns false when execution throws one of the caught command exceptions,
 * which are logged. Only a run that finishes without throwing returns true.
 */
package com.ralvelor.swtools.common.ui.utils.command;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

public class CommandUtils {

	@NonNull
	static final Logger LOGGER = LogManager.getLogger(CommandUtils.class);

	/**
	 * Needs a running workbench from PlatformUI. A true result only means executeWithChecks
	 * returned normally.
	 */
	public static boolean executeCommand(@NonNull String cmdId) {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench.isClosing()) {
			return false;
		}

		final IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		if (window == null) {
			return false;
		}

		final @Nullable ICommandService commandService = window.getService(ICommandService.class);
		final @Nullable IHandlerService handlerService = window.getService(IHandlerService.class);

		if ((commandService != null) && (handlerService != null)) {

			final Command command = commandService.getCommand(cmdId);
			if (command == null) {
				// With assertions enabled an unknown id stops here with an AssertionError. Without
				// them it is logged and reported as false.
				assert false;
				LOGGER.severe("Command not found: " + cmdId); //$NON-NLS-1$
				return false;
			}

			if (!command.isEnabled()) {
				return false;
			}

			try {
				// There is no real widget event, so an empty SWT Event serves as the trigger. The
				// handler service builds the execution event from its current state.
				final Event trigger = new Event();
				final ExecutionEvent executionEvent = handlerService.createExecutionEvent(command, trigger);
				// executeWithChecks checks definition, enabled state and handler again, and throws
				// the exceptions caught below rather than silently skipping.
				command.executeWithChecks(executionEvent);

			} catch (@SuppressWarnings("unused") ExecutionException | NotDefinedException | NotEnabledException
					| NotHandledException e) {

				LOGGER.log(Level.SEVERE, "Failed to execute UpdateProjectCode", e);

				return false;
			}

		} else {

			LOGGER.severe("Either ICommandService or IHandlerService is null");

			return false;
		}

		return true;
	}

}

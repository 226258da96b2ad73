/*
 * Handles the show-only-current-tool toggle command for the validation problems view. execute
 * flips the command's registry toggle state and passes the new value to the active problems view,
 * if one is open. getShowCurrentToolState reads that same toggle state back for callers outside a
 * command execution.
 */
package com.ralvelor.swtools.validation.engine.ui.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.validation.engine.IValidationProblemsView;

import java.util.Objects;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.State;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.handlers.RegistryToggleState;

public class ShowCurrentToolOnlyHandler extends AbstractHandler {

	@NonNull
	private static final String SHOW_CURRENT_TOOL_ONLY_COMMAND_ID = "com.ralvelor.swtools.validation.command.show_current_tool_only"; //$NON-NLS-1$
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		//toggles the state of the command
		Command command = event.getCommand();
		assert command != null;
		// toggleCommandState returns the previous value after storing its inverse, so a previous
		// true yields false here.
		boolean oldState  = HandlerUtil.toggleCommandState(command);
		boolean newState = !oldState;
		//set state in problems view, if open
		IValidationProblemsView probView = ProblemsView.findActiveProblemsView();
		// With no open view only the command state changes, and getShowCurrentToolState still
		// returns the new value.
		if(probView != null)
			probView.setShowOnlyCurrentTool(newState);
		
		return null;
	}
	
	/**
	 * With assertions disabled, a missing command service, command or toggle state yields false.
	 */
	public static boolean getShowCurrentToolState()
	{
		ICommandService commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
		if (Objects.nonNull(commandService))
		{
			Command command = commandService.getCommand(SHOW_CURRENT_TOOL_ONLY_COMMAND_ID);
			if (command == null)
			{
				assert false :"Cannot find command with ID " + SHOW_CURRENT_TOOL_ONLY_COMMAND_ID; //$NON-NLS-1$
				return false;
			}

			State state = command.getState(RegistryToggleState.STATE_ID);
			if (state == null)
			{
				assert false : "no state for the command";
				return false;
			}

			assert state.getValue() instanceof Boolean : "the state doesn't contain a boolean value";
			// A non-Boolean state value throws ClassCastException here, and a null value throws
			// NullPointerException when unboxed.
			return  (Boolean)state.getValue();
		}
		else
		{
			assert false;
			return false;
		}
	}
}

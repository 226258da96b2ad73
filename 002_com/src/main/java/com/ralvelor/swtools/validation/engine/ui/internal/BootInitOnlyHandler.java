/*
 * Handles the boot-init-only validation toggle command. execute flips the command's registry
 * toggle state, writes the new value into the shared configuration preferences, marks that
 * configuration dirty and refreshes the active problems view. setBootInitState sets the same
 * toggle state directly without running execute, so no preference write or refresh happens.
 */
package com.ralvelor.swtools.validation.engine.ui.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.Messages;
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

public class BootInitOnlyHandler extends AbstractHandler {

	@NonNull
	private static final String BOOT_INIT_COMMAND_ID = "com.ralvelor.swtools.validation.command.boot_only"; //$NON-NLS-1$
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		//toggles the state of the command
		Command command = event.getCommand();
		assert command != null;
		// toggleCommandState stores the inverse and returns the previous value, so the new state
		// is its negation: a previous false makes the command and preference true.
		boolean oldState  = HandlerUtil.toggleCommandState(command);
		boolean newState = !oldState;
		ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
		config.getPreferences().setValidateBootInitOnly(newState);
		// Marks the configuration dirty under the "McuConfiguration" key with the localized
		// boot-init label, after the preference change it records.
		config.setDirty("McuConfiguration", config.getPreferences(), Messages.get().MexPreferenceHelper_BootInitButton); //$NON-NLS-1$
		//refresh the problems view, if open
		IValidationProblemsView probView = ProblemsView.findActiveProblemsView();
		// No open problems view gives null, and then no refresh happens.
		if(probView != null)
			probView.refreshView();
		
		return null;
	}
	
	/**
	 * With assertions disabled, a missing command service, command or toggle state just returns
	 * and leaves the state unchanged.
	 */
	public static void setBootInitState(boolean value)
	{
		ICommandService commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
		if (Objects.nonNull(commandService))
		{
			Command command = commandService.getCommand(BOOT_INIT_COMMAND_ID);
			if (command == null)
			{
				assert false :"Cannot find command with ID " + BOOT_INIT_COMMAND_ID; //$NON-NLS-1$
				return;
			}

			State state = command.getState(RegistryToggleState.STATE_ID);
			if (state == null)
			{
				assert false;
				return;
			}

			
			state.setValue(value);
			
		}
		else
		{
			assert false;
		}

	}

}

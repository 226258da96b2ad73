package com.ralvelor.swtools.provider.analytics;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.kex.analytics.IAnalytics;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import java.text.MessageFormat;
import java.util.logging.Logger;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IExecutionListener;
import org.eclipse.core.commands.NotHandledException;

/**
 * Logs each successfully executed command by its id, under the shared configuration UUID. Commands
 * that fail or have no handler are only traced in the log.
 */
public class CommandListenerAnalytics implements IExecutionListener {
	public static final @NonNull String ACTION_COMMAND = "command";
	@NonNull
	IAnalytics analytics;
	@NonNull
	ISharedConfiguration configuration;

	public CommandListenerAnalytics(@NonNull final IAnalytics analytics) {
		this.analytics = analytics;
		configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
	}

	@Override
	public void notHandled(final String commandId, final NotHandledException exception) {
		LOGGER.fine(() -> MessageFormat.format("Command not handled: {0}", commandId));
	}

	@Override
	public void postExecuteFailure(final String commandId, final ExecutionException exception) {
		LOGGER.fine(() -> MessageFormat.format("Command failed: {0}", commandId));
	}

	@Override
	public void postExecuteSuccess(final String commandId, final @Nullable Object returnValue) {
		// Only commands that ran to the end are counted.
		if (commandId != null) {
			analytics.logUserAction(configuration.getUUID(), ACTION_COMMAND, commandId);
		}
	}

	@Override
	public void preExecute(final String commandId, final ExecutionEvent event) {
		// Nothing is logged before the command runs.
	}

	private final Logger LOGGER = LogManager.getLogger(CommandListenerAnalytics.class);
}

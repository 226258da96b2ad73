/*
 * Toggles whether the current working tool function is called from default init, and keeps the
 * command's toolbar or menu element in step with that flag. The constructor registers a listener
 * for every shared event type; each event, plus one deferred run on the UI thread, calls
 * refreshCommand, which asks the command service to refresh this command's elements so the
 * workbench calls updateElement to pick the filled or unfilled icon. execute records an undo
 * point, flips the flag and broadcasts a functions-updated event, and dispose unregisters the
 * listener.
 */
package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.controller.shared.SharedController;
import com.ralvelor.swtools.utils.controller.shared.SharedEventTypes;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.toolbar.FunctionsToolBarManager;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;
import com.ralvelor.swtools.utils.tools.IToolFunction;
import com.ralvelor.swtools.utils.undo.UndoRedoConfig;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

/**
 * Toggles 'Called from default init' state of current execution context
 * (tool function)
 */
public class CalledFromDefaultInitHandler extends AbstractHandler implements IElementUpdater {
	/** Command id */
	@NonNull
	private static final String CALLED_FROM_DEFAULT_INIT_COMMAND_ID = "com.ralvelor.swtools.utils.calledFromDefaultInit"; //$NON-NLS-1$
	/** Controller used for event processing (selections, changes) */
	@NonNull
	private SharedController sharedController;
	/** Functions listener */
	@NonNull
	private IEventListener functionsListener;

	/**
	 * Constructor.
	 */
	public CalledFromDefaultInitHandler() {
		sharedController = SharedController.getInstance();
		functionsListener = new IEventListener() {
			@Override
			public void handle(@NonNull final ToolEvent releaseEvent) {
				refreshCommand();
			}
		};

		// Every shared event type triggers a refresh, so the icon follows any change to the
		// working function; the listener must be removed in dispose.
		sharedController.addListener(SharedEventTypes.TYPES_ALL, functionsListener);

		// Display.getCurrent is null off the UI thread, so this constructor must run on the UI
		// thread.
		final Display display = Display.getCurrent();
		assert display != null;
		// The initial refresh is deferred to a later pass of the UI event loop instead of running
		// during construction.
		display.asyncExec(() -> {
            refreshCommand();
        });
	}

	@Override
	public boolean isEnabled() {
		// With no MCU selected the command is disabled, whatever the working function allows.
		if (SWToolsPlatform.getMcuSelection().getMcu().isEmpty()) {
			return false;
		}

		// Stays false when no toolbar content provider exists.
		boolean available = false;

		final IToolbarContentProvider contentProviderLoc = FunctionsToolBarManager.getInstance()
																					.getContentProvider();
		if (contentProviderLoc != null) {
			final IToolFunction workingFunction = contentProviderLoc.getFunctionManager()
																						.getWorkingFunction();
			available = workingFunction.canBeCalledFromDefaultInit();
		}

		return available;
	}

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		final IToolbarContentProvider contentProviderLoc = FunctionsToolBarManager.getInstance()
																					.getContentProvider();
		if (contentProviderLoc != null) {
			final IFunctionManager functionManager = contentProviderLoc.getFunctionManager();
			final IToolFunction workingFunction = functionManager.getWorkingFunction();
			final ISharedConfiguration sharedConfig = SWToolsPlatform.getSharedConfigurationSingleton();
			// The undo point is taken before the flag changes, so undoing restores the previous
			// value; its label is the function name followed by the localized suffix.
			UndoRedoConfig.createUndoPoint(sharedConfig, workingFunction.getName()
					+ Messages.get().CalledFromDefaultInitHandler_Undo_CalledFromInit);
			// Inverts the current flag: a function called from default init becomes not called,
			// and the reverse.
			functionManager.setCalledFromDefaultInit(workingFunction, !workingFunction.isCalledFromDefaultInit());
		}

		// Broadcast even when there is no content provider; the handler's own listener also
		// receives it and refreshes the icon.
		sharedController.handleEvent(new ToolEvent.Builder(SharedEventTypes.TYPE_FUNCTIONS_UPDATED).setOriginator(this)
						.build());

		return null;
	}

	/** Refresh command */
	static void refreshCommand() {

		// Without an active workbench window no element is refreshed.
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window != null) {
			final ICommandService commandService = window.getService(ICommandService.class);
			if (commandService != null) {
				// Passing null parameters refreshes every element bound to this command id.
				commandService.refreshElements(CALLED_FROM_DEFAULT_INIT_COMMAND_ID, null);
			}
		}

	}

	@Override
	public void updateElement(final UIElement element, final Map parameters) {
		final IToolbarContentProvider contentProviderLoc = FunctionsToolBarManager.getInstance()
																					.getContentProvider();
		if (contentProviderLoc != null) {
			final IToolFunction workingFunction = contentProviderLoc.getFunctionManager()
																						.getWorkingFunction();
			final boolean available = workingFunction.canBeCalledFromDefaultInit();
			// A function that cannot be called from default init is shown unchecked even if its
			// flag is set.
			boolean checked = available && workingFunction.isCalledFromDefaultInit();
			if (checked) {
				//icon used to show that it will be executed in default init function
				element.setIcon(ToolsImages.getImageDescriptorWithUrl("icons/init_filled.png")); //$NON-NLS-1$
			} else {
				// the same image should be displayed when it is disabled or unchecked.
				//when unchecked - MenuContributionService sets this property to false.
				element.setIcon(ToolsImages.getImageDescriptorWithUrl("icons/init_unfilled.png")); //$NON-NLS-1$
			}
		}
	}

	@Override
	public void dispose() {
		// Unregisters the listener first, so later shared events no longer refresh through this
		// disposed handler.
		sharedController.removeListener(functionsListener);
		super.dispose();
	}
}

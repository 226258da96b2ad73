/*
 * Implements the toggle command that marks the toolbar's working function as called from the
 * default init, with an icon that tracks the current state. The handler registers one listener on
 * the shared controller singleton for every event type, and each event refreshes this command's UI
 * elements. The command service then calls updateElement, which draws the filled or unfilled icon.
 * Running the command records an undo point, flips the function's flag and fires a
 * functions-updated event that comes back to this handler through the same listener. dispose
 * removes the listener.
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
 * The {@link CalledFromDefaultInitHandler} class offers the handler for the "Called from Default Init" command
 *
 */
public class CalledFromDefaultInitHandler extends AbstractHandler implements IElementUpdater {

	/**
	 * The command identifier
	 */
	@NonNull
	private static final String CALLED_FROM_DEFAULT_INIT_COMMAND_ID =
		"com.ralvelor.swtools.utils.calledFromDefaultInit"; //$NON-NLS-1$

	/**
	 * Singleton captured once at construction and used for three things: adding the listener,
	 * removing it in dispose, and firing the update event from execute.
	 */
	@NonNull
	private SharedController sharedController;

	/**
	 * The listener for functions
	 */
	@NonNull
	private IEventListener functionsListener;

	public CalledFromDefaultInitHandler() {
		super();

		sharedController = SharedController.getInstance();

		// The event contents are ignored, so any shared event, whatever its type or originator,
		// leads to a command refresh.
		functionsListener = new IEventListener()
		{

			@Override
			public void handle(@NonNull ToolEvent event)
			{
				refreshCommand();
			}

		};

		// TYPES_ALL: listen to all events
		sharedController.addListener(SharedEventTypes.TYPES_ALL, functionsListener);

		// Make sure the command is updated on the first load
		Display display = Display.getCurrent();
		// Precondition: the handler is created on the UI thread, because Display.getCurrent
		// returns null on any other thread.
		assert display != null;
        // asyncExec runs the first refresh on a later pass of the UI event loop, after the
        // constructor has returned.
        display.asyncExec(() -> {
            refreshCommand();
        });
	}

	@Override
	public boolean isEnabled()
	{

		// The command stays disabled while no content provider is installed on the functions
		// toolbar.
		boolean available = false;

		IToolbarContentProvider contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider();
		if (contentProviderLoc != null)
		{
			IToolFunction workingFunction = contentProviderLoc.getFunctionManager()
				.getWorkingFunction();

			available = workingFunction.canBeCalledFromDefaultInit();
		}

		return available;
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{

		IToolbarContentProvider contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider();
		if (contentProviderLoc != null)
		{
			IFunctionManager functionManager = contentProviderLoc.getFunctionManager();
			IToolFunction workingFunction = functionManager.getWorkingFunction();

			ISharedConfiguration sharedConfig = SWToolsPlatform.getSharedConfigurationSingleton();
			// The undo point is recorded before the flag changes. Its label is the function name
			// followed by the localized undo suffix.
			UndoRedoConfig.createUndoPoint(sharedConfig, workingFunction.getName()
				+ Messages.get().CalledFromDefaultInitHandler_Undo_CalledFromInit);

			// Flips the current value without checking canBeCalledFromDefaultInit, so that
			// eligibility check only takes effect through isEnabled.
			functionManager.setCalledFromDefaultInit(workingFunction, !workingFunction.isCalledFromDefaultInit());
		}

		// Fired even when no content provider exists. This handler's own listener registered with
		// TYPES_ALL also receives it and refreshes the icon.
		sharedController.handleEvent(new ToolEvent.Builder(SharedEventTypes.TYPE_FUNCTIONS_UPDATED).setOriginator(this)
				.build());

		return null;
	}

	/**
	 * Static, so it refreshes by command id and needs no handler instance. It does nothing when
	 * there is no active workbench window or no command service.
	 */
	static void refreshCommand()
	{
		IWorkbenchWindow window = PlatformUI.getWorkbench()
			.getActiveWorkbenchWindow();

		if (window != null)
		{
			ICommandService commandService = window.getService(ICommandService.class);
			if (commandService != null)
			{
				// Passing a null filter refreshes every element bound to this command id, whatever
				// its parameters.
				commandService.refreshElements(CalledFromDefaultInitHandler.CALLED_FROM_DEFAULT_INIT_COMMAND_ID,
					null);
			}
		}
	}

	@Override
	public void updateElement(UIElement element, Map parameters)
	{

		IToolbarContentProvider contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider();
		if (contentProviderLoc != null)
		{
			IToolFunction workingFunction = contentProviderLoc.getFunctionManager()
				.getWorkingFunction();

			boolean available = workingFunction.canBeCalledFromDefaultInit();
			// An element is shown checked only when both conditions hold, so a function that is
			// flagged but no longer eligible gets the unfilled icon.
			boolean checked = available && workingFunction.isCalledFromDefaultInit();

			// icons
			if (checked)
			{
				element.setIcon(ToolsImages.getImageDescriptorWithUrl("icons/init_filled.png")); //$NON-NLS-1$

			} else
			{
				element.setIcon(ToolsImages.getImageDescriptorWithUrl("icons/init_unfilled.png")); //$NON-NLS-1$
			}
		}
	}

	@Override
	public void dispose()
	{
		// Balances the registration made in the constructor. Without it, the singleton would keep
		// this handler reachable and keep refreshing for a disposed handler.
		sharedController.removeListener(functionsListener);
		super.dispose();
	}

}

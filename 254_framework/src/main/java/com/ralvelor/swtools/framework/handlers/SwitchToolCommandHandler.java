/*
 * Switches the currently selected tool through a command whose parameter carries a product id, and
 * keeps each menu element of that command checked only for the selected tool. execute resolves the
 * product, opens all perspectives under a busy indicator when running in the Eclipse IDE with no
 * tool perspective open, sets the selected tool and refreshes the command. Each refresh lets the
 * workbench call updateElement, which compares the selected tool with the element's product name.
 * isEnabled lazily attaches a perspective listener to the active window so perspective changes
 * also refresh the check marks, and dispose detaches it from that same window.
 */
package com.ralvelor.swtools.framework.handlers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.framework.Application;
import com.ralvelor.swtools.provider.SWToolsPlatform;

import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

/**
 * Handler for selecting currently active tool.
 */
public class SwitchToolCommandHandler extends AbstractHandler implements IElementUpdater {
	
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(SwitchToolCommandHandler.class);

	/**
	 * Key of the product id parameter, read from the execution event in execute and from the
	 * element's parameter map in updateElement.
	 */
	@NonNull
	private static final String SWITCH_TO_PRODUCT_COMMAND_PARAMETER = "com.ralvelor.swtools.framework.switchToProduct";

	@NonNull
	private static final String SWITCH_TOOL_COMMAND = "com.ralvelor.swtools.framework.switchTool";

	/**
	 * Created at most once, on the first isEnabled call made while a workbench window is active.
	 */
	@Nullable
	private IPerspectiveListener perspectiveListener;

	/**
	 * Remembered so dispose removes the listener from the window it was added to, even if another
	 * window is active by then.
	 */
	@Nullable
	private IWorkbenchWindow listenerWindow;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		String productID = event.getParameter(SWITCH_TO_PRODUCT_COMMAND_PARAMETER);
		if (productID != null) {
			SwToolsProduct registeredProduct = SwToolsProductConfiguration.getRegisteredProduct(productID);
			if (registeredProduct != null) {
				// open all perspectives when no tool perspective is opened yet
				if (SWToolsPlatform.isRunningInEclipseIde() &&
						!Application.isAnyToolPerspectiveOpened()){
					BusyIndicator.showWhile(Display.getCurrent(), Application::openAllPerspectives);
				}
				// The selection is stored before the refresh so updateElement sees the new tool
				// when recomputing check marks.
				Application.setSelectedTool(registeredProduct);
				refreshCommand();
			} else {
				LOGGER.severe(productID + " - no product with such id found.");
			}
		} else {
			LOGGER.severe("No product found as parameter of the command " + SWITCH_TOOL_COMMAND);
		}
		return null;
	}

	/**
	 * Static so it can be called without a handler instance; without an active window or command
	 * service it does nothing.
	 */
	public static void refreshCommand() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		ICommandService commandService = (window != null) ? window.getService(ICommandService.class) : null;
		if (commandService != null) {
			commandService.refreshElements(SWITCH_TOOL_COMMAND, null);
		}
	}

	@Override
	public boolean isEnabled() {
		IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		
		// Without an active window the listener is not created yet, and later isEnabled calls try
		// again until one is.
		if( perspectiveListener == null && activeWorkbenchWindow != null ) {
			perspectiveListener = new IPerspectiveListener() {
				
				@Override
				public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
					refreshCommand();
				}
				
				@Override
				public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
					refreshCommand();
				}
			};
			activeWorkbenchWindow.addPerspectiveListener(perspectiveListener);
			listenerWindow = activeWorkbenchWindow;
		}
		return super.isEnabled();
	}

	@Override
	public void updateElement(UIElement element, Map parameters) {
		Object commandParameter = parameters.get(SWITCH_TO_PRODUCT_COMMAND_PARAMETER);
		if (commandParameter != null) {
			String productID = UtilsText.safeToString(commandParameter);
			SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct(productID);
			if (product != null) {
				String selectedTool = Application.getSelectedTool();
				// The match is against the product name, not its id; a null selected tool leaves
				// every element unchecked.
				boolean checked = Objects.equals(selectedTool, product.getProductName());
				element.setChecked(checked);
			} else {
				// An unknown product id only logs, leaving the element's checked state as it was.
				LOGGER.severe("Product not found: " + productID);
			}
		} else {
			LOGGER.severe("No product found as parameter of the command " + SWITCH_TOOL_COMMAND);
		}
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Removes the listener from the window it was attached to.
		IWorkbenchWindow win = listenerWindow;
		// The null checks cover a handler disposed before isEnabled ever found an active window,
		// when nothing was attached.
		if( win != null && perspectiveListener != null) {
			win.removePerspectiveListener(perspectiveListener);
		}
	}
}

/*
 * Keeps one shared controller that turns workbench perspective activations into tool-changed
 * events. Creating the controller registers a perspective listener on the active workbench window,
 * and dispose removes it from that same window. When a perspective is activated, the listener
 * looks up the product registered for that perspective's id and passes a TYPE_TOOL_CHANGED event
 * carrying it to handleEvent. getInstance asks SWTFactoryProxy for the singleton and falls back to
 * a lazily built local instance if that lookup throws.
 */
package com.ralvelor.swtools.utils.controller.shared;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.controller.AController;
import com.ralvelor.swtools.utils.events.ToolEvent;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * This controller is main shared plugin controller which is responsible to distribute events
 * between the independent plugins.
 *
 */
public class SharedController extends AController  {

	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(SharedController.class);
	@NonNull
	private IPerspectiveListener perspectiveListener = createPerspectiveListener();
	/**
	 * Stays null until the UI job has run, so dispose has nothing to detach before then.
	 */
	@Nullable
	private IWorkbenchWindow listenerWindow;
	@Nullable
	private static SharedController fallbackInstance;

	/**
	 * SWT's Display.getCurrent returns null off a UI thread, so an instance built there never
	 * registers the listener.
	 */
	private SharedController() {
		Display display = Display.getCurrent();
		if (display != null) {
			UIJobHelper.runUIJob(() -> {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				// The window is stored before registering so dispose can later detach the listener
				// from the same window.
				listenerWindow = window;
				window.addPerspectiveListener(perspectiveListener);
			}, "Add perspective listener", false, display);
		}
	}

	@NonNull
	private IPerspectiveListener createPerspectiveListener() {
		return new IPerspectiveListener() {

			@Override
			public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {

			}

			@Override
			public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
				// The perspective id goes through safeString before the product lookup.
				SwToolsProduct product = SwToolsProductConfiguration
						.getRegisteredProductForPerspective(UtilsText.safeString(perspective.getId()));
				// inform about change
				handleEvent(
						new ToolEvent.Builder(SharedEventTypes.TYPE_TOOL_CHANGED).setOriginator(this).setObject(product).build());
			}
		};
	}

	/**
	 * If the proxy lookup fails, one separate controller is built once and reused.
	 */
	public static @NonNull SharedController getInstance() {
		SharedController result;
		try {
			result = SWTFactoryProxy.INSTANCE.getSingletonInstance(SharedController.class);
		} catch (InstantiationException | IllegalAccessException e) {
			LOGGER.log(Level.SEVERE, "Can't create singleton instance of the SharedController class. New class will be created", e);
			// The fallback is kept in a static field, so repeated lookup failures reuse one
			// controller instead of each creating another listener.
			SharedController fallback = fallbackInstance;
			if (fallback == null) {
				fallback = new SharedController();
				fallbackInstance = fallback;
			}
			result = fallback;
		}
		return result;
	}

	/**
	 * Remove the perspective listener before object is disposed from the memory
	 */
	public synchronized void dispose() {
		// Removes the listener from the window it was registered on.
		IWorkbenchWindow window = listenerWindow;
		if (window != null) {
			window.removePerspectiveListener(perspectiveListener);
		}
	}

}

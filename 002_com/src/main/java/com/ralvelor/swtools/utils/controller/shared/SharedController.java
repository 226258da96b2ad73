/*
 * Returns one controller from the singleton factory, or a locally kept instance when the factory
 * throws, and on each lookup tries to attach a perspective listener to the active workbench
 * window. The listener turns each perspective activation into a ToolEvent built with 2 that
 * carries the product registered for that perspective, and passes it to the controller's own
 * handleEvent. The listener and its window are stored as a pair so dispose can remove the listener
 * from that window.
 */
package com.ralvelor.swtools.utils.controller.shared;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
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
 * Specific ToolController instance for SwTools. <br>
 * It is the common controller for the complete SWT
 */
public class SharedController extends AController {
	@SuppressWarnings("null")
	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(SharedController.class);
	@Nullable
	private IPerspectiveListener perspectiveListener;
	@Nullable
	private IWorkbenchWindow listenerWindow;
	@Nullable
	private static SharedController fallbackInstance;

	private SharedController() {
		super();
	}

	/**
	 * Runs on every getInstance call but stops once a listener is stored. It stores nothing when
	 * RAP is active, headless mode is on, the calling thread has no current display or no
	 * workbench window is active, so a later call tries again.
	 */
	static void oneTimeRegistratePerspectiveLister(SharedController sharedController) {
		if (!Rap.isActive() && !SWToolsProperties.isHeadlessOn() && sharedController.perspectiveListener == null) {
			Display display = Display.getCurrent();
			if (display != null) {
				IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (workbenchWindow != null) {
					sharedController.perspectiveListener = createPerspectiveListener(sharedController);
					sharedController.listenerWindow = workbenchWindow;
					workbenchWindow.addPerspectiveListener(sharedController.perspectiveListener);
				}
			}
		}
	}

	/**
	 * @return new perspective listener that remarks the perspective activation
	 */
	private static @NonNull IPerspectiveListener createPerspectiveListener(SharedController sharedController) {
		return new IPerspectiveListener() {
			@Override
			public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
				// not interesting
			}

			@Override
			public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
				// The perspective id goes through safeString before the product lookup.
				SwToolsProduct product = SwToolsProductConfiguration
					.getRegisteredProductForPerspective(UtilsText.safeString(perspective.getId()));
				// The originator is the anonymous listener, not the controller.
				sharedController.handleEvent(new ToolEvent.Builder(2)
					.setOriginator(this).setObject(product).build());
			}
		};
	}

	public static @NonNull SharedController getInstance() {
		SharedController result;
		try {
			result = SWTFactoryProxy.INSTANCE.getSingletonInstance(SharedController.class);
		} catch (InstantiationException | IllegalAccessException e) {
			// The fallback instance is not the shared one. It is created once, reused, and still
			// gets its own perspective listener below.
			LOGGER.log(Level.SEVERE,
				"Can't create singleton instance of the SharedController class. New class will be created", e);
			// The field is static, so repeated factory failures reuse one fallback object instead
			// of creating a new one each time.
			SharedController fallback = fallbackInstance;
			if (fallback == null) {
				fallback = new SharedController();
				fallbackInstance = fallback;
			}
			result = fallback;
		}
		// Both the factory result and the fallback pass through registration.
		oneTimeRegistratePerspectiveLister(result);
		return result;
	}

	/**
	 * Removes the registered perspective listener from the workbench window it was added to
	 */
	public synchronized void dispose() {
		// Both fields are read once into locals under the instance lock, and removal happens only
		// when both are set.
		IPerspectiveListener listener = perspectiveListener;
		IWorkbenchWindow window = listenerWindow;
		if (listener != null && window != null) {
			// Removes from the window the listener was registered on.
			window.removePerspectiveListener(listener);
		}
	}
}

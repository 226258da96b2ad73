/*
 * At workbench early startup, obtains the UiController singleton and, unless headless mode or Rap
 * is active, attaches a perspective listener to the active window. The listener shows the clocks
 * view when the clocks perspective finishes a reset, and also regenerates the profile's code when
 * that perspective is activated. Registration is deferred to the UI thread, and a workbench
 * listener removes the perspective listener before shutdown.
 */
package com.ralvelor.swtools.clocks.application;

import com.ralvelor.swtools.clocks.perspective.ClocksExtensionsReader;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;

/**
 * Initialize the application.
 * 
 */
public class ClocksStartup implements IStartup {

	@Override
	public void earlyStartup() {
		// Called only for its side effect; the returned instance is discarded.
		UiController.getInstance();

		initListeners();
	}

	/** Init listeners for perspectives */
	private static void initListeners() {

		// In headless mode or under Rap, no listeners are registered and only the controller call
		// above takes effect.
		if (SWToolsProperties.isHeadlessOn() || Rap.isActive()) {
			return;
		}

		PerspectiveAdapter perspectiveListener = new PerspectiveAdapter() {

			@Override
			public void perspectiveChanged(final IWorkbenchPage page, IPerspectiveDescriptor perspective,
					String changeId) {

				String clocksToolsPerspective = "com.ralvelor.swtools.clocks.clocks.perspective"; //$NON-NLS-1$

				if (perspective.getId().equals(clocksToolsPerspective)) {

					// Only the reset-complete change shows the view; other change ids for this
					// perspective are ignored.
					if (changeId.equals("resetComplete")) { //$NON-NLS-1$

						ClocksExtensionsReader.showView();
					}
				}

			}

			@Override
			public void perspectiveActivated(final IWorkbenchPage page, IPerspectiveDescriptor perspective) {
				String toolsPerspective = "com.ralvelor.swtools.clocks.clocks.perspective"; //$NON-NLS-1$
				if (perspective.getId().equals(toolsPerspective)) {
					// On activation, code is regenerated before the view is shown, so the view
					// opens on fresh output.
					UiController.getInstance().getProfile().regenerateCode();
					ClocksExtensionsReader.showView();

				}

			}

		};

		final IWorkbench workbench = PlatformUI.getWorkbench();
		// The active window is only available on the UI thread.
		workbench.getDisplay().asyncExec(() -> {
		final IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();

		// If no window is active when this runnable runs, nothing is registered and it is not
		// retried.
		if (workbenchWindow != null) {
			workbenchWindow.addPerspectiveListener(perspectiveListener);
			workbench.addWorkbenchListener(new IWorkbenchListener() {

				@Override
				public boolean preShutdown(IWorkbench aworkbench, boolean forced) {
					// Returning true lets shutdown proceed; returning false would veto it.
					workbenchWindow.removePerspectiveListener(perspectiveListener);
					return true;
				}

				@Override
				public void postShutdown(IWorkbench workbench) {
				}

			});

		}
		});

	}
}

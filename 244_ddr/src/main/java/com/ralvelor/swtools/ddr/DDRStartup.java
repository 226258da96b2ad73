/*
 * Registers, at Eclipse startup, a hook that creates the DDR controller early and, unless running
 * headless, watches perspective changes in the active workbench window. The listener is attached
 * on the UI thread and removed in preShutdown. Each activation of the DDR perspective first calls
 * openDisclaimerWindow, then fires DDR_PERSPECTIVE_ACTIVATED. The disclaimer preference is cleared
 * after the dialog is shown, so later activations only fire the event.
 */
package com.ralvelor.swtools.ddr;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;

/**
 * DDR Config Tool startup hook.
 */
public class DDRStartup implements IStartup {

	@Override
	public void earlyStartup() {
		DDRController.getInstance(); // i.e. early initialization of the class
		
		// In headless mode no listener is added, so neither the disclaimer nor the activation
		// event ever happens.
		if(!SWToolsProperties.isHeadlessOn()) {
			final PerspectiveAdapter perspectiveListener = new PerspectiveAdapter() {
				@Override
				public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
					if (perspective.getId().equals("com.ralvelor.swtools.ddr.perspective")) { //$NON-NLS-1$
						// The warning dialog blocks until closed, so listeners get the event only
						// after the user dismisses it.
						openDisclaimerWindow();
						DDRController.getInstance().fireListeners(new ToolEvent.Builder(DDRController.DDR_PERSPECTIVE_ACTIVATED).build());
					}
				}
			};

			IWorkbench workbench = PlatformUI.getWorkbench();
			// The active window is only available on the UI thread.
			workbench.getDisplay().asyncExec(() -> {
			final IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
			// If there is no active window when this runs, nothing is registered and DDR
			// perspective activations go unnoticed.
			if (workbenchWindow != null) {
				workbenchWindow.addPerspectiveListener(perspectiveListener);
				workbench.addWorkbenchListener(new IWorkbenchListener() {

					@Override
					public void postShutdown(IWorkbench workbench) {
					}

					@Override
					public boolean preShutdown(IWorkbench workbench, boolean forced) {
						workbenchWindow.removePerspectiveListener(perspectiveListener);

						// Returning true lets the workbench continue shutting down.
						return true;
					}
				});
			}
			});
		}
	}

	/**
	 * Opens DDR Config Tool warning. If disable option has been chosen earlier do nothing.
	 */
	static void openDisclaimerWindow() {
		if (!SWToolsProperties.isHeadlessOn() && KEPreferences.isShowDDRDisclaimerEnabled() && !SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode")) {
			IWorkbench workbench = PlatformUI.getWorkbench();
			final IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
			if (workbenchWindow != null) {
				MessageDialogWithLink.openWarning(ShellProvider.getAnyShellParent(workbench.getDisplay()),
						Messages.DDRStartup_DisclaimerTitle, Messages.DDRStartup_DisclaimerMessage, Messages.DDRStartup_TermsAndConditionsLink);
				// Runs only once a dialog was actually opened, so a missing window leaves the
				// disclaimer pending for the next activation.
				KEPreferences.setShowDDRDisclaimerEnabled(false);
			}
		}
	}

}

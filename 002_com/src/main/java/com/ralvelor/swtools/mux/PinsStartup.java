/*
 * Registers, once the workbench has started, a perspective listener that refreshes the power
 * groups view of the FoldableMUXViewCreator instance when the Pins perspective is activated or
 * finishes a reset. Nothing is registered in headless mode or when Rap is active. Registration
 * runs later on the UI thread through asyncExec. A workbench listener then removes the perspective
 * listener and unregisters the view creator's listeners before shutdown.
 */
package com.ralvelor.swtools.mux;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;

public class PinsStartup implements IStartup {

	public void earlyStartup() {
		// Fetched once here so that preShutdown unregisters listeners on this same reference.
		final FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
		// add perspective listener
		if(!SWToolsProperties.isHeadlessOn() && !Rap.isActive()){
			final PerspectiveAdapter perspectiveListener = new PerspectiveAdapter() {

				@Override
				public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
					if (perspective.getId().equals(PinsPerspective.ID)) {
						FoldableMUXViewCreator.getInstance().updatePowerGroupsViewVisibility();
					}
				}

				@Override
				public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
					// Only the "resetComplete" change of the Pins perspective acts; any other
					// change id is ignored.
					if (perspective.getId().equals(PinsPerspective.ID) && changeId.equals("resetComplete")) {
						// The stored closed flag is cleared before the visibility update runs, so
						// the update reads the reset value.
						KEPreferences.setPowerGroupsViewClosed(false);
						FoldableMUXViewCreator.getInstance().updatePowerGroupsViewVisibility();
						PerspectivesHelper.showView("com.ralvelor.swtools.mux.PinsView");
					}
				}
			};
	
			final IWorkbench workbench = PlatformUI.getWorkbench();
			// Eclipse may call earlyStartup off the UI thread, so window access is posted to the
			// display thread.
			workbench.getDisplay().asyncExec(() -> {
			final IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
			// Only the window active once the UI thread runs this is watched. If there is none, no
			// listener is registered at all.
			if (workbenchWindow != null) {
				workbenchWindow.addPerspectiveListener(perspectiveListener);
	
				// add Workbench listener
				workbench.addWorkbenchListener(new IWorkbenchListener() {
	
					@Override
					public boolean preShutdown(IWorkbench activeWorkbench, boolean forced) {
						// Uses the window captured at registration, not whichever window is active
						// at shutdown.
						workbenchWindow.removePerspectiveListener(perspectiveListener);
						muxView.unregisterListeners();
						return true; // we always allow shutdown
					}
	
					@Override
					public void postShutdown(IWorkbench activeWorkbench) {
						// do nothing.
					}
				});
			}
			});
		}
	}
}

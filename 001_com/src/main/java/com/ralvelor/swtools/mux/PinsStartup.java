/*
 * Hooks the Pins perspective into the workbench at startup unless running headless or under Rap. A
 * perspective listener is registered on the active window from the display thread. When a Pins
 * perspective reset completes, it clears the stored closed flag for the power groups view,
 * refreshes that view's visibility and shows the pins view. On shutdown, the listener and the MUX
 * view's listeners are removed.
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
	@Override
	public void earlyStartup() {
		// Captured here so the shutdown handler can unregister its listeners.
		final FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();

		if (SWToolsProperties.isHeadlessOn() || Rap.isActive()) {
			return;
		}

		final PerspectiveAdapter perspectiveListener = new PerspectiveAdapter() {
			@Override
			public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
				if (perspective.getId().equals(PinsPerspective.ID)) {
					// Only a completed reset of the Pins perspective acts; other changes are
					// ignored.
					if (changeId.equals("resetComplete")) {
						// Cleared before the visibility update so the update sees the view as
						// open.
						KEPreferences.setPowerGroupsViewClosed(false);
						FoldableMUXViewCreator.getInstance().updatePowerGroupsViewVisibility();
						
						PerspectivesHelper.showView("com.ralvelor.swtools.mux.PinsView"); //$NON-NLS-1$
					}
				}
			}
		};

        IWorkbench workbench = PlatformUI.getWorkbench();
        // With no active window, nothing is registered, including the shutdown handler.
        workbench.getDisplay().asyncExec(() -> {
        IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
        if (null == workbenchWindow) {
        	return;
        }
		workbenchWindow.addPerspectiveListener(perspectiveListener);
		workbench.addWorkbenchListener(new IWorkbenchListener() {
			@Override
			public boolean preShutdown(IWorkbench workbench, boolean forced) {
				workbenchWindow.removePerspectiveListener(perspectiveListener);
				muxView.unregisterListeners();
				// Returning true never vetoes the shutdown.
				return true;
			}

			@Override
			public void postShutdown(IWorkbench workbench) {
				// do nothing
			}
		});
        });
	}
}

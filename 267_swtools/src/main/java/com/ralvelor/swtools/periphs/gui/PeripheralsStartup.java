/*
 * Initializes the peripherals tool once at workbench startup. It optionally turns on profiler
 * logging and creates the data-model controller, and stops there in headless mode. Otherwise a
 * perspective listener switches the controller between reacting immediately and deferring changes
 * made in other tools, depending on whether the peripherals perspective is active, and it flags
 * the component settings view helper during a perspective reset. The settings helpers are created
 * before the listeners are registered, and a workbench listener notifies them before shutdown.
 */
package com.ralvelor.swtools.periphs.gui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.gui.handler.MigrationOfferDialogHelper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.CollapsibleSettingsStorageHelper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ComponentSettingViewHelper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ProvidableSettingsSelectionStorageHelper;
import com.ralvelor.swtools.utils.profiler.Profiler;

import java.util.logging.Logger;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;

/**
 * This class is used to initialize Peripherals GUI
 */
public class PeripheralsStartup implements IStartup {
	private static final Logger LOGGER = LogManager.getLogger(PeripheralsStartup.class);

	@Override
	public void earlyStartup() {
		// Profiler logging is enabled only when this property is set to true.
		if (SWToolsProperties.isPropertyTrue("com.ralvelor.swtools.profiler")) {
			Profiler.getInstance("Peripherals").enableLogging();
		}

		// init controller
		Controller.getInstance();

		// In headless mode the controller already exists, but no perspective or workbench
		// listeners and no UI helpers are set up.
		if (SWToolsProperties.isHeadlessOn()) {
			return;
		}

		PerspectiveAdapter perspectiveListener = new PerspectiveAdapter() {
			@Override
			public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
				// On activation the controller switches to immediate updates and then catches up
				// on any change another tool made while the perspective was inactive.
				if (perspective.getId().equals("com.ralvelor.swtools.periphs.gui.perspective")) {
					// set that we update the data model immediately on change
					Controller.getInstance().setReactToOtherToolChangesImmediately(true);
					Controller.getInstance().refreshIfChangeInOtherTool();
					MigrationOfferDialogHelper.perspectiveActivated();
				}
			}

			@Override
			public void perspectiveDeactivated(@Nullable IWorkbenchPage page, @Nullable IPerspectiveDescriptor perspective) {
				super.perspectiveDeactivated(page, perspective);

				// Both arguments are declared nullable, so each is checked before the id
				// comparison to avoid a NullPointerException.
				if (page == null) {
					return;
				}

				if (perspective == null) {
					return;
				}

				if (perspective.getId().equals("com.ralvelor.swtools.periphs.gui.perspective")) {
					// set that we don't update the data model immediately on change
					Controller.getInstance().setReactToOtherToolChangesImmediately(false);
				}
			}

			@Override
			public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
				if (perspective.getId().equals("com.ralvelor.swtools.periphs.gui.perspective")) {
					// The "reset" and "resetComplete" change ids bracket a perspective reset, so
					// the view helper's remove state is true only between them.
					if (changeId.equals("reset")) {
						// re-show (reset) perspective was Invoked
						ComponentSettingViewHelper.getInstance().setRemoveState(true);
					}

					if (changeId.equals("resetComplete")) {
						ComponentSettingViewHelper.getInstance().setRemoveState(false);
						IViewPart viewPart = ComponentSettingViewHelper.getViewPart();
						if (viewPart == null) {
							return;
						}

						IViewSite viewSite = viewPart.getViewSite();
						if (viewSite == null) {
							return;
						}
					}

					// Showing a view inside the peripherals perspective re-enables immediate
					// updates, the same as perspectiveActivated does.
					if (changeId.equals("viewShow")) {
						// set that we update the data model immediately on change
						Controller.getInstance().setReactToOtherToolChangesImmediately(true);
					}
				}
			}
		};

		IWorkbench workbench = PlatformUI.getWorkbench();

		// init UI helpers
		ProvidableSettingsSelectionStorageHelper.getInstance();
		CollapsibleSettingsStorageHelper.getInstance();
		ComponentSettingViewHelper.getInstance();

		// The active window is only available on the UI thread.
		workbench.getDisplay().asyncExec(() -> {
			// If no window is active when this runs, the perspective listener is not registered at
			// all.
			IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
			if (workbenchWindow != null) {
				workbenchWindow.addPerspectiveListener(perspectiveListener);
			}
		});
		// Before shutdown the view helper switches its remove state and saves its editors, then
		// both storage helpers get onShutdown; returning true never vetoes the shutdown.
		workbench.addWorkbenchListener(new IWorkbenchListener() {

			@Override
			public void postShutdown(@Nullable IWorkbench activeWorkbench) {
			}

			@Override
			public boolean preShutdown(@Nullable IWorkbench activeWorkbench, boolean forced) {
				ComponentSettingViewHelper viewHelper = ComponentSettingViewHelper.getInstance();

				// A missing view helper is only logged, so the two storage helpers below are still
				// notified.
				if (viewHelper != null) {
					viewHelper.switchRemoveState();
					viewHelper.saveEditors();
				} else {
					LOGGER.severe("Null ComponentSettingViewHelper.getInstance()");
				}

				CollapsibleSettingsStorageHelper.getInstance().onShutdown();
				ProvidableSettingsSelectionStorageHelper.getInstance().onShutdown();
				return true;
			}

		});
	}
}

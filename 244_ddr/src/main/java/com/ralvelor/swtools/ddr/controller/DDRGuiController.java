/*
 * Keeps one DDR GUI controller that refreshes the DDR source code view when the shared
 * configuration changes. The constructor registers a shared-configuration listener whose change
 * and reload callbacks both call refreshSourceCodeView, but only while DDRController reports not
 * on. The refresh reaches the view only after setSourceCodeRefreshManager has stored a handler.
 * Once dispose has run, getInstance refuses to return the instance.
 */
package com.ralvelor.swtools.ddr.controller;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ddr.codegen.DDRSourceCodeRefreshHandler;
import com.ralvelor.swtools.periphs.gui.controller.APeriphGUIController;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.view.IViewRefreshManager;

import org.eclipse.ui.IViewSite;

/**
 * GUI Controller for DDR.
 */
public class DDRGuiController extends APeriphGUIController {

	/**
	 * Set only by dispose and never cleared here; getInstance throws IllegalStateException while
	 * it is true.
	 */
	private boolean disposed;

	private @Nullable DDRSourceCodeRefreshHandler codeRefreshManagerHandler;

	private DDRGuiController() {
		disposed = false;
		codeRefreshManagerHandler = null;
		// Registered once per constructed controller, so each configuration change or reload
		// reaches refreshSourceCodeView through one of the two callbacks below.
		SharedConfigurationFactory.getSharedConfigurationSingleton()
				.addListener(new SharedConfigurationAdapter() {

					@Override
					public void configurationChanged(ISharedConfiguration sharedConfiguration, IConfigChangeContext changeContext) {
						if (!DDRController.getInstance().isOn()) {
							refreshSourceCodeView();
						}
					}

					@Override
					public void configurationReloaded(ISharedConfiguration sharedConfiguration, ConfigChangeReason reason) {
						if (!DDRController.getInstance().isOn()) {
							refreshSourceCodeView();
						}
					}

				});
	}

	public void setSourceCodeRefreshManager(@Nullable DDRSourceCodeRefreshHandler managerHandler) {
		codeRefreshManagerHandler = managerHandler;
	}

	/**
	 * Same effect as setSourceCodeRefreshManager(null): later refresh calls do nothing.
	 */
	public void removeSourceCodeRefreshManager() {
		codeRefreshManagerHandler = null;
	}

	public void refreshSourceCodeView() {
		// Read into a local once, so the null check and the call use the same handler even if the
		// field is replaced in between.
		final DDRSourceCodeRefreshHandler handler = codeRefreshManagerHandler;
		if (handler != null) {
			final IViewRefreshManager refreshManager = handler.getRefreshManager();
			if (refreshManager != null) {
				refreshManager.refresh();
			}
		}
	}

	public static DDRGuiController getInstance() {
		try {
			// The controller is obtained through SWTFactoryProxy; its reflective checked
			// exceptions are rethrown as IllegalStateException with the cause kept.
			final DDRGuiController controller = SWTFactoryProxy.INSTANCE.getSingletonInstance(DDRGuiController.class);
			if (controller.disposed) {
				throw new IllegalStateException("Controller is disposed"); //$NON-NLS-1$
			}
			return controller;
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException("Cannot obtain instance of a controller", e); //$NON-NLS-1$
		}
	}

	@Override
	public void addPermittedOccurrenceOfView(String identificationBase) {

	}

	@Override
	public boolean openConfigurationSettingsView(IViewSite viewSite, String componentType,
			String componentName, boolean global, boolean activate) {
		// Opens nothing and reports false for both overloads.
		return false;
	}

	@Override
	public boolean openConfigurationSettingsView(IViewSite viewSite, String uuid, boolean activate) {
		return false;
	}

	@Override
	public void dispose() {
		disposed = true;
	}

}

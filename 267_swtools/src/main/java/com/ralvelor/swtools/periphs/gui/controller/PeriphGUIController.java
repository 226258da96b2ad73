/*
 * Provides the peripherals GUI controller as a singleton obtained from SWTFactoryProxy. It routes
 * requests to open component settings views to ComponentSettingView and registers permitted view
 * occurrences with ComponentSettingViewHelper. Once dispose has been called, getInstance throws
 * instead of returning it.
 */
package com.ralvelor.swtools.periphs.gui.controller;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ComponentSettingView;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ComponentSettingViewHelper;

import org.eclipse.ui.IViewSite;

public class PeriphGUIController extends APeriphGUIController {
	private boolean disposed = false;

	/**
	 * @return controller to access data model and view, constructed as eclipse singleton
	 */
	public static PeriphGUIController getInstance() {
		try {
			PeriphGUIController controller = SWTFactoryProxy.INSTANCE.getSingletonInstance(PeriphGUIController.class);
			// A disposed controller is rejected with IllegalStateException rather than returned.
			if (controller.disposed) {
				throw new IllegalStateException("Controller is disposed");
			}
			return controller;
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException("Cannot obtain instance of a controller", e);
		}
	}

	/**
	 * The constructor is private, so getInstance is the way callers obtain the controller.
	 */
	private PeriphGUIController() {
	}

	/**
	 * Make sure this instance of controller is not used anymore after this method is called.
	 */
	public void dispose() {
		this.disposed = true;
	}

	@Override
	public boolean openConfigurationSettingsView(IViewSite viewSite, String componentType, String componentName, boolean activate) {
		// The boolean result is ComponentSettingView.open's result, passed through unchanged.
		return ComponentSettingView.open(viewSite, componentType, componentName, activate);
	}

	@Override
	public boolean openConfigurationSettingsView(IViewSite viewSite, String uuid, boolean activate) {
		return ComponentSettingView.open(viewSite, uuid, activate);
	}

	@Override
	public void addPermittedOccurrenceOfView(String identificationBase) {
		ComponentSettingViewHelper.getInstance().addPermittedOccurrence(identificationBase);
	}
}

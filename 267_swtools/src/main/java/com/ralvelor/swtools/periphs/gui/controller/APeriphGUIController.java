package com.ralvelor.swtools.periphs.gui.controller;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ComponentSettingView;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.GlobalComponentSettingView;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * GUI side of a peripherals-like tool: opens the views that show its components. Subclasses decide
 * how a component setting view is opened; the helpers here open views of instances and settings
 * through them or in the active workbench page.
 */
public abstract class APeriphGUIController {
	private static final Logger LOGGER = LogManager.getLogger(APeriphGUIController.class);

	/**
	 * Opens the settings view of the component instance given by component type and instance name.
	 *
	 * @return true if the view was opened
	 */
	public boolean openConfigurationSettingsView(IViewSite viewSite, String componentType, String componentName, boolean activate) {
		return openConfigurationSettingsView(viewSite, componentType, componentName, false, activate);
	}

	/**
	 * Opens the settings view of the component instance given by component type and instance name,
	 * or with global true the global settings view of the component type.
	 *
	 * @return true if the view was opened
	 */
	public boolean openConfigurationSettingsView(IViewSite viewSite, String componentType, String componentName, boolean global,
			boolean activate) {
		if (global) {
			return GlobalComponentSettingView.open(viewSite, componentType, activate);
		}
		return ComponentSettingView.open(viewSite, componentType, componentName, activate);
	}

	/**
	 * Opens the settings view of the component instance with the given UUID.
	 *
	 * @return true if the view was opened
	 */
	public abstract boolean openConfigurationSettingsView(IViewSite viewSite, String uuid, boolean activate);

	/**
	 * Allows one more occurrence of the settings view identified by the given secondary id base.
	 */
	public abstract void addPermittedOccurrenceOfView(String identificationBase);

	/**
	 * Make sure this instance of controller is not used anymore after this method is called.
	 */
	public abstract void dispose();

	/**
	 * Opens the settings view of the given component instance, found by its UUID.
	 *
	 * @return true if the view was opened
	 */
	public boolean openViewOfInstance(IViewSite viewSite, IComponentInstanceConfig instance, boolean activate) {
		return openConfigurationSettingsView(viewSite, instance.getUUID(), activate);
	}

	/**
	 * Opens the view with the given id for the component instance with the given UUID. The component
	 * setting view gets its own secondary id built from the UUID; any other view gets the UUID as
	 * its secondary id.
	 *
	 * @return true if the view was opened
	 */
	public boolean openView(String viewId, String uuid, boolean activate) {
		IWorkbenchPage page = getActivePage();
		if (page == null) {
			return false;
		}
		if (ComponentSettingView.ID.equals(viewId)) {
			return ComponentSettingView.open(page, uuid, activate, null);
		}
		try {
			page.showView(viewId, uuid, activate ? IWorkbenchPage.VIEW_ACTIVATE : IWorkbenchPage.VIEW_VISIBLE);
			return true;
		} catch (PartInitException e) {
			LOGGER.log(Level.SEVERE, MessageFormat.format("[TOOL] Cannot open view {0}", viewId), e); //$NON-NLS-1$
			return false;
		}
	}

	/**
	 * Opens the settings view of the component instance that holds the given setting and focuses the
	 * setting there.
	 *
	 * @return true if the view was opened
	 */
	public boolean openViewOfChild(IChild child) {
		IComponentInstanceConfig instance = child.getChildContext().getComponentInstanceConfig();
		if (instance == null) {
			return false;
		}
		return ComponentSettingView.open(getActivePage(), instance.getUUID(), true, child);
	}

	/**
	 * Opens the global settings view scrolled to the component that holds the given setting of its
	 * global configuration set.
	 *
	 * @return true if the view was opened
	 */
	public boolean openGlobalViewOfChild(IChild child) {
		IComponentConfig component = child.getChildContext().getComponentConfig();
		if (component == null) {
			return false;
		}
		return GlobalComponentSettingView.open(getActivePage(), component.getName(), child);
	}

	private static @Nullable IWorkbenchPage getActivePage() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null) {
			LOGGER.warning("[TOOL] Cannot open view because there is no active workbench window"); //$NON-NLS-1$
			return null;
		}
		return window.getActivePage();
	}
}

/*
 * Handles the refresh command in four steps. It runs the inherited project refresh, flushes the
 * "Peripherals" profiler, and refreshes the controller and the documentation view. It then asks
 * each handler contributed to the external-tools extension point to refresh. The inherited refresh
 * runs first, so the peripheral refresh steps follow it.
 */
package com.ralvelor.swtools.periphs.gui.handler;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.controller.tool_extension.IRefreshHandler;
import com.ralvelor.swtools.periphs.gui.view.DocumentationView;
import com.ralvelor.swtools.provider.toolchainproject.RefreshProjectHandler;
import com.ralvelor.swtools.utils.profiler.Profiler;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Refreshes the Peripherals plug-in and registered external tools.
 * 
 */
@SuppressWarnings("deprecation")
public class RefreshHandler extends RefreshProjectHandler {
	/** Logger */
	public static final  Logger LOGGER =  LogManager.getLogger(RefreshHandler.class);
	
	@Override
	public @Nullable Object execute(ExecutionEvent event) throws ExecutionException {
		super.execute(event);
		
		Profiler.getInstance("Peripherals").flush();
		Controller.getInstance().refresh();
		DocumentationView.refresh();
		
		// Each contribution names its IRefreshHandler class in a "handler" attribute, and a new
		// instance is created on every refresh.
		IConfigurationElement[] configurationElements = Platform.getExtensionRegistry().getConfigurationElementsFor(
				"com.ralvelor.swtools.plu.external_tools");
		for (int counter = 0; counter < configurationElements.length; counter++) {
			IRefreshHandler handler;
			try {
				handler = (IRefreshHandler) configurationElements[counter].createExecutableExtension("handler");
				handler.refresh();
			} catch (CoreException e) {
				LOGGER.log(Level.SEVERE, "[TOOL] Failed to create handler for refresh event from external tools: ", e);
			}
		}
		// The command produces no result value.
		return null;
	}
}

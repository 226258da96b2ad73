/*
 * Plug-in activator that cancels validation when the bundle stops, before the standard plug-in
 * shutdown runs. Cancelling is skipped in headless mode and when the stopping thread has no
 * current SWT Display, which means it is not the UI thread.
 */
package com.ralvelor.swtools.validation.engine.internal;

import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.validation.engine.IValidationService;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in activator class.
 *
 */
public class ValidationActivator extends AbstractUIPlugin {

	@Override
	public void stop(BundleContext context) throws Exception {
		
		if (!SWToolsProperties.isHeadlessOn() && Display.getCurrent() != null) {
			IValidationService service = ValidationEngineFactory.getValidationService();
			service.cancelValidation();
		}
		// Called on every path, so the plug-in's own stop always runs.
		super.stop(context);
	}

}

/*
 * On bundle stop, cancels pending validation through the validation service, then lets the parent
 * plugin stop.
 */
package com.ralvelor.swtools.validation.engine.internal;

import com.ralvelor.swtools.validation.engine.IValidationService;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plugin activator
 */
public class ValidationActivator extends AbstractUIPlugin {

  @Override
  public void stop(BundleContext context) throws Exception {

    // Display.getCurrent is null on a thread without a display, so cancelling is skipped there.
    if (Display.getCurrent() != null) {
      IValidationService service = ValidationEngineFactory.getValidationService();
      service.cancelValidation();
    }

    super.stop(context);
  }

}

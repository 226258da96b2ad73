package com.ralvelor.swtools.validation.engine.internal;

import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import org.eclipse.ui.IStartup;

/**
 * Startup class to initialize the validation service early
 * 
 */
public class ValidationStartup implements IStartup {

  @Override
  public void earlyStartup() {
    // Called only for its side effect; the returned service is discarded.
    ValidationEngineFactory.getValidationService();
  }
}

package com.ralvelor.swtools.validation.engine.internal;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.ExecutableExtensionProvider;
import com.ralvelor.swtools.validation.engine.IProblemOpenProvider;

import java.util.Collection;
import java.util.logging.Logger;

/**
 * The factory that provide all instances available.
 */
public class DependencyOpenFactory {

  static final Logger LOGGER = LogManager.getLogger(DependencyOpenFactory.class);

  /**
   * Getting all instances of the extension.
   * 
   * @return a collection of instances.
   */
  public static Collection<IProblemOpenProvider> getQueryOpenInstances() {
    // A new provider is built on each call and nothing is cached here. Instances come from the
    // "class" attribute of "openProblemProvider" elements.
    ExecutableExtensionProvider<IProblemOpenProvider> extensionProvider
        = new ExecutableExtensionProvider<IProblemOpenProvider>("com.ralvelor.swtools.validation.openproblem", "openProblemProvider", "class");
    return extensionProvider.getExtensions();
  }

}

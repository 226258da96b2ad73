/*
 * Gathers the resolvers contributed to the dependency-resolution extension point. It builds an
 * ExecutableExtensionProvider for that point, its element name and its class attribute, then
 * returns the provider's instances.
 */
package com.ralvelor.swtools.validation.engine.internal;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.ExecutableExtensionProvider;
import com.ralvelor.swtools.validation.engine.IProblemResolveProvider;

import java.util.Collection;
import java.util.logging.Logger;

/**
 * The factory that provide all instances available.
 * 
 */
public class DependencyResolutionFactory {

  static final Logger LOGGER = LogManager.getLogger(DependencyResolutionFactory.class);

  /**
   * Getting all instances of the extension.
   * 
   * @return a collection of instances.
   */
  public static Collection<IProblemResolveProvider> getQueryResolveInstances() {
    // The provider is built anew on each call, and this class caches nothing between calls.
    ExecutableExtensionProvider<IProblemResolveProvider> extensionProvider
        = new ExecutableExtensionProvider<IProblemResolveProvider>("com.ralvelor.swtools.validation.dependencyresolution",
            "dependencyResolver", "class");
    return extensionProvider.getExtensions();
  }

}

/*
 * Collects the IProblemResolveProvider implementations that are contributed through the named
 * extension point. Each call builds a new ExtensionProvider and returns its extensions, so nothing
 * is cached here.
 */
package com.ralvelor.swtools.validation.engine.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.ExtensionProvider;
import com.ralvelor.swtools.validation.engine.IProblemResolveProvider;

import java.util.Collection;
import java.util.logging.Logger;

public class DependencyResolutionFactory {

    @NonNull final static Logger LOGGER = LogManager.getLogger(DependencyResolutionFactory.class);

    @NonNull
    public static Collection<@NonNull IProblemResolveProvider> getQueryResolveInstances() {
        // The extension point id is followed by the element and attribute names that are read from
        // each contribution.
        ExtensionProvider<IProblemResolveProvider> extensionProvider = new ExtensionProvider<>(
                "com.ralvelor.swtools.validation.dependencyresolution", //$NON-NLS-1$
                "dependencyResolver", "class"); //$NON-NLS-1$ //$NON-NLS-2$

        return extensionProvider.getExtensions();
    }
}

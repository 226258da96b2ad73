/*
 * Finds the platform-specific implementation once, when the class loads, by instantiating the
 * "implementation" attribute of the first extension contributed to the platform extension point.
 * The result is held in a static field that getPlatformSpecific returns. If no instance can be
 * made, class initialization fails, so every later use of the class fails too.
 */
package com.ralvelor.swtools.clocks.platform;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Platform;

public class PlatformSpecificFactory {

    @NonNull
    private static IPlatformSpecific PLATFORM_SPECIFIC;
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(PlatformSpecificFactory.class);

    static {
        IPlatformSpecific platform = null;
        IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint(
                "com.ralvelor.swtools.clocks.platform"); //$NON-NLS-1$
        if (extensionPoint != null) {
            IExtension[] extensions = extensionPoint.getExtensions();
            if ((extensions != null) && (extensions.length > 0)) {
                final IExtension extensionToUse = extensions[0];
                // Only the first extension is used; any others are just reported in the log.
                if (extensions.length > 1) {
                    LOGGER.warning(() -> "More than one platform specific extensions found, using the first of them: " //$NON-NLS-1$
                            + extensionToUse.getUniqueIdentifier());
                }
                // Registry and instantiation errors are logged rather than rethrown, leaving
                // platform null for the check below.
                try {
                    IConfigurationElement configElement = extensionToUse.getConfigurationElements()[0];
                    platform = (IPlatformSpecific) configElement.createExecutableExtension("implementation"); //$NON-NLS-1$
                }
                catch (CoreException | InvalidRegistryObjectException e) {
                    LOGGER.log(Level.SEVERE, e,
                            () -> "Cannot instantiate implementation of platform specific from extension: " //$NON-NLS-1$
                                    + extensionToUse.getUniqueIdentifier());
                }
            }
        }
        // Throwing from the static block turns this into an ExceptionInInitializerError on first
        // use of the class.
        if (platform == null) {
            throw new IllegalStateException("Cannot instantiate implementation of platform-specific API"); //$NON-NLS-1$
        }
        PLATFORM_SPECIFIC = platform;
    }

    public static @NonNull IPlatformSpecific getPlatformSpecific() {
        return PLATFORM_SPECIFIC;
    }

    /**
     * Replaces the shared instance for every later caller; the private constructor blocks outside
     * subclasses, so only this package can call it.
     */
    protected static void setPlatformSpecific(@NonNull IPlatformSpecific platformSpecific) {
        PLATFORM_SPECIFIC = platformSpecific;
    }

    private PlatformSpecificFactory() {
        super();
    }
}

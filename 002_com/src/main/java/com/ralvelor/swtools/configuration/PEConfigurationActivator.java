package com.ralvelor.swtools.configuration;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class PEConfigurationActivator extends Plugin {

    /** The plug-in ID */
    public static final String PLUGIN_ID = "com.ralvelor.swtools.configuration"; //$NON-NLS-1$
    /** The shared instance */
    @Nullable
    private static PEConfigurationActivator plugin;

    /**
     * The constructor
     */
    public PEConfigurationActivator() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext bundleContext) throws Exception {
        super.start(bundleContext);
        // The shared instance is published only after the plug-in has started, so logAppend never
        // uses a half-started plug-in.
        PEConfigurationActivator.plugin = this;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext bundleContext) throws Exception {
        super.stop(bundleContext);
        // After stop, logAppend calls without an explicit plug-in are silently dropped.
        plugin = null;
    }

    /**
     * Append a message to logg file
     * 
     * @param Severity
     * @param Message
     */
    public static void logAppend(int Severity, String Message) {
        logAppend(Severity, Message, null);
    }

    /**
     * Append a message to logg file
     * 
     * @param Severity
     * @param Message
     * @param throwable, can be any throwable e.g. checked IOException
     */
    public static void logAppend(int Severity, String Message, @Nullable Throwable throwable) {
        // Read once into a local so a concurrent stop cannot null the field between the check and
        // its use.
        PEConfigurationActivator pluginLoc = plugin;
        if (pluginLoc != null) {
            ILog log = pluginLoc.getLog();
            if (log != null) {
                // The status carries the bundle symbolic name as plug-in ID and code 0.
                log.log(new Status(Severity, UtilsText.safeString(pluginLoc.getBundle().getSymbolicName()), 0, Message,
                        throwable));
            }
        }
    }

    /**
     * @param pluginInstance - plug-in whose log is used
     * @param Severity - Severity class.
     * @param Message - text message
     */
    public static void logAppend(@Nullable Plugin pluginInstance, int Severity, String Message) {
        // With a null plug-in or no log, the message is dropped.
        if (pluginInstance != null) {
            ILog log = pluginInstance.getLog();
            if (log != null) {
                log.log(new Status(Severity, UtilsText.safeString(pluginInstance.getBundle().getSymbolicName()), 0,
                        Message, null));
            }
        }
    }

    public static void logError(Throwable e) {
        // toString() gives the exception class name followed by its message, if there is one.
        logAppend(IStatus.ERROR, e.toString(), e);
    }
}

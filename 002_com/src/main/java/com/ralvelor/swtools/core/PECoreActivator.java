package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.PEinterface.IPEApplication;
import com.ralvelor.swtools.debug.Logging;

import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.service.debug.DebugOptions;
import org.eclipse.osgi.service.debug.DebugOptionsListener;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 */
public class PECoreActivator extends AbstractUIPlugin implements IStartup, DebugOptionsListener {
    /**
     * PLUGIN_ID constant definition.
     */
    @NonNull
    public static final String PLUGIN_ID = "com.ralvelor.swtools.core";

    /**
     * Plugin static variable definition.
     */
    private static PECoreActivator plugin;

    /**
     * DEBUG is true if the debug option <code>com.ralvelor.swtools.core/debug</code> is enabled.
     */
    private static boolean DEBUG = false;

    /**
     * Print common debug information.
     * 
     * @param context
     *            Context of the plugin
     */
    private static void printDebugInformation(BundleContext context) {
        // Bytes are converted to whole megabytes by integer division, e.g. 268435456 bytes prints
        // as 256MB. Remainders are dropped.
        long heapSize = Runtime.getRuntime().totalMemory();
        long freememory = Runtime.getRuntime().freeMemory();
        long maxmemory = Runtime.getRuntime().maxMemory();
        System.out.println("Heap Size = " + heapSize / 1024 / 1024 + "MB");
        System.out.println("Heap Free = " + freememory / 1024 / 1024 + "MB");
        System.out.println("Heap Max  = " + maxmemory / 1024 / 1024 + "MB");

        System.out.println("Ex. Env.  = " + context.getProperty("org.osgi.framework.executionenvironment"));

    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {

        // Print debug information only in debug configuration
        if (PEDebug.isFSLdebug()) {
            // Runs before super.start and before plugin is set, so it can only print to standard
            // output.
            printDebugInformation(context);
        }

        super.start(context);
        // Set after super.start. Until then logAppend writes only to Logging, not to the platform
        // log.
        plugin = this;

        Dictionary<String, String> props = new Hashtable<String, String>(4);
        props.put(DebugOptions.LISTENER_SYMBOLICNAME, PLUGIN_ID);
        // The symbolic-name property ties this listener to this plug-in's debug options, so
        // optionsChanged updates DEBUG when they change.
        context.registerService(DebugOptionsListener.class.getName(), this, props);

        IExtensionRegistry reg = Platform.getExtensionRegistry();

        // "com.ralvelor.swtools.core.PEservice" is id of extension point in plugin.xml
        IExtensionPoint ep = reg.getExtensionPoint("com.ralvelor.swtools.core.PEservice");
        // Without the extension point or an extension, start returns with an error logged and no
        // application is registered with PEApi.
        if (ep == null) {
            PECoreActivator.logAppend(IStatus.ERROR, "reg.getExtensionPoint is NULL");
            return;
        }

        IExtension[] extensions = ep.getExtensions();
        if ((extensions == null) || (extensions.length == 0)) {
            System.out.println("No com.ralvelor.swtools.core.PEservice extension found!");
            PECoreActivator.logAppend(IStatus.ERROR, "No com.ralvelor.swtools.core.PEservice extension found!");
            return;
        }

        // ++ diagnostic only
        if (extensions.length > 1) {
            System.out.println("Too many com.ralvelor.swtools.core.PEservice extensions found! Expected is only one.");
            PECoreActivator.logAppend(IStatus.WARNING,
                    "Too many com.ralvelor.swtools.core.PEservice extensions found! Expected is only one.");
        }
        // --

        // take first one!
        IExtension ext = extensions[0];

        // now searches configuration elements (EXTENSION instances at all)
        IConfigurationElement[] ce = ext.getConfigurationElements();

        if (ce.length == 0) {
            System.out.println("No com.elnerix.processorexpert.core.PEservice extension found!");
            PECoreActivator
                    .logAppend(IStatus.ERROR, "No com.elnerix.processorexpert.core.PEservice extension found!");
            return;
        }

        // Elements are tried in order. The first whose PEApplication class can be created becomes
        // the application and ends the loop. A CoreException is logged and the next element is
        // tried.
        for (int j = 0; j < ce.length; j++) {
            try {
                if (DEBUG) {
                    System.out.println("Plugin " + ext.getNamespaceIdentifier() + " " + ce[j].getName());
                    PECoreActivator.logAppend(IStatus.INFO,
                            "Plugin " + ext.getNamespaceIdentifier() + " " + ce[j].getName());
                }

                ce[j].getAttribute("PEApplication");
                Object obj = ce[j].createExecutableExtension("PEApplication");

                PEApi.setPEApplication((IPEApplication) obj);

                // Just take first one.
                break;
            }
            catch (CoreException e) {
                PECoreActivator.logAppend(IStatus.ERROR, "Plugin " + ext.getLabel() + " " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        // Cleared before the application is closed, so anything it logs while closing goes only to
        // Logging, not to the platform log.
        plugin = null;
        super.stop(context);

        // Exceptions from closing the application are printed and do not fail the bundle stop.
        try {
            IPEApplication application = PEApi.getPEApplication();

            if (application != null) {
                application.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the shared instance.
     * 
     * @return PECoreActivator
     */
    public static PECoreActivator getDefault() {
        return plugin;
    }

    /**
     * Adds a new entry to the platform's log.
     * 
     * @param severity
     *            Error severity constant from IStatus interface
     * @param message
     *            Message to be logged
     */
    public static void logAppend(int severity, String message) {
        logAppend(severity, message, null);
    }

    /**
     * Adds a new entry to the platform's log.
     * 
     * @param severity
     *            Error severity constant from IStatus interface
     * @param message
     *            Message to be logged
     * @param throwable
     *            Throwable object to be logged
     */
    public static void logAppend(int severity, String message, Throwable throwable) {

        // The platform log is used only while the plug-in is started. Logging always receives the
        // message, with a null source id when the plug-in is not active.
        if (plugin != null) {
            ILog log = plugin.getLog();
            if (log != null) {
                IStatus status = new Status(
                        severity,
                        UtilsText.safeString(plugin.getBundle().getSymbolicName()),
                        Status.OK,
                        message,
                        throwable);
                log.log(status);
            }
        }

        Logging.log(message, plugin == null ? null : UtilsText.safeString(plugin.getBundle().getSymbolicName()), severity);
    }

    /**
     * Adds a new entry to the platform's log.
     * 
     * @param e
     *            Error (throwable) to be logged
     */
    public static void logError(Throwable e) {
        PECoreActivator.logAppend(IStatus.ERROR, e.toString(), e);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IStartup#earlyStartup()
     */
    @Override
    public void earlyStartup() {
        // nothing todo here
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.osgi.service.debug.DebugOptionsListener#optionsChanged(org.eclipse.osgi.service.debug.DebugOptions)
     */
    @Override
    public void optionsChanged(DebugOptions options) {
        // Reads the option com.ralvelor.swtools.core/debug, defaulting to false when it is absent.
        DEBUG = options.getBooleanOption(PLUGIN_ID + "/debug", false);
    }

}

package com.ralvelor.swtools.derivative;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/** The plug-in's bundle activator class. */
public class Activator extends AbstractUIPlugin 
{
    // Constants -------------------------------------------------------------

    /** The plug-in identifier of Derivative plug-in */
    public static final String PLUGIN_ID = "com.ralvelor.swtools.derivative";

    // Static fields ---------------------------------------------------------

    /** Plugin object to plugin activator instance (the shared plug-in 
     *  instance for the Derivative plug-in). Available only while plug-in 
     *  alive. */
    public static Activator getDefault() 
    {
        return plugin;
    }
    /**
     * Set in start only after super.start and cleared in stop before super.stop, so it is null
     * outside that window and callers of getDefault must handle null.
     */
    private static Activator plugin;

    // Methods ---------------------------------------------------------------

    /** 
     * The constructor
     */
    public Activator() {
    }

    @Override
    public void start(BundleContext bundleContext) throws Exception {
        super.start(bundleContext);
        
        /* assign plug-in singleton */
        plugin = this;
        
        // Checked only when assertions are enabled. It ties PLUGIN_ID, which every logged Status
        // carries, to the bundle's symbolic name.
        assert bundleContext.getBundle().getSymbolicName().equals(PLUGIN_ID);
    }

    @Override
    public void stop(BundleContext bundleContext) throws Exception {
        /* reset plug-in singleton */
        plugin = null;
        
        // The field is cleared first, so log calls made during shutdown take the console fallback.
        super.stop(bundleContext);
    }

    // Static Methods --------------------------------------------------------

    /**
     * Log the given throwable to the error log.
     *
     * @param t
     */
    public static void log(Throwable t) {
        log(IStatus.ERROR, "Internal Error", t);
    }

    /**
     * Log the given message, and throwable, to the error log.
     *
     * @param t
     */
    public static void log(int severity, String msg, Throwable t) {
        // A null message becomes an empty string before the Status is built.
        log(new Status(severity, PLUGIN_ID, msg != null ? msg : "", t));
    }

    /**
     * Log the given message to the error log.
     *
     * @param msg
     */
    public static void log(int severity, String msg) {
        log(new Status(severity, PLUGIN_ID, msg != null ? msg : "", null));
    }


    /**
     * Log the status to the error log.
     *
     * @param status
     */
    public static void log(IStatus status) {
        // The field is copied once, so a stop running between the null check and the use cannot
        // cause a NullPointerException.
        Activator _plugin = plugin;
        if (_plugin != null) {
            _plugin.getLog().log(status);
        }
        else {
            // Before start or after stop there is no plug-in log, so output goes to the console
            // instead.
            Throwable t = status.getException();
            if (t != null)
                t.printStackTrace();
            else
                System.out.println(status.toString());
        }
    }


} /* Activator */

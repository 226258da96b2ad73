package com.elnerix.system.browser2;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the system browser plug-in.
 * 
 */
public class SystemBrowserActivator2 extends AbstractUIPlugin {
	
	private static final String PLUGIN_ID = "com.elnerix.system.browser2";
	private static final String EXTENSION_ID = "com.elnerix.system.browser";
			
	//==== Data members
    /// The shared instance
    private static SystemBrowserActivator2 fPlugin;
    private static BundleContext fgBundleContext;
    
    /**
     * The constructor
     */
    public SystemBrowserActivator2() {
        // Only one activator may exist per class loader. A second construction throws.
        if (fPlugin != null) {
            throw new IllegalStateException(Messages2.Error_Illegal_State);
        }
        fPlugin = this;
    }

    @Override
	public void start(final BundleContext context) throws Exception 
	{
    	// The context is stored before super.start so that getBundleContext() already works during
    	// startup.
    	fgBundleContext = context;
		super.start(context);
		// Checks the constant against the manifest's symbolic name, since logging and image lookup
		// both use PLUGIN_ID.
		if (!getBundle().getSymbolicName().equals(PLUGIN_ID)) {
			throw new IllegalStateException("PLUGIN_ID constant is not correct");
		}
	}

    @Override
	public void stop(final BundleContext context) throws Exception 
	{
    	super.stop(context);
    	// Cleared after super.stop, so getBundleContext() returns null once the bundle has
    	// stopped.
    	fgBundleContext = null;
	}

	/**
     * Returns the shared instance
     */
    public static SystemBrowserActivator2 getPlugin() {
        return fPlugin;
    }

    /**
     * Create an image descriptor from the image file.
     * The path is relative to the root of this plug-in.
     */
    public static ImageDescriptor getImageDescriptor(final String path) 
    {
        return imageDescriptorFromPlugin(getPluginId(), path);
    }

	public static String 		  getPluginId() {return PLUGIN_ID;}
	public static String 		  getExtensionId() {return EXTENSION_ID;}
	public static BundleContext getBundleContext(){ return fgBundleContext;}
	
	/**
	 * Log any status descriptor to the Eclipse error log.
	 * @param status Descriptor of the event (error or non error)
	 */
	public static void log(final IStatus status) 
	{
		// Requires the activator to have been constructed. Before that, fPlugin is null and this
		// throws.
		fPlugin.getLog().log(status);
	}

	/**
	 * Log any status descriptor to the Eclipse error log.
	 * @param severity of the log
	 * @param message to print
	 */
	public static void log(int severity, String message) 
	{
		IStatus status = new Status(severity, PLUGIN_ID, message);
		fPlugin.getLog().log(status);
	}
}

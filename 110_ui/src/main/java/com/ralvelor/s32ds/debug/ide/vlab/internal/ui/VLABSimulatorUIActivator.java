package com.ralvelor.s32ds.debug.ide.vlab.internal.ui;

import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandlers;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class VLABSimulatorUIActivator extends AbstractUIPlugin {

	public static final String BUNDLE_ID="com.ralvelor.s32ds.debug.ide.ui"; //$NON-NLS-1$
	private static final String IMG_FOLDER = "icons/";
	private static final String IMG_NXP = "s32ds16.png";
	// The shared instance
	private static VLABSimulatorUIActivator plugin;

	private static BundleContext bundleContext; 
	
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start succeeds; getDefault() is null before start and after stop,
		// and the log methods need a non-null instance.
		plugin = this;
		bundleContext = context;
	}
	
	@Override
	public void initializeImageRegistry(ImageRegistry reg) {
		// The icon is looked up in the bundle named by BUNDLE_ID, under the icons folder.
		reg.put(IMG_NXP, ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(BUNDLE_ID),
				new Path(IMG_FOLDER + IMG_NXP), null)));
		super.initializeImageRegistry(reg);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		// Unregister status handler
		RcpStatusHandlers.getStatusHandlerService().unregisterStatusHandler("com.ralvelor.s32ds.debug.ide.vlab.internal.ui.VLABSimulatorErrorStatusHandler");
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static VLABSimulatorUIActivator getDefault() {
		return plugin;
	}

	/**
	 * Logs status
	 *
	 * @param status The status to log
	 */
	public static void log(IStatus status) {
		getDefault().getLog().log(status);
	}

	/**
	 * Logs Throwable as error status
	 *
	 * @param e The throwable to log
	 */
	public static void log(Throwable e) {
		// The throwable's message may be null; the throwable itself is kept in the status.
		log(new Status(IStatus.ERROR, BUNDLE_ID, e.getMessage(), e));
	}

	/**
	 * Logs status with the given severity
	 *
	 * @param severity Severity of the status
	 * @param message The message
	 */
	public static void log(int severity, String message) {
		log(new Status(severity, BUNDLE_ID, message));
	}
	
    public static BundleContext getBundleContext() {
        return bundleContext;
    }

}

package com.ralvelor.s32ds.gte.isp.interchange;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.service.log.LogService;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Bundle activator
 */

public class InterChangeActivator implements BundleActivator {
	
	public static final String PLUGIN_ID = "com.ralvelor.s32ds.gte.isp.interchange";//$NON-NLS-1$

	private static BundleContext context;
    private static LogService logService;
    private ServiceTracker<?, ?> logServiceTracker;
    
    /**
     * This method starts execution of operation with bundle
     *
     * @param context bundle context
     */
	public void start(BundleContext context)throws Exception {
		InterChangeActivator.context = context;
        logServiceTracker = new ServiceTracker(context, LogService.class.getName(), null);
        logServiceTracker.open();
        // The service is read once at start. If no LogService is registered by then, the logger
        // stays null for the bundle's lifetime, so callers must check it for null.
        logService = (LogService)logServiceTracker.getService();
	}
	
	public static LogService getLogger() {
		return logService; 
	}


	/**
	 * The method stops the context
	 * @param context bundle context
	 * */
	public void stop(BundleContext context) throws Exception {
		// After stop, getDefault returns null.
		InterChangeActivator.context = null;
	}

	/**
	 * The method gets the bundle context
	 * 
	 * @return context bundle context
	 * */ 
	public static BundleContext getDefault() {
		return context;
	}
	
}

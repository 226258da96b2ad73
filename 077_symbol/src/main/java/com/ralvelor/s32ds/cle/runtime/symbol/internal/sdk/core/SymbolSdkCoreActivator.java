package com.ralvelor.s32ds.cle.runtime.symbol.internal.sdk.core;

import com.ralvelor.s32ds.cle.runtime.symbol.sdk.SymbolSdkRegistry;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * The activator class for this bundle
 */	
public class SymbolSdkCoreActivator implements BundleActivator {

	private static SymbolSdkCoreActivator activator;
	private static BundleContext context;
	
	private ServiceTracker<SymbolSdkRegistry, SymbolSdkRegistry> symbolSdkRegistryServiceTracker;
	
	private SymbolSdkRegistry symbolSdkRegistryService;
	
	public static SymbolSdkCoreActivator getDefault()
	{
		return activator;
	}
	
	@Override
	public void start(BundleContext bundleContext) throws Exception 
	{
		// Stored statically so the static log helpers can reach the bundle; they need start to
		// have run and stop not yet.
		context = bundleContext;
		activator = this;
		
		// Retrieve the SymbolSdkRegistry service
		String symbolRegistryClassName = SymbolSdkRegistry.class.getName();
		// A null customizer leaves the tracker to track the service objects as they are.
		symbolSdkRegistryServiceTracker = new ServiceTracker<SymbolSdkRegistry, SymbolSdkRegistry>(context, symbolRegistryClassName, null);
		symbolSdkRegistryServiceTracker.open();
		// Read here: if no registry service is registered at this moment, it is read again from
		// the tracker when first asked for.
		symbolSdkRegistryService = symbolSdkRegistryServiceTracker.getService();
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception 
	{
		// Release the SymbolSdkRegistry service
		symbolSdkRegistryServiceTracker.close();
		symbolSdkRegistryServiceTracker = null;
		symbolSdkRegistryService = null;
		
		// Cleared last so the log helpers keep working while the tracker closes; any log call
		// after this gets a NullPointerException.
		activator = null;
		context = null;
	}

	/**
	 * Get the symbolSdk registry service.
	 * 
	 * @return SymbolSdkRegistry.
	 */
	public SymbolSdkRegistry getSymbolSdkRegistry() {
		if (symbolSdkRegistryService == null && symbolSdkRegistryServiceTracker != null) {
			symbolSdkRegistryService = symbolSdkRegistryServiceTracker.getService();
		}
		return symbolSdkRegistryService;
	}
	
	/**
	 * Log the given status
	 * 
	 * @param status Status to log
	 * @return Returns the given status
	 */
	public static IStatus log(IStatus status)
	{
		// context is null before start and after stop.
		Platform.getLog(context.getBundle()).log(status);
		return status;
	}
	
	/**
	 * Log informative message.
	 * 
	 * @param message Message to log
	 */
	public static void logInfo(String message)
	{
		log(new Status(IStatus.INFO, context.getBundle().getSymbolicName(), message));
	} 	
	
	/**
	 * Log warning message.
	 * 
	 * @param message Message to log
	 */
	public static void logWarning(String message)
	{
		log(new Status(IStatus.WARNING, context.getBundle().getSymbolicName(), message));
	}
	
	/**
	 * Log error message.
	 * 
	 * @param message Message to log
	 */
	public static void logError(String message)
	{
		log(new Status(IStatus.ERROR, context.getBundle().getSymbolicName(), message));
	}
	
}

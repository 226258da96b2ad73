package com.ralvelor.s32ds.cle.runtime.lang.internal.symbol.core;

import com.ralvelor.s32ds.cle.runtime.lang.symbol.LangSymbolRegistry;
import com.ralvelor.s32ds.cle.runtime.lang.symbol.core.LangSymbolCore;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Activator of the Language Symbol Plugin.
 */
public class LangSymbolCoreActivator extends RcpBundle {

	/**
	 * Activator of the bundle.
	 */
	private static LangSymbolCoreActivator activator;
	
	/**
	 * BundleContext of the bundle.
	 */
	private static BundleContext context;
	
	/**
	 * The ServiceTracker of the LangSymbolRegistry service.
	 */
	private ServiceTracker<LangSymbolRegistry, LangSymbolRegistry> langSymbolRegistryServiceTracker;
	/**
	 * The LangSymbolRegistry service.
	 */
	private LangSymbolRegistry langSymbolRegistryService;
	
	/**
	 * Returns the activator of the bundle.
	 * 
	 * @return The activator.
	 */
	public static LangSymbolCoreActivator getInstance() {
		// Null before the bundle has started and again after it has stopped.
		return activator;
	}

	public String getBundleId() {
		return LangSymbolCore.BUNDLE_SYMBOLIC_NAME;
	}

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		super.start(bundleContext);

		context = bundleContext;
		
		activator = this;
		
		String langSymbolRegistryClassName = LangSymbolRegistry.class
								.getName();

		langSymbolRegistryServiceTracker = new ServiceTracker<LangSymbolRegistry, LangSymbolRegistry>(context, langSymbolRegistryClassName, null);

		langSymbolRegistryServiceTracker.open();
		
		// The registry is read only once, right after the tracker opens; if none is registered yet
		// this stays null, and a later registration does not update it.
		langSymbolRegistryService = langSymbolRegistryServiceTracker.getService();
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		super.stop(bundleContext);
		
		// The tracker is closed before the cached registry and the static fields are cleared, so
		// callers see null after stop.
		langSymbolRegistryServiceTracker.close();
		langSymbolRegistryServiceTracker = null;

		langSymbolRegistryService = null;
		
		activator = null;
		
		context = null;
	}
	
	/**
	 * Returns the LangSymbolRegistry service.
	 *
	 * @return The LangSymbolRegistry service.
	 */
	public LangSymbolRegistry getLangSymbolRegistry() {
		return langSymbolRegistryService;
	}
}

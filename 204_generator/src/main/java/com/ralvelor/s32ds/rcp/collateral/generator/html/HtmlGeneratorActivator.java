package com.ralvelor.s32ds.rcp.collateral.generator.html;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class HtmlGeneratorActivator implements BundleActivator {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ralvelor.s32ds.rcp.collateral.generator"; //$NON-NLS-1$

	// The shared instance
	public static HtmlGeneratorActivator plugin;

	/**
	 * Set only between start and stop; both log methods dereference it, so logging before start or
	 * after stop throws NullPointerException.
	 */
	public static BundleContext context;

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		context = bundleContext;
		plugin = this;
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		context = null;
		plugin = null;
	}

	/**
	 * Get the shared instance of this plugin
	 */
	public static HtmlGeneratorActivator getDefault() {
		return plugin;
	}

	/**
	 * Return the File object that represents the bundle
	 */
	public static File getBundleFolder() throws IOException {
		Bundle bundle = Platform.getBundle(PLUGIN_ID);
		return FileLocator.getBundleFile(bundle);
	}

	/**
	 * Logs to the log of the bundle held in context.
	 */
	public static void log(IStatus status) {
		Platform.getLog(context.getBundle()).log(status);
	}

	public static void log(String message) {
		// Plain messages are always logged at ERROR severity.
		IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, message);
		Platform.getLog(context.getBundle()).log(status);
	}

}

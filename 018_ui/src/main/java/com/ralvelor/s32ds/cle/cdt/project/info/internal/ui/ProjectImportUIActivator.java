package com.ralvelor.s32ds.cle.cdt.project.info.internal.ui;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.osgi.framework.BundleContext;

/**
 * Activator of the project information export and import plug-in.
 */
public class ProjectImportUIActivator extends RcpBundle {

	public static final String PLUGIN_ID = "com.ralvelor.s32ds.cle.cdt.project.info.ui"; //$NON-NLS-1$

	private static ProjectImportUIActivator instance;

	/**
	 * The started activator; outside start and stop an unstarted one, which logs all the same.
	 */
	public static ProjectImportUIActivator getDefault() {
		if (instance == null) {
			instance = new ProjectImportUIActivator();
		}
		return instance;
	}

	@Override
	public String getBundleId() {
		return PLUGIN_ID;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		instance = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		instance = null;
		super.stop(context);
	}
}

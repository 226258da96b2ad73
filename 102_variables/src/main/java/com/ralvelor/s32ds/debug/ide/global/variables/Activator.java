/*
 * Plug-in activator that, on start, records the bundle context and shared instance, builds the
 * path-in-name icon from its platform URL, and registers a launch configuration listener with the
 * debug launch manager. On stop it disposes the icon, unregisters that listener and saves the
 * show-path setting under SHOW_PATH_IN_NAME_GLOBAL_VARIABLE. The static getters return what start
 * stored, so they are null until start has run.
 */
package com.ralvelor.s32ds.debug.ide.global.variables;

import com.ralvelor.s32ds.debug.ide.global.variables.context.GlobalVariablesDMVMNode;
import com.ralvelor.s32ds.ext.rcp.runtime.ui.RcpUIBundle;

import java.net.URL;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.BundleContext;

/**
 *         The activator class controls the plug-in life cycle
 */
public class Activator extends RcpUIBundle {
	
	private static final String BUNDLE_ID = "com.ralvelor.s32ds.debug.ide.global.variables"; //$NON-NLS-1$

	/**
	 * Icons
	 */
	public static final String ADD_PATH_TO_NAME = "platform:/plugin/org.eclipse.cdt.debug.ui/icons/elcl16/show_paths.gif"; //$NON-NLS-1$
	
	/**
	 * Preferences text ID
	 */
	public static final String SHOW_PATH_IN_NAME_GLOBAL_VARIABLE = "showPathInNameGlobalVariable"; //$NON-NLS-1$
	
	public static Image addPathToNameImage;
	
	public static ImageDescriptor addPathToNameImageDescriptor;
	
	// The bundle context
	private static BundleContext context;
	
	/** The Shared instance. */
	private static Activator instance = null;

	/**
	 * Kept in a field so that stop can remove the same listener instance that start registered
	 * with the launch manager.
	 */
	private LaunchConfigurationListener launchConfigurationListener;

	@Override
	public String getBundleId() {
		return BUNDLE_ID;
	}
		
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext
	 * )
	 */
	@Override
	public void start(BundleContext bundelContext) throws Exception {
		super.start(bundelContext);
		Activator.context = bundelContext;
		Activator.instance = this;
		
		addPathToNameImageDescriptor = ImageDescriptor.createFromURL(new URL(ADD_PATH_TO_NAME));
		// This is the image that stop disposes, so stop depends on start having reached this step.
		addPathToNameImage = addPathToNameImageDescriptor.createImage();
		
		// add listener for launch configuration
		launchConfigurationListener = new LaunchConfigurationListener();
		DebugPlugin.getDefault().getLaunchManager().addLaunchConfigurationListener(launchConfigurationListener);
	}

	/*
	 * Returns the bundle context
	 */
	public static BundleContext getBundleContext() {
		return context;
	}
	
	/*
	 * Returns instance of Activator Plugin
	 */
	public static Activator getInstance() {
		return Activator.instance;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext
	 * )
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		addPathToNameImage.dispose();
		DebugPlugin.getDefault().getLaunchManager().removeLaunchConfigurationListener(launchConfigurationListener);
		// save preference before exiting
		Activator.getInstance().getPreferenceStore().setValue(
				SHOW_PATH_IN_NAME_GLOBAL_VARIABLE, GlobalVariablesDMVMNode.getShowPathInNameGlobalVariables());
		// The setting is written before super.stop runs, while the shared instance and its
		// preference store are still available.
		super.stop(context);
	}
}

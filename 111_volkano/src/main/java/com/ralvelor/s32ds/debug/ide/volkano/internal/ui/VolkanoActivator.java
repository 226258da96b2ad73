package com.ralvelor.s32ds.debug.ide.volkano.internal.ui;

import com.ralvelor.s32ds.ext.rcp.runtime.ui.RcpUIBundle;

import java.util.Optional;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.ResourceLocator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class VolkanoActivator extends RcpUIBundle {

	// The plug-in ID
	public static final String BUNDLE_ID = "com.ralvelor.s32ds.debug.ide.volkano.ui"; //$NON-NLS-1$
	
	public static final String S32DS_ICON = "S32DS_ICON";
	
	/**
	 * The shared instance
	 */
	public static VolkanoActivator bundle;

	protected String getBundleId() {
		return BUNDLE_ID;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after the superclass start has completed, so getBundle returns null until the
		// plug-in has started.
		bundle = this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// Cleared on stop, so callers of getBundle must handle null after shutdown.
		bundle = null;
	}
	
	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
		// If the icon cannot be found in this bundle, nothing is registered and a registry lookup
		// by S32DS_ICON returns null.
		Optional<ImageDescriptor> descriptor = ResourceLocator.imageDescriptorFromBundle(BUNDLE_ID, "icons/s32ds16.png");
		descriptor.ifPresent(desc -> reg.put(S32DS_ICON, desc));
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static VolkanoActivator getBundle() {
		return bundle;
	}
}

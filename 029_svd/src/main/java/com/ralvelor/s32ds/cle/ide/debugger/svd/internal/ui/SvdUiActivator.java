/*
 * Activator of the SVD user interface bundle: it keeps the started instance in a static field and
 * registers the SVD view icon in its image registry.
 */
package com.ralvelor.s32ds.cle.ide.debugger.svd.internal.ui;

import com.ralvelor.s32ds.ext.rcp.runtime.ui.RcpUIBundle;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.ResourceLocator;
import org.osgi.framework.BundleContext;

public class SvdUiActivator extends RcpUIBundle {

	public static final String ICON_SVD_VIEW = "icon_svd_view"; //$NON-NLS-1$

	/**
	 * Also names the bundle the icon file is loaded from.
	 */
	private static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.ide.debugger.svd.ui"; //$NON-NLS-1$

	private static SvdUiActivator instance;

	public static SvdUiActivator getInstance() {
		return instance;
	}

	@Override
	protected String getBundleId() {
		return BUNDLE_ID;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set after the base start and cleared before the base stop, so getInstance gives null
		// during both.
		instance = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		instance = null;
		super.stop(context);
	}

	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
		// A missing icon file stores no descriptor, and getImage then gives the shared error image.
		reg.put(ICON_SVD_VIEW, ResourceLocator.imageDescriptorFromBundle(BUNDLE_ID, "icons/svd_view.png").orElse(null)); //$NON-NLS-1$
	}
}

/*
 * Activator for the bundle that keeps a static reference to the running instance from start until
 * stop. It also fills the image registry with two icons taken from the org.eclipse.debug.ui
 * bundle, stored under the public keys ICON_VARIABLE_KEY and ICON_GROUP_KEY.
 */
package com.ralvelor.s32ds.cle.ide.variables.preferences.internal.ui;

import com.ralvelor.s32ds.ext.rcp.runtime.ui.RcpUIBundle;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.ResourceLocator;
import org.osgi.framework.BundleContext;

/**
 * S32DS variables bundle activator.
 */
public class S32DSVariablesUiPreferencesActivator extends RcpUIBundle {

	private static final String ORG_ECLIPSE_DEBUG_UI = "org.eclipse.debug.ui"; //$NON-NLS-1$

	public static final String ICON_VARIABLE_KEY = "ICON_VARIABLE"; //$NON-NLS-1$
	public static final String ICON_GROUP_KEY = "ICON_GROUP"; //$NON-NLS-1$

	private static S32DSVariablesUiPreferencesActivator instance;

	@Override
	public void start(final BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start succeeds, so getInstance returns null before start and again
		// after stop.
		instance = this;
	}

	@Override
	public void stop(final BundleContext context) throws Exception {
		super.stop(context);
		instance = null;
	}

	@Override
	protected String getBundleId() {
		// Identifier that the RcpUIBundle base class asks this bundle for.
		return "com.ralvelor.s32ds.cle.ide.variables.preferences.ui"; //$NON-NLS-1$
	}

	/**
	 * Gets the one instance of this class.
	 *
	 * @return the instance - singleton.
	 */
	public static S32DSVariablesUiPreferencesActivator getInstance() {
		return instance;
	}

	@Override
	protected void initializeImageRegistry(final ImageRegistry reg) {
		// If the icon cannot be found in that bundle, orElse stores a null descriptor under the
		// key.
		reg.put(ICON_VARIABLE_KEY,
				ResourceLocator.imageDescriptorFromBundle(ORG_ECLIPSE_DEBUG_UI, "icons/full/eview16/variable_view.png") //$NON-NLS-1$
						.orElse(null));
		reg.put(ICON_GROUP_KEY, ResourceLocator
				.imageDescriptorFromBundle(ORG_ECLIPSE_DEBUG_UI, "icons/full/obj16/genericvariable_obj.png") //$NON-NLS-1$
				.orElse(null));
	}
}

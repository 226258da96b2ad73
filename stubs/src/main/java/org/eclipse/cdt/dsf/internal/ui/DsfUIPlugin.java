// Stand-in for CDT DSF's DsfUIPlugin: the DSF UI bundle; gives the bundle context services are
// tracked through (null when not running in OSGi).
package org.eclipse.cdt.dsf.internal.ui;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

public final class DsfUIPlugin {

	public static final String PLUGIN_ID = "org.eclipse.cdt.dsf.ui"; //$NON-NLS-1$

	private DsfUIPlugin() {
	}

	public static BundleContext getBundleContext() {
		Bundle bundle = FrameworkUtil.getBundle(DsfUIPlugin.class);
		return bundle != null ? bundle.getBundleContext() : null;
	}
}

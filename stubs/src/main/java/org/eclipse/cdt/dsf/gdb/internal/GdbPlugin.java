// Stand-in for CDT DSF-GDB's GdbPlugin: the bundle of the GDB debugger integration; gives the
// bundle context services are tracked through (null when not running in OSGi).
package org.eclipse.cdt.dsf.gdb.internal;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

public final class GdbPlugin {

	public static final String PLUGIN_ID = "org.eclipse.cdt.dsf.gdb"; //$NON-NLS-1$

	private GdbPlugin() {
	}

	public static BundleContext getBundleContext() {
		Bundle bundle = FrameworkUtil.getBundle(GdbPlugin.class);
		return bundle != null ? bundle.getBundleContext() : null;
	}
}

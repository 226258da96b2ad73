package com.ralvelor.s32ds.launch;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.e4.ui.workbench.lifecycle.PostContextCreate;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.FrameworkUtil;

/**
 * Part of start.sh's layout, not of the program: the parts' activators that need the workbench's
 * display (UI plug-ins) are in id bundles that start.sh marks with the header "X-Start-On-Display"
 * instead of starting them with the platform, since the platform starts bundles on its own thread,
 * before the application has made the display. This workbench life-cycle hook ("-lifeCycleURI" or
 * the product's "lifeCycleURI" property) starts them on the display's thread before the workbench
 * window opens, where a lazily activated plug-in would have started; one that needs the workbench
 * itself is started again once the workbench has started.
 */
public class UiBundlesStarter {

	static final String HEADER = "X-Start-On-Display"; //$NON-NLS-1$

	@PostContextCreate
	public void startUiBundles(IEventBroker broker) {
		Bundle self = FrameworkUtil.getBundle(UiBundlesStarter.class);
		List<Bundle> failed = new ArrayList<>();
		for (Bundle bundle : self.getBundleContext().getBundles()) {
			if (bundle.getHeaders().get(HEADER) != null && !start(bundle, null)) {
				failed.add(bundle);
			}
		}
		if (!failed.isEmpty()) {
			broker.subscribe(UIEvents.UILifeCycle.APP_STARTUP_COMPLETE, event -> failed.forEach(b -> start(b, self)));
		}
	}

	/**
	 * Starts the bundle; with a log bundle, a failure is logged there.
	 */
	private static boolean start(Bundle bundle, Bundle log) {
		try {
			bundle.start();
			return true;
		} catch (BundleException | RuntimeException e) {
			if (log != null) {
				ILog.of(log).log(new Status(IStatus.ERROR, log.getSymbolicName(),
						"Could not start " + bundle.getSymbolicName(), e)); //$NON-NLS-1$
			}
			return false;
		}
	}
}

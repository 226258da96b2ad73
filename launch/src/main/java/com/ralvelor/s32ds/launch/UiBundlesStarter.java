package com.ralvelor.s32ds.launch;

import com.ralvelor.s32ds.rcp.license.ui.StartupVerification;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.e4.ui.workbench.lifecycle.PostContextCreate;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.startlevel.BundleStartLevel;

/**
 * Part of start.sh's layout, not of the program: the parts' activators that need the workbench's
 * display (UI plug-ins) are in id bundles that start.sh marks with the header "X-Start-On-Display"
 * instead of starting them with the platform, since the platform starts bundles on its own thread,
 * before the application has made the display. This workbench life-cycle hook ("-lifeCycleURI" or
 * the product's "lifeCycleURI" property) starts them on the display's thread before the workbench
 * window opens, where a lazily activated plug-in would have started, in the order of their start
 * levels (start.sh sets a plug-in's level above those it needs); those marked "workbench" ask for
 * the workbench itself and start once it has registered as a service, before its startup hooks run.
 * It also starts 206's licence check once the workbench has started, at every start (no
 * workbench setting skips it, as it would a startup hook).
 */
public class UiBundlesStarter {

	static final String HEADER = "X-Start-On-Display"; //$NON-NLS-1$

	@PostContextCreate
	public void startUiBundles(IEventBroker broker) throws InvalidSyntaxException {
		Bundle self = FrameworkUtil.getBundle(UiBundlesStarter.class);
		BundleContext context = self.getBundleContext();
		List<Bundle> onDisplay = new ArrayList<>();
		List<Bundle> withWorkbench = new ArrayList<>();
		for (Bundle bundle : context.getBundles()) {
			String when = bundle.getHeaders().get(HEADER);
			if (when != null) {
				("workbench".equals(when) ? withWorkbench : onDisplay).add(bundle); //$NON-NLS-1$
			}
		}
		Comparator<Bundle> byLevel = Comparator.comparingInt(b -> b.adapt(BundleStartLevel.class).getStartLevel());
		onDisplay.sort(byLevel);
		withWorkbench.sort(byLevel);
		onDisplay.forEach(b -> start(b, self));
		context.addServiceListener(event -> {
			if (event.getType() == ServiceEvent.REGISTERED) {
				withWorkbench.forEach(b -> start(b, self));
			}
		}, "(objectClass=org.eclipse.ui.IWorkbench)"); //$NON-NLS-1$
		broker.subscribe(UIEvents.UILifeCycle.APP_STARTUP_COMPLETE, event -> new StartupVerification().earlyStartup());
	}

	/**
	 * Starts the bundle; a failure is logged.
	 */
	private static void start(Bundle bundle, Bundle log) {
		try {
			bundle.start();
		} catch (BundleException | RuntimeException e) {
			ILog.of(log).log(new Status(IStatus.ERROR, log.getSymbolicName(),
					"Could not start " + bundle.getSymbolicName(), e)); //$NON-NLS-1$
		}
	}
}

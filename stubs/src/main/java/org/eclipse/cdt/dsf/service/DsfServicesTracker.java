// Stand-in for CDT DSF's DsfServicesTracker: finds the services registered in one session.
package org.eclipse.cdt.dsf.service;

import org.osgi.framework.BundleContext;
import org.osgi.framework.Filter;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

public class DsfServicesTracker {

	private final BundleContext bundleContext;
	private final String sessionId;
	private volatile boolean disposed;

	public DsfServicesTracker(BundleContext bundleContext, String sessionId) {
		this.bundleContext = bundleContext;
		this.sessionId = sessionId;
	}

	public BundleContext getBundleContext() {
		return bundleContext;
	}

	public String getSessionId() {
		return sessionId;
	}

	public DsfSession getSession() {
		return DsfSession.getSession(sessionId);
	}

	public <V> V getService(Class<V> serviceClass) {
		return getService(serviceClass, null);
	}

	/** The first service of the session registered under the class, matching the filter if given. */
	public <V> V getService(Class<V> serviceClass, String filter) {
		DsfSession session = getSession();
		if (disposed || session == null) {
			return null;
		}
		Filter parsed = null;
		if (filter != null) {
			try {
				parsed = FrameworkUtil.createFilter(filter);
			} catch (InvalidSyntaxException e) {
				throw new IllegalArgumentException(e);
			}
		}
		// The search runs only over the session's own registration list and never uses the bundle
		// context, unlike DSF, whose tracker queries the OSGi service registry.
		for (DsfSession.ServiceRegistration registration : session.getServiceRegistrations()) {
			if (serviceClass.isInstance(registration.service)
					&& (parsed == null || parsed.match(registration.properties))) {
				return serviceClass.cast(registration.service);
			}
		}
		return null;
	}

	public void dispose() {
		disposed = true;
	}
}

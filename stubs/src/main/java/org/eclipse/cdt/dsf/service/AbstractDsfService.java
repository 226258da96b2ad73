// Stand-in for CDT DSF's AbstractDsfService: base of a service in a DSF session. register() puts
// the service in its session (and in the OSGi registry when a bundle context is at hand), where
// DsfServicesTracker finds it.
package org.eclipse.cdt.dsf.service;

import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.cdt.dsf.concurrent.DsfExecutor;
import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public abstract class AbstractDsfService implements IDsfService {

	private final DsfSession session;
	private DsfServicesTracker tracker;
	private Dictionary<String, Object> properties = new Hashtable<>();
	private ServiceRegistration<?> osgiRegistration;
	private int startupNumber = -1;

	public AbstractDsfService(DsfSession session) {
		this.session = session;
	}

	/** The bundle context the service is registered through; may be null outside OSGi. */
	protected abstract BundleContext getBundleContext();

	@Override
	public DsfExecutor getExecutor() {
		return session.getExecutor();
	}

	@Override
	public DsfSession getSession() {
		return session;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Dictionary getProperties() {
		return properties;
	}

	@Override
	public String getServiceFilter() {
		return "(" + PROP_SESSION_ID + "=" + session.getId() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Override
	public int getStartupNumber() {
		return startupNumber;
	}

	protected DsfServicesTracker getServicesTracker() {
		return tracker;
	}

	@Override
	public void initialize(RequestMonitor rm) {
		tracker = new DsfServicesTracker(getBundleContext(), session.getId());
		startupNumber = session.getAndIncrementServiceStartupCounter();
		rm.done();
	}

	@Override
	public void shutdown(RequestMonitor rm) {
		if (tracker != null) {
			tracker.dispose();
			tracker = null;
		}
		rm.done();
	}

	@Override
	public boolean isRegistered() {
		return session.isServiceRegistered(this);
	}

	protected void register(String[] classes, Dictionary<String, ?> serviceProperties) {
		Dictionary<String, Object> props = new Hashtable<>();
		if (serviceProperties != null) {
			for (java.util.Enumeration<String> keys = serviceProperties.keys(); keys.hasMoreElements();) {
				String key = keys.nextElement();
				props.put(key, serviceProperties.get(key));
			}
		}
		props.put(PROP_SESSION_ID, session.getId());
		properties = props;
		session.registerService(classes, this, props);
		BundleContext context = getBundleContext();
		if (context != null) {
			if (osgiRegistration != null) {
				osgiRegistration.unregister();
			}
			osgiRegistration = context.registerService(classes, this, props);
		}
	}

	protected void unregister() {
		session.unregisterService(this);
		if (osgiRegistration != null) {
			try {
				osgiRegistration.unregister();
			} catch (IllegalStateException e) {
				// Already unregistered by the framework.
			}
			osgiRegistration = null;
		}
	}
}

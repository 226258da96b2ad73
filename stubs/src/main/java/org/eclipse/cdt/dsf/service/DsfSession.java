// Stand-in for CDT DSF's DsfSession: a debug session with its executor, its services, its model
// adapters and its event listeners. Sessions are kept in a registry keyed by id; services
// registered by AbstractDsfService are kept per session and found by DsfServicesTracker.
package org.eclipse.cdt.dsf.service;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.cdt.dsf.concurrent.DsfExecutor;
import org.osgi.framework.Filter;

public class DsfSession {

	/** Told when a session starts. */
	public interface SessionStartedListener {
		void sessionStarted(DsfSession session);
	}

	/** Told when a session ends. */
	public interface SessionEndedListener {
		void sessionEnded(DsfSession session);
	}

	/** A service registered in a session with the class names and properties it was registered under. */
	static final class ServiceRegistration {
		final String[] classNames;
		final Object service;
		final Dictionary<String, Object> properties;

		ServiceRegistration(String[] classNames, Object service, Dictionary<String, Object> properties) {
			this.classNames = classNames;
			this.service = service;
			this.properties = properties;
		}
	}

	private static final class ListenerEntry {
		final Object listener;
		final Filter filter;

		ListenerEntry(Object listener, Filter filter) {
			this.listener = listener;
			this.filter = filter;
		}
	}

	private static final Map<String, DsfSession> ACTIVE_SESSIONS = new LinkedHashMap<>();
	private static final List<SessionStartedListener> STARTED_LISTENERS = new CopyOnWriteArrayList<>();
	private static final List<SessionEndedListener> ENDED_LISTENERS = new CopyOnWriteArrayList<>();
	private static final AtomicInteger SESSION_COUNTER = new AtomicInteger();

	private final String id;
	private final String ownerId;
	private final DsfExecutor executor;
	private final Map<Class<?>, Object> modelAdapters = new ConcurrentHashMap<>();
	private final List<ListenerEntry> serviceEventListeners = new CopyOnWriteArrayList<>();
	private final List<ServiceRegistration> services = new CopyOnWriteArrayList<>();
	private final AtomicInteger serviceStartupCounter = new AtomicInteger();
	private volatile boolean active = true;

	private DsfSession(DsfExecutor executor, String ownerId, String id) {
		this.executor = executor;
		this.ownerId = ownerId;
		this.id = id;
	}

	public static DsfSession startSession(DsfExecutor executor, String ownerId) {
		DsfSession session = new DsfSession(executor, ownerId, Integer.toString(SESSION_COUNTER.getAndIncrement()));
		synchronized (ACTIVE_SESSIONS) {
			ACTIVE_SESSIONS.put(session.getId(), session);
		}
		for (SessionStartedListener listener : STARTED_LISTENERS) {
			listener.sessionStarted(session);
		}
		return session;
	}

	public static void endSession(DsfSession session) {
		synchronized (ACTIVE_SESSIONS) {
			if (ACTIVE_SESSIONS.remove(session.getId()) == null) {
				return;
			}
		}
		session.active = false;
		for (SessionEndedListener listener : ENDED_LISTENERS) {
			listener.sessionEnded(session);
		}
		session.serviceEventListeners.clear();
		session.services.clear();
		session.modelAdapters.clear();
	}

	public static DsfSession getSession(String sessionId) {
		synchronized (ACTIVE_SESSIONS) {
			return ACTIVE_SESSIONS.get(sessionId);
		}
	}

	public static boolean isSessionActive(String sessionId) {
		return getSession(sessionId) != null;
	}

	public static void addSessionStartedListener(SessionStartedListener listener) {
		STARTED_LISTENERS.add(listener);
	}

	public static void addSessionEndedListener(SessionEndedListener listener) {
		ENDED_LISTENERS.add(listener);
	}

	public String getId() {
		return id;
	}

	public DsfExecutor getExecutor() {
		return executor;
	}

	public boolean isActive() {
		return active;
	}

	public int getAndIncrementServiceStartupCounter() {
		return serviceStartupCounter.getAndIncrement();
	}

	public void registerModelAdapter(Class<?> adapterType, Object adapter) {
		modelAdapters.put(adapterType, adapter);
	}

	public Object getModelAdapter(Class<?> adapterType) {
		return modelAdapters.get(adapterType);
	}

	/** Adds a listener whose @DsfServiceEventHandler methods get the events; filter may be null. */
	public void addServiceEventListener(Object listener, Filter filter) {
		// This stub only records the listener and its filter, while CDT's DsfSession also collects
		// the listener's event handler methods at this point.
		serviceEventListeners.add(new ListenerEntry(listener, filter));
	}

	public void removeServiceEventListener(Object listener) {
		serviceEventListeners.removeIf(entry -> entry.listener == listener);
	}

	/**
	 * Services go into this session's own list, replacing any earlier registration of the same
	 * object. The real AbstractDsfService registers them with the OSGi service registry instead.
	 */
	void registerService(String[] classNames, Object service, Dictionary<String, ?> properties) {
		unregisterService(service);
		Dictionary<String, Object> props = new Hashtable<>();
		if (properties != null) {
			for (java.util.Enumeration<String> keys = properties.keys(); keys.hasMoreElements();) {
				String key = keys.nextElement();
				props.put(key, properties.get(key));
			}
		}
		props.put("objectClass", classNames); //$NON-NLS-1$
		props.put(IDsfService.PROP_SESSION_ID, id);
		services.add(new ServiceRegistration(classNames, service, props));
	}

	void unregisterService(Object service) {
		services.removeIf(registration -> registration.service == service);
	}

	boolean isServiceRegistered(Object service) {
		return services.stream().anyMatch(registration -> registration.service == service);
	}

	List<ServiceRegistration> getServiceRegistrations() {
		return services;
	}

	@Override
	public String toString() {
		return "DsfSession [id=" + id + ", owner=" + ownerId + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}

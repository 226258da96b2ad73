// Stand-in for Sirius's SessionManager (no registry serves Sirius): keeps the open sessions, one
// for each session resource URI, and tells its listeners about them: those added in code and those
// contributed to the extension point org.eclipse.sirius.sessionManagerListener (class attribute).
package org.eclipse.sirius.business.api.session;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.sirius.viewpoint.description.Viewpoint;

public final class SessionManager {

	public static final SessionManager INSTANCE = new SessionManager();

	private final Map<URI, Session> sessions = new LinkedHashMap<>();

	private final List<SessionManagerListener> listeners = new CopyOnWriteArrayList<>();

	private List<SessionManagerListener> contributedListeners;

	private SessionManager() {
	}

	public void addSessionsListener(SessionManagerListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeSessionsListener(SessionManagerListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Returns the session of the session resource at the URI, opening it when it is not open yet.
	 * The listeners are told about a session once, when it opens.
	 */
	public Session getSession(URI sessionResourceURI, IProgressMonitor monitor) {
		Session session;
		synchronized (sessions) {
			session = sessions.get(sessionResourceURI);
			if (session != null) {
				return session;
			}
			session = new SessionImpl(this);
			sessions.put(sessionResourceURI, session);
		}
		for (SessionManagerListener listener : getListeners()) {
			listener.notifyAddSession(session);
		}
		return session;
	}

	/**
	 * Returns the open session whose resources hold the object, or null when none does.
	 */
	public Session getSession(EObject semanticElement) {
		Resource resource = semanticElement == null ? null : semanticElement.eResource();
		if (resource == null) {
			return null;
		}
		List<Session> open;
		synchronized (sessions) {
			open = new ArrayList<>(sessions.values());
		}
		for (Session session : open) {
			if (session.getSemanticResources().contains(resource)
					|| session.getTransactionalEditingDomain().getResourceSet() == resource.getResourceSet()) {
				return session;
			}
		}
		return null;
	}

	void fireViewpointSelected(Viewpoint viewpoint) {
		for (SessionManagerListener listener : getListeners()) {
			listener.viewpointSelected(viewpoint);
		}
	}

	void fireViewpointDeselected(Viewpoint viewpoint) {
		for (SessionManagerListener listener : getListeners()) {
			listener.viewpointDeselected(viewpoint);
		}
	}

	/**
	 * The contributed listeners, made on first use, then those added in code.
	 */
	private List<SessionManagerListener> getListeners() {
		synchronized (listeners) {
			if (contributedListeners == null) {
				contributedListeners = new ArrayList<>();
				IConfigurationElement[] elements = RegistryFactory.getRegistry() == null ? new IConfigurationElement[0]
						: RegistryFactory.getRegistry().getConfigurationElementsFor("org.eclipse.sirius.sessionManagerListener");
				for (IConfigurationElement element : elements) {
					try {
						contributedListeners.add((SessionManagerListener) element.createExecutableExtension("class"));
					} catch (CoreException e) {
						Platform.getLog(SessionManager.class).log(e.getStatus());
					}
				}
			}
		}
		List<SessionManagerListener> all = new ArrayList<>(contributedListeners);
		all.addAll(listeners);
		return all;
	}
}

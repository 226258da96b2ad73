package com.ralvelor.s32ds.mdt.ide.core.adapters;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.sirius.business.api.session.Session;
import org.eclipse.sirius.business.api.session.SessionManagerListener;
import org.eclipse.sirius.viewpoint.description.Viewpoint;

/**
 * Watches the semantic resources of every opened Sirius session and hands their changes to a
 * {@link UsagesNotificationAdapter}. A change passes when it matches the filter and is not made
 * by one of the filtered operations, named by the simple name of the class running it, such as
 * "ReconcileGraphAction": those operations update the users themselves.
 */
public class UsagesNotificationSessionManagerListener implements SessionManagerListener {

	private final UsagesNotificationAdapter usagesAdapter;

	private final NotificationFilter filter;

	private final List<String> filterOperations;

	private final Map<Session, EContentAdapter> sessionAdapters = new ConcurrentHashMap<>();

	/**
	 * @param usagesAdapter    the adapter telling the users of changed elements
	 * @param filter           the filter the changes must match
	 * @param filterOperations the simple class names of the operations whose changes are not
	 *                         handed on
	 */
	public UsagesNotificationSessionManagerListener(UsagesNotificationAdapter usagesAdapter,
			NotificationFilter filter, List<String> filterOperations) {
		this.usagesAdapter = usagesAdapter;
		this.filter = filter;
		this.filterOperations = new ArrayList<>(filterOperations);
	}

	@Override
	public void notifyAddSession(Session newSession) {
		EContentAdapter contentAdapter = new EContentAdapter() {
			@Override
			public void notifyChanged(Notification notification) {
				super.notifyChanged(notification);
				if (filter.matches(notification) && !isFromFilteredOperation()) {
					usagesAdapter.notifyChanged(notification);
				}
			}
		};
		sessionAdapters.put(newSession, contentAdapter);
		for (Resource resource : newSession.getSemanticResources()) {
			resource.eAdapters().add(contentAdapter);
		}
	}

	@Override
	public void notifyRemoveSession(Session removedSession) {
		EContentAdapter contentAdapter = sessionAdapters.remove(removedSession);
		if (contentAdapter == null) {
			return;
		}
		for (Resource resource : removedSession.getSemanticResources()) {
			resource.eAdapters().remove(contentAdapter);
		}
	}

	@Override
	public void notify(Session updated, int notification) {
		EContentAdapter contentAdapter = sessionAdapters.get(updated);
		if (contentAdapter == null) {
			return;
		}
		// Semantic resources added to the session since it opened are watched too.
		for (Resource resource : updated.getSemanticResources()) {
			if (!resource.eAdapters().contains(contentAdapter)) {
				resource.eAdapters().add(contentAdapter);
			}
		}
	}

	@Override
	public void viewpointSelected(Viewpoint selectedSirius) {
		// The viewpoints do not change what is watched.
	}

	@Override
	public void viewpointDeselected(Viewpoint deselectedSirius) {
		// The viewpoints do not change what is watched.
	}

	/**
	 * @return whether the current thread runs one of the filtered operations
	 */
	private boolean isFromFilteredOperation() {
		if (filterOperations.isEmpty()) {
			return false;
		}
		return StackWalker.getInstance().walk(frames -> frames.anyMatch(frame -> {
			String className = frame.getClassName();
			String simpleName = className.substring(className.lastIndexOf('.') + 1);
			int nested = simpleName.indexOf('$');
			return filterOperations.contains(nested < 0 ? simpleName : simpleName.substring(0, nested));
		}));
	}
}

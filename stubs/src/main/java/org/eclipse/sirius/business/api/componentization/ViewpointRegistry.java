// Stand-in for Sirius's ViewpointRegistry (no registry serves Sirius): the viewpoints that
// plug-ins contribute, until a plug-in disposes of its own.
package org.eclipse.sirius.business.api.componentization;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.eclipse.sirius.viewpoint.description.Viewpoint;

public final class ViewpointRegistry {

	private static final ViewpointRegistry INSTANCE = new ViewpointRegistry();

	private final Set<Viewpoint> viewpoints = new CopyOnWriteArraySet<>();

	private ViewpointRegistry() {
	}

	public static ViewpointRegistry getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns the viewpoints the plug-ins contributed.
	 */
	public Set<Viewpoint> getViewpoints() {
		return Collections.unmodifiableSet(viewpoints);
	}

	/**
	 * Removes a viewpoint that a plug-in contributed.
	 */
	public void disposeFromPlugin(Viewpoint viewpoint) {
		viewpoints.remove(viewpoint);
	}
}

// Stand-in for Sirius's ViewpointRegistry (no registry serves Sirius): the viewpoints that
// plug-ins contribute, until a plug-in disposes of its own.
package org.eclipse.sirius.business.api.componentization;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.sirius.viewpoint.description.DescriptionPackage;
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
	 * Loads the viewpoint description at the plug-in path, "bundle-id/folder/file.odesign", and
	 * adds the viewpoints it holds; returns them.
	 */
	public Set<Viewpoint> registerFromPlugin(String pluginPathToDescription) {
		URI uri = URI.createPlatformPluginURI(pluginPathToDescription, true);
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getPackageRegistry().put(DescriptionPackage.eNS_URI, DescriptionPackage.eINSTANCE);
		Resource resource = resourceSet.getResource(uri, true);
		Set<Viewpoint> registered = new LinkedHashSet<>();
		resource.getAllContents().forEachRemaining(content -> {
			if (content instanceof Viewpoint) {
				registered.add((Viewpoint) content);
			}
		});
		viewpoints.addAll(registered);
		return registered;
	}

	/**
	 * Removes a viewpoint that a plug-in contributed.
	 */
	public void disposeFromPlugin(Viewpoint viewpoint) {
		viewpoints.remove(viewpoint);
	}
}

package com.ralvelor.s32ds.ext.sirius;

import java.net.URL;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.sirius.business.api.componentization.ViewpointRegistry;
import org.eclipse.sirius.viewpoint.description.Viewpoint;
import org.osgi.framework.Bundle;

/**
 * Registers the viewpoints that the design bundles describe, and finds registered viewpoints by
 * name.
 */
public final class SiriusViewpoints {

	private SiriusViewpoints() {
	}

	/**
	 * Registers the viewpoints of a description file of a bundle.
	 *
	 * @param bundle          the bundle holding the description
	 * @param descriptionPath the path of the description in the bundle, such as
	 *                        "/$nl$/description/x.odesign"; "$nl$" stands for the folder of the
	 *                        current locale, or the root when the locale has none
	 * @return the viewpoints registered
	 */
	public static Set<Viewpoint> registerViewpoints(Bundle bundle, String descriptionPath) {
		URL entry = FileLocator.find(bundle, new Path(descriptionPath), null);
		String entryPath = entry != null ? entry.getPath() : descriptionPath.replace("/$nl$", ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (!entryPath.startsWith("/")) { //$NON-NLS-1$
			entryPath = '/' + entryPath;
		}
		return ViewpointRegistry.getInstance().registerFromPlugin(bundle.getSymbolicName() + entryPath);
	}

	/**
	 * @param viewpointNames the names of viewpoints
	 * @return the registered viewpoints with those names
	 */
	public static Set<Viewpoint> collectViewpoints(Collection<String> viewpointNames) {
		Set<Viewpoint> viewpoints = new LinkedHashSet<>();
		for (Viewpoint viewpoint : ViewpointRegistry.getInstance().getViewpoints()) {
			if (viewpointNames.contains(viewpoint.getName())) {
				viewpoints.add(viewpoint);
			}
		}
		return viewpoints;
	}
}

// Part of the CDT stand-in: the index manager. The plain C model scans files when asked, so
// bringing the index up to date means refreshing the elements' resources from the file system.
package org.eclipse.cdt.internal.core.model;

import org.eclipse.cdt.core.index.IIndexManager;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public final class IndexManager implements IIndexManager {

	private static final IndexManager INSTANCE = new IndexManager();

	private IndexManager() {
	}

	public static IndexManager getInstance() {
		return INSTANCE;
	}

	@Override
	public void update(ICElement[] elements, int options) throws CoreException {
		for (ICElement element : elements) {
			IResource resource = element != null ? element.getResource() : null;
			if (resource != null && resource.exists()) {
				resource.refreshLocal(IResource.DEPTH_INFINITE, null);
			}
		}
	}
}

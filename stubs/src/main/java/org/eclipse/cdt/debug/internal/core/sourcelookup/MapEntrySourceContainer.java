// Stand-in for CDT's MapEntrySourceContainer: maps a path prefix the debugger reports (backend
// path) to a local path, and finds source files under the local one.
package org.eclipse.cdt.debug.internal.core.sourcelookup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.sourcelookup.ISourceContainerType;
import org.eclipse.debug.core.sourcelookup.containers.AbstractSourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.LocalFileStorage;

public class MapEntrySourceContainer extends AbstractSourceContainer {

	public static final String TYPE_ID = "org.eclipse.cdt.debug.core.containerType.mapEntry"; //$NON-NLS-1$

	private final String backendPath;
	private final IPath localPath;

	public MapEntrySourceContainer(String backendPath, IPath localPath) {
		this.backendPath = backendPath;
		this.localPath = localPath;
	}

	public IPath getLocalPath() {
		return localPath;
	}

	@Override
	public Object[] findSourceElements(String name) throws CoreException {
		String normalized = name.replace('\\', '/');
		String prefix = backendPath.replace('\\', '/');
		List<Object> found = new ArrayList<>();
		// Matches the backend prefix as plain text once backslashes become slashes, whereas the
		// CDT container compares the two as paths, segment by segment.
		if (normalized.startsWith(prefix)) {
			File file = localPath.append(normalized.substring(prefix.length())).toFile();
			if (file.isFile()) {
				found.add(new LocalFileStorage(file));
			}
		}
		return found.toArray();
	}

	@Override
	public String getName() {
		return backendPath + " - " + localPath.toOSString(); //$NON-NLS-1$
	}

	@Override
	public ISourceContainerType getType() {
		return getSourceContainerType(TYPE_ID);
	}
}

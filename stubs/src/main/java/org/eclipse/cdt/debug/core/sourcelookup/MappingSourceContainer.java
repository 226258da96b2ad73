// Stand-in for CDT's MappingSourceContainer: a named set of path mappings; looks a source file up
// in each mapping in turn.
package org.eclipse.cdt.debug.core.sourcelookup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.debug.internal.core.sourcelookup.MapEntrySourceContainer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourceContainerType;
import org.eclipse.debug.core.sourcelookup.containers.AbstractSourceContainer;

public class MappingSourceContainer extends AbstractSourceContainer {

	public static final String TYPE_ID = "org.eclipse.cdt.debug.core.containerType.mapping"; //$NON-NLS-1$

	private final String name;
	private final List<MapEntrySourceContainer> entries = new ArrayList<>();

	public MappingSourceContainer(String name) {
		this.name = name;
	}

	public void addMapEntry(MapEntrySourceContainer entry) {
		entries.add(entry);
	}

	@Override
	public boolean isComposite() {
		return true;
	}

	@Override
	public ISourceContainer[] getSourceContainers() {
		return entries.toArray(new ISourceContainer[0]);
	}

	@Override
	public Object[] findSourceElements(String sourceName) throws CoreException {
		List<Object> found = new ArrayList<>();
		for (MapEntrySourceContainer entry : entries) {
			found.addAll(Arrays.asList(entry.findSourceElements(sourceName)));
			if (!found.isEmpty() && !isFindDuplicates()) {
				break;
			}
		}
		return found.toArray();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ISourceContainerType getType() {
		return getSourceContainerType(TYPE_ID);
	}
}

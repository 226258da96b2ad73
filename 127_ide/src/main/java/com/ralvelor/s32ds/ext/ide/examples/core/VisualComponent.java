/*
 * Builds the examples folder tree from ";"-separated group paths. addNewItems takes the first
 * folder name, finds or makes the matching child folder, and recurses with the rest of the path
 * until it is empty. The example is then stored in that folder.
 */
package com.ralvelor.s32ds.ext.ide.examples.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Default {@link IVisualComponent}.
 */
public class VisualComponent implements IVisualComponent {

	/** Separator of the folder names in a group. */
	public static final String GROUP_SEPARATOR = ";"; //$NON-NLS-1$

	private final String name;
	private final List<IVisualComponent> groups = new ArrayList<>();
	private final List<IExampleObject> childObjects = new ArrayList<>();

	/**
	 * Creates the unnamed root folder.
	 */
	public VisualComponent() {
		// The root has the empty name, which no group path segment is looked up against.
		this(""); //$NON-NLS-1$
	}

	public VisualComponent(String name) {
		this.name = name;
	}

	@Override
	public String getVisualComponentName() {
		return name;
	}

	@Override
	public List<IVisualComponent> getGroups() {
		return groups;
	}

	@Override
	public List<IExampleObject> getChildObjects() {
		return childObjects;
	}

	@Override
	public void addGroup(IVisualComponent group) {
		groups.add(group);
	}

	@Override
	public void addNewItems(String group, IExampleObject example) {
		if (group == null || group.isEmpty()) {
			childObjects.add(example);
			return;
		}
		// The path is split at its first separator only, e.g. "a;b;c" gives first "a" and rest
		// "b;c", which the child handles.
		int separatorIndex = group.indexOf(GROUP_SEPARATOR);
		String first = separatorIndex < 0 ? group : group.substring(0, separatorIndex);
		String rest = separatorIndex < 0 ? "" : group.substring(separatorIndex + 1); //$NON-NLS-1$
		IVisualComponent folder = null;
		// The first folder with that name is reused, so examples with the same group share one
		// folder.
		for (IVisualComponent candidate : groups) {
			if (first.equals(candidate.getVisualComponentName())) {
				folder = candidate;
				break;
			}
		}
		if (folder == null) {
			// A missing folder is appended after the existing ones and filled by the recursive
			// call.
			folder = new VisualComponent(first);
			groups.add(folder);
		}
		folder.addNewItems(rest, example);
	}
}

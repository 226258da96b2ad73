package com.ralvelor.swtools.sdkproject.opencmsis.cgen.model;

import java.util.ArrayList;

/**
 * A named group of the cgen file, holding subgroups and files. The lists are kept as given, not
 * copied.
 */
public class Group {

	private final String name;
	private final ArrayList<Group> groups;
	private final ArrayList<File> files;

	/**
	 * @param name name of the group
	 * @param groups subgroups of the group
	 * @param files files of the group
	 */
	public Group(String name, ArrayList<Group> groups, ArrayList<File> files) {
		this.name = name;
		this.groups = groups;
		this.files = files;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Group> getGroups() {
		return groups;
	}

	public ArrayList<File> getFiles() {
		return files;
	}

	@Override
	public String toString() {
		return "Group [name=" + name + ", groups=" + groups.size() + ", files=" + files.size() + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}

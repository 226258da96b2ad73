package com.ralvelor.s32ds.ext.ide.core.refactoring;

import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.IPath;

/**
 * Projects imported together under one name: a single project, or an example made of several
 * projects kept in one folder. The names of the members usually start with the name of the set.
 */
public class ProjectSet {

	private final String name;
	private final String description;
	private final IPath location;
	private final List<IProjectDescription> projects;

	/**
	 * @param name        the name of the set
	 * @param description the description of the set, may be null
	 * @param location    the folder holding the folders of the members
	 * @param projects    the descriptions of the members, in import order
	 */
	public ProjectSet(String name, String description, IPath location, List<IProjectDescription> projects) {
		this.name = name;
		this.description = description;
		this.location = location;
		this.projects = Collections.unmodifiableList(projects);
	}

	/**
	 * A set of the one project, named after it; its location is the folder that holds the
	 * project's folder.
	 */
	public ProjectSet(IProjectDescription project) {
		this(project.getName(), project.getComment(),
				project.getLocationURI() == null ? null
						: URIUtil.toPath(project.getLocationURI()).removeLastSegments(1),
				Collections.singletonList(project));
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public IPath getLocation() {
		return location;
	}

	/**
	 * The descriptions of the members, in import order.
	 */
	public Stream<IProjectDescription> getProjects() {
		return projects.stream();
	}
}

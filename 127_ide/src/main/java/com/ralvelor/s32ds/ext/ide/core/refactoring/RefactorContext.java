package com.ralvelor.s32ds.ext.ide.core.refactoring;

import org.eclipse.core.resources.IProjectDescription;

/**
 * What an import with renaming does: the projects of a set are imported under a new name. A
 * member whose name starts with the name of the set gets that prefix replaced by the new name,
 * e.g. set "blinky", member "blinky_core1" and new name "led" give "led_core1"; other members
 * keep their own name.
 */
public class RefactorContext {

	private final String newName;
	private final ProjectSet projectSet;

	/**
	 * @param newName    the name the set is imported under
	 * @param projectSet the projects to import
	 */
	public RefactorContext(String newName, ProjectSet projectSet) {
		this.newName = newName;
		this.projectSet = projectSet;
	}

	public String getNewName() {
		return newName;
	}

	public ProjectSet getProjectSet() {
		return projectSet;
	}

	/**
	 * The text replaced in the imported projects: the name of the set.
	 */
	public String getSearch() {
		return projectSet.getName();
	}

	/**
	 * The name the member is imported under.
	 */
	public String getTargetName(IProjectDescription project) {
		String name = project.getName();
		String search = getSearch();
		return name.startsWith(search) ? newName + name.substring(search.length()) : name;
	}

	/**
	 * True when the set holds several projects, which are then imported into a folder named after
	 * the new name.
	 */
	public boolean isMultiProject() {
		return projectSet.getProjects().count() > 1;
	}
}

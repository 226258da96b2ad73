package com.ralvelor.s32ds.ext.ide.refactoring;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Represents a search scope for a file refactoring work.
 */
public class IdeSearchScope {

	/**
	 * Neither factory checks its arguments. A null array becomes an empty list, which means no
	 * filtering.
	 */
	public static IdeSearchScope singleProject(String[] fileNamePatterns, String[] paths) {
		return new IdeSearchScope(SINGLE_PROJECT_SCOPE, fileNamePatterns, paths);
	}

	public static IdeSearchScope relatedProject(String[] fileNamePatterns, String[] paths) {
		return new IdeSearchScope(RELATED_PROJECTS_SCOPE, fileNamePatterns, paths);
	}

	/**
	 * Scope for search in a single project.
	 */
	public static final int SINGLE_PROJECT_SCOPE = 0;
	/**
	 * Scope for search in a current project and all related projects. A related project is referenced project (project on which the current project depends on) or a referencing project (project which depends on the
	 * current project) or referencing project on any referenced project (recursively) by the given project.
	 */
	public static final int RELATED_PROJECTS_SCOPE = 1;

	public final int flag;
	public final List<String> paths;
	public final List<String> fileNamePatterns;

	/**
	 * The flag is stored as given. Callers of IdeSearchScopes treat any value other than
	 * SINGLE_PROJECT_SCOPE as related projects.
	 */
	protected IdeSearchScope(int flag, String[] fileNamePatterns, String[] paths) {
		this.flag = flag;

		if (fileNamePatterns == null) {
			this.fileNamePatterns = Collections.emptyList();
		} else {
			// Arrays.asList wraps the caller's array without copying it, so later writes to that
			// array show through, and add or remove throws.
			this.fileNamePatterns = Arrays.asList(fileNamePatterns);
		}

		if (paths == null) {
			this.paths = Collections.emptyList();
		} else {
			this.paths = Arrays.asList(paths);
		}
	}

}

package com.ralvelor.s32ds.ext.ide.refactoring.text;

import com.ralvelor.s32ds.ext.ide.refactoring.IdeSearchScope;
import com.ralvelor.s32ds.ext.ide.refactoring.IdeSearchScopes;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceProxy;
import org.eclipse.search.core.text.TextSearchScope;
import org.eclipse.search.internal.core.text.PatternConstructor;

/**
 * Specifies in which files a {@link IdeTextSearches#find(org.eclipse.core.runtime.IProgressMonitor, IProject, IdeSearchScope, java.util.regex.Pattern)} should search
 */
public class IdeTextSearchScope extends TextSearchScope {

	/**
	 * File.equals compares paths by platform rules. On a case-insensitive file system these two
	 * names are equal, and file name patterns are then matched ignoring case.
	 */
	private static final boolean IS_CASE_SENSITIVE_FILESYSTEM = !new File("Temp").equals(new File("temp")); //$NON-NLS-1$//$NON-NLS-2$

	public static IdeTextSearchScope create(IProject project, IdeSearchScope scope, boolean isVisitDerived) {
		// Each project in the scope becomes a search root.
		List<IResource> resources = IdeSearchScopes.getProjectsByScope(project, scope).stream().map(p -> (IResource) p).collect(Collectors.toList());
		return new IdeTextSearchScope(resources, isVisitDerived, scope.fileNamePatterns, scope.paths);
	}

	private final Collection<IResource> roots;
	private final Matcher matcher;
	private final boolean isVisitDerived;
	private final List<String> paths;

	/**
	 * Creates a new instance of the class.
	 * 
	 * @param roots
	 *            the roots of the scope, cannot be {@code null}.
	 * @param isVisitDerived
	 *            {@code true} when derived files are taken into account
	 * @param fileNamePatterns
	 *            the list of full file names to include in a scope. When empty, all file names are acceptable
	 * @param paths
	 *            the list of paths relative to project (only files), when empty all files within the project are taken
	 *            into account.
	 */
	public IdeTextSearchScope(Collection<IResource> roots, boolean isVisitDerived, List<String> fileNamePatterns, List<String> paths) {
		if (roots == null) {
			throw new IllegalArgumentException("Parameter roots is null"); //$NON-NLS-1$
		}
		if (fileNamePatterns == null) {
			throw new IllegalArgumentException("Parameter fileNamePatterns is null"); //$NON-NLS-1$
		}
		if (paths == null) {
			throw new IllegalArgumentException("Parameter paths is null"); //$NON-NLS-1$
		}

		this.roots = roots;
		this.isVisitDerived = isVisitDerived;
		this.paths = paths;
		this.matcher = createMatcher(fileNamePatterns);
	}

	@Override
	public IResource[] getRoots() {
		// A fresh array is returned on each call, so callers may modify it.
		return roots.toArray(new IResource[roots.size()]);
	}

	@Override
	public boolean contains(IResourceProxy proxy) {
		// The derived check comes first, so a derived folder is pruned along with everything under
		// it.
		if (!isVisitDerived) {
			if (proxy.isDerived()) {
				return false;
			}
		}

		// Folders and projects always pass so that traversal descends into them. The path and name
		// filters apply only to files.
		if (proxy.getType() != IResource.FILE) {
			return true;
		}

		if (!paths.isEmpty()) {
			IResource resource = proxy.requestResource();
			String pathString = resource.getProjectRelativePath().toString();

			// This is a plain string prefix test on the project-relative path. For example, "src"
			// accepts "src/a.c" and also "srcx/b.c".
			boolean present = paths.stream()
					// Check the path
					.filter(s -> pathString.startsWith(s)) //
					.findAny().isPresent();

			// When the path starts with none of the given paths, then exclude a resource
			if (!present) {
				return false;
			}
		}

		// Only the file name is tested, not its path. The single matcher is reused, and reset
		// replaces its input on each call.
		return matcher.reset(proxy.getName()).matches();
	}

	// ---------------------------------------------------------------
	// Private methods
	// ---------------------------------------------------------------

	private static Matcher createMatcher(List<String> fileNamePatterns) {
		Pattern pattern;

		if (fileNamePatterns.size() == 0) {
			// With no name patterns, every file name is accepted.
			pattern = Pattern.compile(".*"); //$NON-NLS-1$
		} else {
			pattern = PatternConstructor.createPattern(fileNamePatterns.toArray(new String[fileNamePatterns.size()]), IS_CASE_SENSITIVE_FILESYSTEM);
		}

		// The empty input is only a placeholder. contains resets the matcher to each file name.
		return pattern.matcher(""); //$NON-NLS-1$
	}

}

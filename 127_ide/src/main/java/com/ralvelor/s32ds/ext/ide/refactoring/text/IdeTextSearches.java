package com.ralvelor.s32ds.ext.ide.refactoring.text;

import com.ralvelor.s32ds.ext.ide.internal.refactoring.Messages;
import com.ralvelor.s32ds.ext.ide.refactoring.IdeSearchScope;

import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.search.core.text.TextSearchEngine;

/**
 * Contains the static methods related to search
 */
public class IdeTextSearches {

	/**
	 * Finds the given pattern in a text in a scope.
	 * 
	 * @param <T>
	 * @param monitor
	 * @param scope
	 * @param pattern
	 * @throws CoreException
	 */
	public static <T extends IdeTextMatch> List<T> find(IProgressMonitor monitor, IdeTextSearchScope scope, IdeTextSearchRequestor<T> requestor, Pattern pattern) throws CoreException {
		// The requestor is the one holding the results, so a requestor reused across calls returns
		// matches from earlier searches too.
		IStatus status = TextSearchEngine.create().search(scope, requestor, pattern, monitor);
		// Any status other than OK, including warnings and info, is turned into an exception, and
		// the collected matches are discarded.
		if (!status.isOK()) {
			throw new CoreException(status);
		}

		return requestor.getMatches();
	}

	/**
	 * Finds the given word in a scope in a file's text. The pattern is constructed as word boundary
	 * pattern.
	 * 
	 * @param monitor
	 * @param project
	 *            the initial project
	 * @param scope
	 *            the scope of search
	 * @param searchString
	 * @throws CoreException
	 */
	public static List<IdeTextMatch> findWord(IProgressMonitor monitor, IProject project, IdeSearchScope scope, String searchString) throws CoreException {
		// This throws OperationCanceledException at once if the monitor is already canceled,
		// before any search work starts.
		SubMonitor subMonitor = SubMonitor.convert(monitor).checkCanceled();
		subMonitor.setTaskName(NLS.bind(Messages.IdeTextRefactoringsInternal_find_0, searchString));

		// Derived files are always excluded from these convenience searches.
		IdeTextSearchScope searchScope = IdeTextSearchScope.create(project, scope, false);
		// Matches record the raw search string, not the regex built from it.
		IdeTextSearchRequestor<IdeTextMatch> requestor = IdeTextSearchRequestor.create(searchString);

		Pattern pattern = createWordPattern(searchString);

		return find(subMonitor, searchScope, requestor, pattern);
	}

	/**
	 * Finds the given pattern in a scope in a file's text.
	 * 
	 * @param monitor
	 * @param project
	 *            the initial project
	 * @param scope
	 *            the scope of search
	 * @param pattern
	 * @throws CoreException
	 */
	public static List<IdeTextMatch> find(IProgressMonitor monitor, IProject project, IdeSearchScope scope, Pattern pattern) throws CoreException {
		SubMonitor subMonitor = SubMonitor.convert(monitor).checkCanceled();
		subMonitor.setTaskName(NLS.bind(Messages.IdeTextRefactoringsInternal_find_0, pattern.pattern()));

		IdeTextSearchScope searchScope = IdeTextSearchScope.create(project, scope, false);
		// Here the regex source text is recorded as each match's search string.
		IdeTextSearchRequestor<IdeTextMatch> requestor = IdeTextSearchRequestor.create(pattern.pattern());
		return find(subMonitor, searchScope, requestor, pattern);
	}

	/**
	 * Creates a precomputed pattern for word searches. If there is a need to find the same word in more than one files,
	 * then it is better to precompute the pattern instead of doing that repeatedly within the find methods.
	 * 
	 * @param searchString
	 * @return the pattern
	 */
	public static Pattern createWordPattern(String searchString) {
		// Pattern.quote makes regex characters in the string match literally. \b needs a word
		// character on one side, so "foo" matches in "foo(" but not in "foobar". A string that
		// starts or ends with a non-word character only matches next to a word character.
		Pattern pattern = Pattern.compile(String.format("\\b%s\\b", Pattern.quote(searchString))); //$NON-NLS-1$
		return pattern;
	}

}

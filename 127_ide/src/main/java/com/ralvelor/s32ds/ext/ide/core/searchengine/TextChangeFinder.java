/*
 * Finds the text to replace and the files to rename by running the Eclipse text search engine over
 * one resource. Both public methods build a requestor and pass it to the shared search helper. The
 * helper turns the file name patterns into one regular expression, searches for the literal search
 * text, and throws a CoreException when the engine's status is not OK. A null or empty search text
 * returns before any search, so the result stays empty.
 */
package com.ralvelor.s32ds.ext.ide.core.searchengine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.search.core.text.TextSearchEngine;
import org.eclipse.search.core.text.TextSearchMatchAccess;
import org.eclipse.search.core.text.TextSearchRequestor;
import org.eclipse.search.core.text.TextSearchScope;
import org.eclipse.text.edits.ReplaceEdit;

/**
 * Finds the text to change, and the files to rename, in the files under a resource whose names
 * match file name patterns such as "*.launch".
 */
public class TextChangeFinder {

	private TextChangeFinder() {
	}

	/**
	 * @return for each file whose content holds search (literally, case sensitive), the edits
	 *         replacing every occurrence by replace, in the file's order
	 */
	public static Map<IFile, List<ReplaceEdit>> findInResource(IResource resource, String[] fileNamePatterns,
			String search, String replace, IProgressMonitor monitor) throws CoreException {
		// A linked map keeps the files in the order in which the engine first reports a match in
		// them.
		Map<IFile, List<ReplaceEdit>> edits = new LinkedHashMap<>();
		search(resource, fileNamePatterns, search, new TextSearchRequestor() {
			@Override
			public boolean acceptPatternMatch(TextSearchMatchAccess matchAccess) throws CoreException {
				// Each match gives one edit at the original offsets, e.g. search "blinky" found at
				// offset 10 with replace "led" gives ReplaceEdit(10, 6, "led").
				edits.computeIfAbsent(matchAccess.getFile(), f -> new ArrayList<>())
						.add(new ReplaceEdit(matchAccess.getMatchOffset(), matchAccess.getMatchLength(), replace));
				return true;
			}

			@Override
			public boolean canRunInParallel() {
				// Serial callbacks let the plain map and lists be filled without locking.
				return false;
			}
		}, monitor);
		return edits;
	}

	/**
	 * @return the files whose name holds search while their content does not
	 */
	public static List<IFile> findResourceOutofMatching(IResource resource, String[] fileNamePatterns, String search,
			String replace, IProgressMonitor monitor) throws CoreException {
		List<IFile> files = new ArrayList<>();
		search(resource, fileNamePatterns, search, new TextSearchRequestor() {

			@Override
			public boolean acceptFile(IFile file) throws CoreException {
				// acceptFile runs before the file's content is searched, so a file whose name
				// holds search is listed first and removed again at its first content match.
				if (file.getName().contains(search)) {
					files.add(file);
				}
				return true;
			}

			@Override
			public boolean acceptPatternMatch(TextSearchMatchAccess matchAccess) throws CoreException {
				files.remove(matchAccess.getFile());
				return true;
			}

			@Override
			public boolean canRunInParallel() {
				return false;
			}
		}, monitor);
		return files;
	}

	private static void search(IResource resource, String[] fileNamePatterns, String search,
			TextSearchRequestor requestor, IProgressMonitor monitor) throws CoreException {
		if (search == null || search.isEmpty()) {
			return;
		}
		TextSearchScope scope = TextSearchScope.newSearchScope(new IResource[] { resource },
				fileNamePatterns == null ? Pattern.compile(".*") : toFileNamePattern(fileNamePatterns), false); //$NON-NLS-1$
		IStatus status = TextSearchEngine.create().search(scope, requestor, Pattern.compile(Pattern.quote(search)),
				monitor);
		if (!status.isOK()) {
			throw new CoreException(status);
		}
	}

	private static Pattern toFileNamePattern(String[] fileNamePatterns) {
		StringBuilder regex = new StringBuilder();
		for (String fileNamePattern : fileNamePatterns) {
			if (regex.length() > 0) {
				regex.append('|');
			}
			// "*.launch" splits, keeping the empty leading part, into "" and ".launch"; each part
			// is quoted and followed by ".*", and the trailing ".*" is cut below, giving
			// \Q\E.*\Q.launch\E; several patterns are joined with '|'.
			for (String part : fileNamePattern.split("\\*", -1)) { //$NON-NLS-1$
				regex.append(Pattern.quote(part)).append(".*"); //$NON-NLS-1$
			}
			regex.setLength(regex.length() - 2);
		}
		return Pattern.compile(regex.toString());
	}
}

/*
 * Classifies each character of a C source by where it stands (comment, string or character
 * literal, include, macro definition, other preprocessor directive, or plain code) and tags text
 * search matches with the class found at their offset. findWord takes the whole-word matches of
 * the IDE text search, reads and classifies each matched file once, and looks up every match's
 * start offset in that per-character array. classify is one left-to-right scan that carries two
 * pieces of state: the directive of the current logical line, if any, and whether only whitespace
 * has been seen since the line began.
 */
package com.ralvelor.s32ds.ext.cdt.internal.refactoring.text;

import com.ralvelor.s32ds.ext.cdt.refactoring.text.CdtTextLocation;
import com.ralvelor.s32ds.ext.cdt.refactoring.text.CdtTextSearchMatch;
import com.ralvelor.s32ds.ext.ide.refactoring.IdeSearchScope;
import com.ralvelor.s32ds.ext.ide.refactoring.text.IdeTextMatch;
import com.ralvelor.s32ds.ext.ide.refactoring.text.IdeTextSearches;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Finds words in C sources and tells, for each match, in which part of the source it stands.
 */
public class CdtTextRefactoringsInternal {

	/**
	 * Plug-in id put in the error status when a file cannot be read.
	 */
	private static final String BUNDLE_ID = "com.ralvelor.s32ds.ext.cdt.refactoring.text"; //$NON-NLS-1$

	/**
	 * Keeps the search string, file, offset and length of a match and adds the location found for
	 * its offset.
	 */
	private static final class Match extends CdtTextSearchMatch {

		private final CdtTextLocation location;

		Match(IdeTextMatch match, CdtTextLocation location) {
			super(match.getSearchString(), match.getFile(), match.getOffset(), match.getLength());
			this.location = location;
		}

		@Override
		public CdtTextLocation getLocation() {
			return location;
		}
	}

	private CdtTextRefactoringsInternal() {
	}

	/**
	 * @return the whole-word matches of the word in the scope, each with its location: in a
	 *         comment, a string or character literal, an #include, a #define, another preprocessor
	 *         directive, or otherwise {@link CdtTextLocation#POTENTIAL} code
	 */
	public static List<CdtTextSearchMatch> findWord(IProgressMonitor monitor, IProject project, IdeSearchScope scope,
			String word) throws CoreException {
		List<CdtTextSearchMatch> result = new ArrayList<>();
		// Classifications by file, so a file with many matches is read and scanned only once per
		// call.
		Map<IFile, CdtTextLocation[]> locations = new HashMap<>();
		for (IdeTextMatch match : IdeTextSearches.findWord(monitor, project, scope, word)) {
			CdtTextLocation[] fileLocations = locations.get(match.getFile());
			if (fileLocations == null) {
				fileLocations = classify(read(match.getFile()));
				locations.put(match.getFile(), fileLocations);
			}
			int offset = match.getOffset();
			// An offset at or past the end of the classified text falls back to POTENTIAL instead
			// of failing.
			CdtTextLocation location = offset < fileLocations.length ? fileLocations[offset] : CdtTextLocation.POTENTIAL;
			result.add(new Match(match, location));
		}
		return result;
	}

	private static String read(IFile file) throws CoreException {
		try (InputStream in = file.getContents()) {
			// The classification indexes characters of the text decoded with the file's own
			// charset.
			return new String(in.readAllBytes(), file.getCharset());
		} catch (IOException e) {
			// An I/O failure is reported as a CoreException, the only checked exception findWord
			// declares.
			throw new CoreException(new Status(IStatus.ERROR, BUNDLE_ID, e.getMessage(), e));
		}
	}

	/**
	 * @return the location of each character of the C text
	 */
	static CdtTextLocation[] classify(String text) {
		CdtTextLocation[] locations = new CdtTextLocation[text.length()];
		// Directive of the current logical line, or null outside one; it lasts until a newline not
		// preceded by a backslash.
		CdtTextLocation directive = null;
		boolean lineStart = true;
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			// An ordinary character takes the directive's location while inside one.
			CdtTextLocation code = directive != null ? directive : CdtTextLocation.POTENTIAL;
			if (c == '/' && i + 1 < text.length() && text.charAt(i + 1) == '/') {
				// The newline itself is left to the main loop, so it can still end a directive and
				// reset lineStart.
				int end = i;
				// a line comment goes on over escaped line ends
				while (end < text.length() && !(text.charAt(end) == '\n' && text.charAt(end - 1) != '\\')) {
					end++;
				}
				i = fill(locations, i, end, CdtTextLocation.IN_COMMENT);
				continue;
			}
			if (c == '/' && i + 1 < text.length() && text.charAt(i + 1) == '*') {
				int end = text.indexOf("*/", i + 2); //$NON-NLS-1$
				i = fill(locations, i, end < 0 ? text.length() : end + 2, CdtTextLocation.IN_COMMENT);
				continue;
			}
			if (c == '"' || c == '\'') {
				int end = i + 1;
				while (end < text.length() && text.charAt(end) != c && text.charAt(end) != '\n') {
					// A backslash skips the escaped character, so \" does not close the literal;
					// end can then pass the text's length, hence the Math.min below.
					end += text.charAt(end) == '\\' ? 2 : 1;
				}
				// an #include "file" names a file, not a literal
				CdtTextLocation literal = directive == CdtTextLocation.IN_INCLUDE_DIRECTIVE ? directive
						: CdtTextLocation.IN_STRING_LITERAL;
				i = fill(locations, i, Math.min(end + 1, text.length()), literal);
				lineStart = false;
				continue;
			}
			if (c == '#' && lineStart) {
				// Spaces and tabs after # are skipped, so "#  define X" gives IN_MACRO_DEFINITION
				// and the # itself gets that location.
				directive = directiveLocation(text, i + 1);
				code = directive;
			}
			if (c == '\n') {
				// A backslash before the newline, or before the carriage return of a CRLF, carries
				// the directive on to the next line.
				if (directive != null && i > 0 && text.charAt(i - 1) != '\\'
						&& !(text.charAt(i - 1) == '\r' && i > 1 && text.charAt(i - 2) == '\\')) {
					directive = null;
				}
				lineStart = true;
			} else if (!Character.isWhitespace(c)) {
				lineStart = false;
			}
			locations[i] = code;
			i++;
		}
		return locations;
	}

	private static CdtTextLocation directiveLocation(String text, int from) {
		int i = from;
		while (i < text.length() && (text.charAt(i) == ' ' || text.charAt(i) == '\t')) {
			i++;
		}
		if (text.startsWith("define", i)) { //$NON-NLS-1$
			return CdtTextLocation.IN_MACRO_DEFINITION;
		}
		if (text.startsWith("include", i)) { //$NON-NLS-1$
			return CdtTextLocation.IN_INCLUDE_DIRECTIVE;
		}
		return CdtTextLocation.IN_PREPROCESSOR_DIRECTIVE;
	}

	/**
	 * Marks the half-open range from..to and returns to, the index where the scan resumes.
	 */
	private static int fill(CdtTextLocation[] locations, int from, int to, CdtTextLocation location) {
		for (int i = from; i < to; i++) {
			locations[i] = location;
		}
		return to;
	}
}

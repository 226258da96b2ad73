package com.ralvelor.s32ds.ext.ide.refactoring.text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.eclipse.search.core.text.TextSearchMatchAccess;
import org.eclipse.search.core.text.TextSearchRequestor;

/**
 * Collects search results
 * 
 * @param <T>
 *            Type of search result data
 */
public class IdeTextSearchRequestor<T extends IdeTextMatch> extends TextSearchRequestor {

	/**
	 * Builds a plain match from each hit and never returns null.
	 */
	private static final class DefaultFunction implements Function<TextSearchMatchAccess, IdeTextMatch> {
		private final String searchString;

		public DefaultFunction(String searchString) {
			this.searchString = searchString;
		}

		@Override
		public IdeTextMatch apply(TextSearchMatchAccess access) {
			return new IdeTextMatch(searchString, access.getFile(), access.getMatchOffset(), access.getMatchLength());
		}
	}

	/**
	 * Results accumulate across every searched file in the order the engine reports them.
	 */
	private final List<T> matches = new ArrayList<>();
	private final Function<TextSearchMatchAccess, T> function;

	/**
	 * Creates a new requestor
	 * 
	 * @param searchString
	 * @return the instance
	 */
	public static IdeTextSearchRequestor<IdeTextMatch> create(String searchString) {
		return new IdeTextSearchRequestor<>(new DefaultFunction(searchString));
	}

	/**
	 * Creates a new requestor.
	 * 
	 * @param function
	 *            the function to produce values; a {@code null} value it returns is skipped.
	 */
	protected IdeTextSearchRequestor(Function<TextSearchMatchAccess, T> function) {
		this.function = function;
	}

	@Override
	public boolean acceptPatternMatch(TextSearchMatchAccess access) {
		T t = function.apply(access);
		if (t != null) {
			matches.add(t);
		}
		// Returning true tells the search engine to keep reporting further matches.
		return true;
	}

	/**
	 * Returns matches found
	 * 
	 * @return the list of matches, cannot be {@code null}
	 */
	public List<T> getMatches() {
		// This is a read-only view, not a copy, so it also shows matches added after the call.
		return Collections.unmodifiableList(matches);
	}

}

package com.ralvelor.s32ds.ext.ide.refactoring.text;

import com.ibm.icu.text.Collator;

import java.util.Objects;

import org.eclipse.core.resources.IFile;

/**
 * Represents a search pattern match in a file
 */
public class IdeTextMatch implements Comparable<IdeTextMatch> {

	protected final String searchString;
	protected final IFile file;
	protected final int offset;
	protected final int length;

	/**
	 * Creates a new match
	 * 
	 * @param searchString
	 * @param file
	 * @param offset
	 * @param length
	 */
	public IdeTextMatch(String searchString, IFile file, int offset, int length) {
		this.searchString = searchString;
		this.file = file;
		this.offset = offset;
		this.length = length;
	}

	/**
	 * Returns the pattern on which this match was found
	 * 
	 * @return the match, cannot be {@code null}
	 */
	public String getSearchString() {
		return searchString;
	}

	/**
	 * Returns the file in which this match was found
	 * 
	 * @return the value, cannot be {@code null}
	 */
	public IFile getFile() {
		return file;
	}

	/**
	 * Returns the offset in a document for match
	 * 
	 * @return the value, is non-negative
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * Returns the length of a match in a document
	 * 
	 * @return the value, is non-negative
	 */
	public int getLength() {
		return length;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("\"").append(getSearchString()).append("\" in ").append(getFile()).append(" [").append(getOffset()).append(":").append(getLength()).append("]").toString();
	}

	@Override
	public int hashCode() {
		// Uses the same four fields as equals, so equal matches hash alike.
		return Objects.hash(file, length, offset, searchString);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof IdeTextMatch)) {
			return false;
		}

		IdeTextMatch other = (IdeTextMatch) obj;
		if (!Objects.equals(file, other.file)) {
			return false;
		}
		if (length != other.length) {
			return false;
		}
		if (offset != other.offset) {
			return false;
		}
		if (!Objects.equals(searchString, other.searchString)) {
			return false;
		}

		return true;
	}

	@Override
	public int compareTo(IdeTextMatch another) {
		// Paths are compared as workspace-full-path strings, so files in different projects are
		// ordered by project name first.
		String p1 = getFile().getFullPath().toString();
		String p2 = another.getFile().getFullPath().toString();

		// Collator gives a locale-sensitive ordering, not plain char order. Paths that differ only
		// in ways the collator ignores fall through to the offset comparison.
		int result = Collator.getInstance().compare(p1, p2);
		if (result != 0) {
			return result;
		}

		// Offsets are non-negative, so the difference cannot overflow. For example, 10 against 3
		// gives 7, putting the later match after.
		return getOffset() - another.getOffset();
	}

}

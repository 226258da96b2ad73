package com.ralvelor.s32ds.ext.ide.refactoring.text;

import java.util.Objects;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.TextEdit;

/**
 * Represents a text edit of a file. The instance describes only what should be done. The actual modification takes place when text document instance is given by the caller.
 * <p>
 * This class is comparable. This is used mainly to present list of changes in a user convenient way. The order between edits is 1. file path 2. offset in file
 */
public abstract class IdeTextEdit implements Comparable<IdeTextEdit> {

	/**
	 * Edits are identified by this match alone. Two edits of different kinds on the same match are
	 * therefore equal and hash alike.
	 */
	protected final IdeTextMatch match;

	/**
	 * 
	 * @param match
	 */
	public IdeTextEdit(IdeTextMatch match) {
		this.match = match;
	}

	/**
	 * Returns a match causing the edit to be desired.
	 * 
	 * @return the instance, cannot not be {@code null}
	 */
	public IdeTextMatch getMatch() {
		return match;
	}

	/**
	 * Creates a text edit for provided document method
	 * 
	 * @param doc
	 * @return the instance
	 * @throws BadLocationException
	 */
	public abstract TextEdit createTextEdit(IDocument doc) throws BadLocationException;

	/**
	 * Gets the text change.
	 * 
	 * @return the description, cannot be {@code null}
	 */
	public abstract String getDescription();

	@Override
	public int hashCode() {
		return Objects.hash(match);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof IdeTextEdit)) {
			return false;
		}

		IdeTextEdit other = (IdeTextEdit) obj;
		return Objects.equals(match, other.match);
	}

	@Override
	public String toString() {
		return new StringBuilder().append(getDescription()).append(", match=").append(getMatch()).toString();
	}

	/**
	 * The ordering is file path, then offset. Edits whose matches differ only in length or search
	 * string compare as 0 although equals is false, so a sorted set keeps only one of them.
	 */
	@Override
	public int compareTo(IdeTextEdit another) {
		return match.compareTo(another.match);
	}

}

package com.ralvelor.s32ds.tad.common.messages;

/**
 * Enumeration of the value separators used to separate data cells.
 */
public enum Separator {

	/** Tab separator */
	TAB("\t"), //$NON-NLS-1$

	/** Semicolon separator */
	SEMICOLON(";"), //$NON-NLS-1$
	/**
	 * Ending the list with a lone semicolon lets new constants be added above with trailing
	 * commas.
	 */
	;

	/** Separator as a String */
	private String separator;

	/**
	 * Creates a new instance with a separator string as an argument.
	 * @param separator Separator as a String
	 */
	Separator(String separator) {
		this.separator = separator;
	}

	/**
	 * @return Returns the separator as a String
	 */
	@Override
	public String toString() {
		// Returns the raw separator, so a constant can be concatenated directly between cells.
		return separator;
	}
}

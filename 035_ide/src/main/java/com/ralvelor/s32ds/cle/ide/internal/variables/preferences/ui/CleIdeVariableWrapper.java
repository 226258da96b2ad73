package com.ralvelor.s32ds.cle.ide.internal.variables.preferences.ui;

import org.eclipse.core.variables.IValueVariable;

/**
 * Wraps an {@link IValueVariable}, or holds name, description and value
 * directly. The fields are non-null only if set; a non-null field overrides the
 * corresponding value of the wrapped {@link IValueVariable}.
 */
class CleIdeVariableWrapper {

	private IValueVariable variable;
	/**
	 * Reflects the contents of the UI
	 */
	private String newName = null;
	/**
	 * Reflects the contents of the UI
	 */
	private String newDesc = null;
	/**
	 * Reflects the contents of the UI
	 */
	private String newValue = null;

	/**
	 * This Variable represents a header (category header etc.)
	 */
	private boolean isHeader = false;

	/**
	 * Constructor for wrapping the contributed variable as is, without any
	 * changes.
	 */
	public CleIdeVariableWrapper(IValueVariable variable) {
		this.variable = variable;
	}

	/**
	 * For setting even without IValueVariable.
	 */
	public CleIdeVariableWrapper(String name, String desc, String value) {
		this.newName = name;
		this.newDesc = desc;
		this.newValue = value;
	}

	/**
	 * Constructor to set the isHeader parameter as well
	 */
	public CleIdeVariableWrapper(String name, String desc, String value, boolean isHeader) {
		this(name, desc, value);
		this.isHeader = isHeader;
	}

	/**
	 * Create a new wrapper which represents just a header.
	 */
	public static CleIdeVariableWrapper createHeaderVariable(String name) {
		// Empty strings rather than null keep getDescription and getValue from reaching the absent
		// wrapped variable.
		return new CleIdeVariableWrapper(name, "", "", true);
	}

	public boolean isHeader() {
		return isHeader;
	}

	/**
	 * This wrapper branches to IValueVariable and to internal data
	 */
	public String getName() {

		// Only the wrapped variable is consulted when no name is set, so a wrapper built without
		// one must be given a non-null name.
		if (newName == null) {
			return variable.getName();
		} else {
			return newName;
		}
	}

	/**
	 * This wrapper branches to IValueVariable and to internal data
	 */
	public String getDescription() {

		if (newDesc == null) {
			return variable.getDescription();
		} else {
			return newDesc;
		}
	}

	public String getValue() {
		if (newValue == null) {
			return variable.getValue();
		} else {
			return newValue;
		}
	}

	public void setValue(String value) {
		// Passing null drops the override, and getValue falls back to the wrapped variable again.
		this.newValue = value;
	}

	public void setDescription(String desc) {
		this.newDesc = desc;
	}

	public boolean isContributed() {
		// A wrapper built from name, description and value has no variable and counts as not
		// contributed.
		if (variable == null) {
			return false;
		} else {
			return variable.isContributed();
		}
	}

	/**
	 * Null for wrappers built without an IValueVariable.
	 */
	public IValueVariable getInternalVariable() {
		return variable;
	}
}

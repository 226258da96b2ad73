package com.ralvelor.s32ds.ext.rcp.variables;

/**
 * A variable known by its name, like S32DS_HOME. Its text is the reference that variable
 * substitution expands, like ${S32DS_HOME}.
 */
public class RcpVariable {

	public static final String REFERENCE_PREFIX = "${"; //$NON-NLS-1$
	public static final String REFERENCE_SUFFIX = "}"; //$NON-NLS-1$

	private final String name;

	/**
	 * @param name the name, or for a variable with an argument the name, ':' and the argument
	 */
	public RcpVariable(String name) {
		if (name == null) {
			throw new IllegalArgumentException("Name is null"); //$NON-NLS-1$
		}
		this.name = name;
	}

	/**
	 * @return the name given to the constructor
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the variable reference, e.g. "${S32DS_HOME}" or "${workspace_loc:/libs}"
	 */
	public String getText() {
		return REFERENCE_PREFIX + name + REFERENCE_SUFFIX;
	}

	@Override
	public String toString() {
		return getText();
	}
}

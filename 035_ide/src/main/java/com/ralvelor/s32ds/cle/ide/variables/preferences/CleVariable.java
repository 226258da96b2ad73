package com.ralvelor.s32ds.cle.ide.variables.preferences;

import org.eclipse.core.variables.IStringVariable;

/**
 * Variable described by the {@code cleVariables} extension point.
 */
public interface CleVariable {

	/**
	 * @return variable name. This name can be used to reference the variable
	 *         with
	 *         {@link org.eclipse.core.variables.IStringVariableManager#performStringSubstitution(String,
	 *         boolean) performStringSubstitution(String, boolean)}.
	 */
	String getName();

	/**
	 * @return {@link org.eclipse.core.variables.IStringVariable IStringVariable}.
	 */
	IStringVariable getEclipseVariable();

	/**
	 * @return underlying category
	 */
	CleVariableCategory getCategory();

}

package com.ralvelor.s32ds.cle.ide.variables.preferences;

import org.eclipse.core.variables.IValueVariable;

/**
 * Variable modifiable at runtime.
 */
public interface CleValueVariable extends CleVariable {

	/**
	 * Narrows the return type so callers can read and set the value without a cast.
	 */
	@Override
	IValueVariable getEclipseVariable();

	/**
	 * Reset the variable's value to the default value.
	 * 
	 * @see #getDefaultValue()
	 */
	void reset();

	/**
	 * @return underlying {@link org.eclipse.core.variables.IValueVariable
	 *         IValueVariable}'s default value.
	 */
	String getDefaultValue();

	/**
	 * @return {@code true} if the variable's value has been changed from the
	 *         default one, {@code false} otherwise.
	 * @see #reset()
	 */
	boolean isChanged();

}

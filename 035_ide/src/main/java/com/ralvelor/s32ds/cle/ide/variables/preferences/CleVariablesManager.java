package com.ralvelor.s32ds.cle.ide.variables.preferences;

import com.ralvelor.s32ds.cle.ide.variables.internal.preferences.CleVariablesPreferencesActivator;

import java.util.Collection;

/**
 * Manager that extends
 * {@link org.eclipse.core.variables.IStringVariableManager
 * IStringVariableManager}'s features with handling of variables whose
 * existence, groups and values are declared in {@code
 * cleVariables} extension point.
 */
public abstract class CleVariablesManager {

	public static CleVariablesManager getInstance() {
		// Delegates to the activator, which holds the manager instance.
		return CleVariablesPreferencesActivator.getInstance().getManager();
	}

	/**
	 * @return list of variable categories provided in
	 *         {@code cleVariables} extension point.
	 */
	public abstract Collection<CleVariableCategory> getCategories();

	/**
	 * @return a list of {@link CleVariable}.
	 * @see CleValueVariable
	 */
	public abstract Collection<CleVariable> getVariables();

	/**
	 * @param name
	 *            of the variable to find
	 * @return variable managed by this instance with the specified
	 *         {@code name} argument, {@code null} otherwise.
	 */
	public CleVariable getVariable(String name) {
		// Matches the underlying Eclipse variable's name exactly and case-sensitively; a null name
		// never matches. If several variables share a name, findAny does not promise which one is
		// returned.
		return getVariables().stream().filter(v -> v.getEclipseVariable().getName()
				.equals(name)).findAny().orElse(null);
	}

}

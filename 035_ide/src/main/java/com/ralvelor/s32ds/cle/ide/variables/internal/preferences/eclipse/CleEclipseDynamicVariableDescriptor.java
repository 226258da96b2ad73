package com.ralvelor.s32ds.cle.ide.variables.internal.preferences.eclipse;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.variables.IDynamicVariable;
import org.eclipse.core.variables.IStringVariableManager;

/**
 * Descriptor of a {@code variable} element referring to a dynamic variable.
 */
public class CleEclipseDynamicVariableDescriptor extends CleEclipseVariableDescriptor {

	/**
	 * @param stringVariableManager
	 *            {@link IStringVariableManager}.
	 * @param element
	 *            {@link IConfigurationElement}.
	 */
	public CleEclipseDynamicVariableDescriptor(IStringVariableManager stringVariableManager,
			IConfigurationElement element) {
		super(stringVariableManager, element);
	}

	@Override
	public IDynamicVariable getVariable() {
		// Looked up by name on every call; the manager returns null when no dynamic variable of
		// this name is registered.
		return stringVariableManager.getDynamicVariable(getName());
	}

}

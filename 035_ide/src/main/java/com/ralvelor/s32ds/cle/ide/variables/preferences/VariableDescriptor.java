package com.ralvelor.s32ds.cle.ide.variables.preferences;

import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.VariablesPlugin;

public class VariableDescriptor {

	private String name;

	public VariableDescriptor(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return <code>true</code> if a value variable with this name is known to
	 *         the Eclipse string variable manager, <code>false</code> otherwise
	 */
	public boolean isEclipseVariable() {
		// Looked up on every call, so the result tracks variables added or removed after
		// construction.
		IStringVariableManager manager = VariablesPlugin.getDefault().getStringVariableManager();
		if (manager.getValueVariable(name) != null) {
			return true;
		}
		return false;
	}

}

package com.ralvelor.s32ds.cle.ide.variables.internal.preferences.eclipse;

import com.ralvelor.s32ds.cle.ide.variables.internal.preferences.CleValueDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.IValueVariable;

/**
 * Descriptor of a {@code variable} element referring to a value variable.
 */
public class CleEclipseValueVariableDescriptor extends CleEclipseVariableDescriptor {

	private CleValueDescriptor cleValueDescriptor;

	/**
	 * @param stringVariableManager
	 *            {@link IStringVariableManager}.
	 * @param element
	 *            {@link IConfigurationElement}.
	 */
	public CleEclipseValueVariableDescriptor(IStringVariableManager stringVariableManager,
			IConfigurationElement element) {
		super(stringVariableManager, element);
	}

	@Override
	public IValueVariable getVariable() {
		// Resolved by name on each call rather than cached; the manager returns null when no value
		// variable of this name is registered.
		return stringVariableManager.getValueVariable(getName());
	}

	/**
	 * @return {@link CleValueDescriptor}, created lazily.
	 */
	public CleValueDescriptor getValueDescriptor() {
		// Built from this element on the first request; later calls return that same instance.
		if (cleValueDescriptor == null) {
			cleValueDescriptor = new CleValueDescriptor(element);
		}

		return cleValueDescriptor;
	}

}

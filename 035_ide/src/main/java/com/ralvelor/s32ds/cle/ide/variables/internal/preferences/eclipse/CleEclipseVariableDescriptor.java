/*
 * Base for descriptors of Eclipse string variables declared by a variable element. It keeps the
 * string variable manager, and each shown subclass's getVariable looks up the Eclipse variable in
 * it by the element's name.
 */
package com.ralvelor.s32ds.cle.ide.variables.internal.preferences.eclipse;

import com.ralvelor.s32ds.cle.ide.variables.internal.preferences.CleNamedElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.variables.IStringVariable;
import org.eclipse.core.variables.IStringVariableManager;

/**
 * Eclipse variable descriptor.
 */
public abstract class CleEclipseVariableDescriptor extends CleNamedElementDescriptor {

	public static final String ELEMENT_NAME = "variable"; //$NON-NLS-1$

	/**
	 * Shared with subclasses: getVariable does its lookup by getName() in this manager.
	 */
	protected final IStringVariableManager stringVariableManager;

	/**
	 * @param stringVariableManager
	 *            {@link IStringVariableManager}.
	 * @param element
	 *            {@link IConfigurationElement}.
	 */
	public CleEclipseVariableDescriptor(IStringVariableManager stringVariableManager, IConfigurationElement element) {
		super(element);
		// The manager is fixed at construction.
		this.stringVariableManager = stringVariableManager;
	}

	/**
	 * @return {@link IStringVariable}.
	 */
	public abstract IStringVariable getVariable();

}

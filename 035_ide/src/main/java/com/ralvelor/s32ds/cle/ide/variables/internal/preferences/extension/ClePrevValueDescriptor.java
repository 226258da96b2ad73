package com.ralvelor.s32ds.cle.ide.variables.internal.preferences.extension;

import com.ralvelor.s32ds.cle.ide.variables.internal.preferences.CleValueDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Descriptor of the {@code prevValue} element of {@code cleVariables}
 * extension.
 */
public class ClePrevValueDescriptor extends CleValueDescriptor {

	/**
	 * Children with this name under a variable element become the list returned by
	 * CleVariableDescriptor.getPrevValues().
	 */
	public static final String ELEMENT_NAME = "prevValue"; //$NON-NLS-1$

	/**
	 * @param element
	 *            {@link IConfigurationElement} describing previous values.
	 */
	public ClePrevValueDescriptor(IConfigurationElement element) {
		super(element);
	}

}

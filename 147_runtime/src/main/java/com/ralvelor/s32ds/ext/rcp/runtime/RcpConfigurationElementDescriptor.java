package com.ralvelor.s32ds.ext.rcp.runtime;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Descriptor wrapping one extension configuration element.
 */
public abstract class RcpConfigurationElementDescriptor {

	public static final String NAME_ATTRIBUTE = "name"; //$NON-NLS-1$

	protected final IConfigurationElement element;

	public RcpConfigurationElementDescriptor(IConfigurationElement element) {
		this.element = element;
	}

	public IConfigurationElement getElement() {
		return element;
	}

	/**
	 * @return the element's name attribute, null when it is not set
	 */
	public String getName() {
		return element.getAttribute(NAME_ATTRIBUTE);
	}

	/**
	 * @return the issues of the element, {@link ExtensionDiagnostic#OK} when it is valid
	 */
	public abstract ExtensionDiagnostic validate();

	@Override
	public String toString() {
		return Extensions.printHierarchy(element);
	}
}

/*
 * Wraps a configuration element as a name/value compatibility attribute, with both values read
 * through the superclass's getAttribute. Equality and hashing use name and value together, which
 * lets the activator's HashSet drop duplicate attribute elements.
 */
package com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.core.internal;

import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.CompatibilityAttribute;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import java.util.Objects;

import org.eclipse.core.runtime.IConfigurationElement;

public class CompatibilityAttributeImplementation
		extends ConfigurationElementDescriptor implements CompatibilityAttribute {

	private static final String NAME = "name"; //$NON-NLS-1$
	private static final String VALUE = "value"; //$NON-NLS-1$

	
	/**
	 * Package-private, so attributes are created only inside this package, as the activator does.
	 */
	CompatibilityAttributeImplementation(IConfigurationElement configurationElement) {
		super(configurationElement);
		addSubstitution(NAME, NAME);
		addSubstitution(VALUE, VALUE);
	}

	@Override
	public String getName() {
		return getAttribute(NAME);
	}
	
	@Override
	public String getValue() {
		return getAttribute(VALUE);
	}

	@Override
	public int hashCode() {
		return Objects.hash(getValue(), getName());
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		// Only this concrete class can be equal, so another CompatibilityAttribute implementation
		// with the same name and value does not count as equal.
		if (!(o instanceof CompatibilityAttributeImplementation)) {
			return false;
		}
		CompatibilityAttributeImplementation compatibilityAttributeImplementation = (CompatibilityAttributeImplementation) o;
		if (Objects.equals(getName(), compatibilityAttributeImplementation.getName())
				&& Objects.equals(getValue(), compatibilityAttributeImplementation.getValue())) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// For example, name core and value 2 render as
		// CompatibilityAttributeImplementation:core=2.
		return new StringBuilder(this.getClass().getSimpleName()).append(":").append(getName()).append("=").append(getValue()) //$NON-NLS-2$ //$NON-NLS-1$
				.toString();
	}
	
	

}

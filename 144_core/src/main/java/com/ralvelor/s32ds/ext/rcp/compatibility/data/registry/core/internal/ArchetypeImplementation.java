/*
 * Wraps an extension configuration element as an Archetype whose identity is its id alone:
 * hashCode and equals both use getId, so two archetype elements declared with the same id count as
 * one in a Set such as the one the registry's getAllArchetypes returns.
 */
package com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.core.internal;

import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.Archetype;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import java.util.Objects;

import org.eclipse.core.runtime.IConfigurationElement;

public class ArchetypeImplementation extends ConfigurationElementDescriptor implements Archetype {

	private static final String ID = "id"; //$NON-NLS-1$
	
	
	public ArchetypeImplementation(IConfigurationElement configurationElement) {
		super(configurationElement);
		addSubstitution(ID, ID);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(getId());
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		// Compares against any Archetype implementation, not only this class, so equality holds
		// across implementations that share an id; a null id equals only another null id.
		if (!(o instanceof Archetype)) {
			return false;
		}
		Archetype archetype = (Archetype) o;
		return Objects.equals(this.getId(), archetype.getId());
	}

	@Override
	public String toString() {
		return new StringBuilder(this.getClass().getSimpleName()).append(":").append(getId()).toString();
	}	
}

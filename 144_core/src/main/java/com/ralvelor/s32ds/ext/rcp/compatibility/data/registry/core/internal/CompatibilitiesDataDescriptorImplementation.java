/*
 * Describes one compatibility entry read from a configuration element and tied to the archetype id
 * that the activator passes in. Identity is the triple of archetype id, id and version, so the
 * same id under two archetypes or two versions stays distinct. The attribute collection is set
 * once after construction through addAllAttributes and is handed out read-only.
 */
package com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.core.internal;

import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.CompatibilitiesDataDescriptor;
import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.CompatibilityAttribute;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

import org.eclipse.core.runtime.IConfigurationElement;

public class CompatibilitiesDataDescriptorImplementation extends ConfigurationElementDescriptor
		implements CompatibilitiesDataDescriptor {

	private static final String ID = "id"; //$NON-NLS-1$
	private static final String VERSION = "version"; //$NON-NLS-1$

	private final String archetypeId;
	/**
	 * Null until addAllAttributes runs; getAttributes turns that case into an empty list.
	 */
	private Collection<CompatibilityAttribute> attributes;

	public CompatibilitiesDataDescriptorImplementation(IConfigurationElement configurationElement, String archetypeId) {
		super(configurationElement);
		addSubstitution(ID, ID);
		addSubstitution(VERSION, VERSION);
		this.archetypeId = archetypeId;
	}

	void addAllAttributes(Collection<CompatibilityAttribute> attributes) {
		// Wraps the given collection in a read-only view rather than copying it, so later changes
		// the caller makes to the original still show through.
		this.attributes = Collections.unmodifiableCollection(attributes);
	}

	@Override
	public String getVersion() {
		return getAttribute(VERSION);
	}

	@Override
	public int hashCode() {
		return Objects.hash(getArchetypeId(), getId(), getVersion());
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		// Accepts any CompatibilitiesDataDescriptor implementation, comparing the same three
		// interface getters that hashCode uses.
		if (!(o instanceof CompatibilitiesDataDescriptor)) {
			return false;
		}
		CompatibilitiesDataDescriptor compatibilitiesDataDescriptor = (CompatibilitiesDataDescriptor) o;
		if (Objects.equals(this.getArchetypeId(), compatibilitiesDataDescriptor.getArchetypeId())
				&& Objects.equals(this.getId(), compatibilitiesDataDescriptor.getId())
				&& Objects.equals(this.getVersion(), compatibilitiesDataDescriptor.getVersion())) {
			return true;
		}
		return false;
	}

	@Override
	public String getArchetypeId() {
		return this.archetypeId;
	}

	@Override
	public String toString() {
		// The version is appended only when it is present and non-empty; for example archetype A,
		// id x and version 1.0 give CompatibilitiesDataDescriptorImplementation:A[x 1.0], while an
		// empty version gives CompatibilitiesDataDescriptorImplementation:A[x].
		if (getVersion() != null && !getVersion().isEmpty()) {
			return new StringBuilder(this.getClass().getSimpleName()).append(":").append(getArchetypeId()).append("[") //$NON-NLS-2$ //$NON-NLS-1$
					.append(getId()).append(" ").append(getVersion()).append("]").toString(); //$NON-NLS-2$ //$NON-NLS-1$ //$NON-NLS-3$
		}
		return new StringBuilder(this.getClass().getSimpleName()).append(":").append(getArchetypeId()).append("[") //$NON-NLS-2$ //$NON-NLS-1$
				.append(getId()).append("]").toString();	 //$NON-NLS-1$
	}

	@Override
	public Collection<CompatibilityAttribute> getAttributes() {
		if (attributes == null) {
			return Collections.emptyList();
		}
		return attributes;
	}

}

/*
 * Wraps one extension configuration element as an environment descriptor. It builds on the
 * element-backed base descriptor and, when constructed, registers the id, name and description
 * attribute names with it through addSubstitution.
 */
package com.ralvelor.s32ds.cle.runtime.environment.internal.registry.core;

import static com.ralvelor.s32ds.cle.runtime.environment.registry.core.EnvironmentRegistryCore.ENVIRONMENT_DESCRIPTION_ATTRIBUTE;
import static com.ralvelor.s32ds.cle.runtime.environment.registry.core.EnvironmentRegistryCore.ENVIRONMENT_ID_ATTRIBUTE;
import static com.ralvelor.s32ds.cle.runtime.environment.registry.core.EnvironmentRegistryCore.ENVIRONMENT_NAME_ATTRIBUTE;

import com.ralvelor.s32ds.cle.runtime.environment.registry.EnvironmentDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Implementation of {@link EnvironmentDescriptor}.
 *
 */
public class EnvironmentDescriptorImplementation extends ConfigurationElementDescriptor implements EnvironmentDescriptor {

	/**
	 * @param element configuration element used to initialize descriptor
	 */
	public EnvironmentDescriptorImplementation(IConfigurationElement element) {
		// Hands the element to the base descriptor, which Java runs before the substitutions below
		// are added.
		super(element);
		
		// Each attribute key is mapped to itself, with the same constant on both sides of the
		// substitution.
		addSubstitution(ENVIRONMENT_ID_ATTRIBUTE, ENVIRONMENT_ID_ATTRIBUTE);
		addSubstitution(ENVIRONMENT_NAME_ATTRIBUTE, ENVIRONMENT_NAME_ATTRIBUTE);
		addSubstitution(ENVIRONMENT_DESCRIPTION_ATTRIBUTE, ENVIRONMENT_DESCRIPTION_ATTRIBUTE);
	}
	
}

/*
 * Wraps one resource configuration element from the extension registry as a ResourceDescriptor;
 * the activator builds one for each resource element it finds and adds it to the registry.
 */
package com.ralvelor.s32ds.cle.runtime.resource.internal.registry.core;

import static com.ralvelor.s32ds.cle.runtime.resource.registry.core.ResourceRegistryCore.RESOURCE_DESCRIPTION_ATTRIBUTE;
import static com.ralvelor.s32ds.cle.runtime.resource.registry.core.ResourceRegistryCore.RESOURCE_ID_ATTRIBUTE;
import static com.ralvelor.s32ds.cle.runtime.resource.registry.core.ResourceRegistryCore.RESOURCE_PATH_ATTRIBUTE;

import com.ralvelor.s32ds.cle.runtime.resource.registry.ResourceDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class ResourceDescriptorImplementation extends ConfigurationElementDescriptor implements ResourceDescriptor {

	public ResourceDescriptorImplementation(IConfigurationElement configurationElement) {
		super(configurationElement);
		// The id and description attributes are each registered with the inherited addSubstitution
		// under their own names, but path is not.
		addSubstitution(RESOURCE_ID_ATTRIBUTE, RESOURCE_ID_ATTRIBUTE);
		addSubstitution(RESOURCE_DESCRIPTION_ATTRIBUTE, RESOURCE_DESCRIPTION_ATTRIBUTE);
	}
	
	@Override
	public String getPath() {
		// Returns whatever the inherited getAttribute yields for the path attribute, which has no
		// substitution registered in the constructor.
		return getAttribute(RESOURCE_PATH_ATTRIBUTE);
	}

}

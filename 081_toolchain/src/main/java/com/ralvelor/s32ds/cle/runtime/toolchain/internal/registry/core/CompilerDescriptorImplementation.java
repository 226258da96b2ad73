/*
 * Wraps one compiler configuration element as a CompilerDescriptor. The id and name attributes go
 * through the inherited substitution mechanism. The path attribute is read once in the constructor
 * and returned unchanged by getPath. The activator builds one instance per compiler element and
 * adds it to the compiler registry.
 */
package com.ralvelor.s32ds.cle.runtime.toolchain.internal.registry.core;

import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.COMPILER_ATTRIBUTE_ID;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.COMPILER_ATTRIBUTE_NAME;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.COMPILER_ATTRIBUTE_PATH;

import com.ralvelor.s32ds.cle.runtime.toolchain.registry.CompilerDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

public class CompilerDescriptorImplementation extends ConfigurationElementDescriptor
		implements CompilerDescriptor {

	private final String path;
	
	public CompilerDescriptorImplementation(IConfigurationElement element) {
		super(element);

        addSubstitution(COMPILER_ATTRIBUTE_ID, COMPILER_ATTRIBUTE_ID);
        addSubstitution(COMPILER_ATTRIBUTE_NAME, COMPILER_ATTRIBUTE_NAME);
        
        // Read once here, so later changes to the element are not reflected; when the element has
        // no path attribute, getAttribute gives null and getPath returns null.
        path = element.getAttribute(COMPILER_ATTRIBUTE_PATH);
	}

	@Override
	public String getPath() {
		return path;
	}

}

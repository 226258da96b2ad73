/*
 * Wraps one toolChain configuration element as a ToolChainDescriptor. Its id, name and description
 * go through the inherited substitution mechanism, and the ids of its compiler child elements are
 * captured once in the constructor. ToolChainDescriptors later resolves these ids against the
 * compiler registry to return the toolchain's CompilerDescriptor objects.
 */
package com.ralvelor.s32ds.cle.runtime.toolchain.internal.registry.core;

import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.COMPILERS_EXTENSION_POINT;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.TOOLCHAIN_DESCRIPTION_ATTRIBUTE;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.TOOLCHAIN_ID_ATTRIBUTE;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.TOOLCHAIN_NAME_ATTRIBUTE;

import com.ralvelor.s32ds.cle.runtime.toolchain.registry.ToolChainDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IConfigurationElement;

public class ToolChainDescriptorImplementation extends ConfigurationElementDescriptor implements ToolChainDescriptor {
	private final List<String> compilerIds;

	/**
	 * Create a {@link ToolChainDescriptor} based on a toolChain extension point.
	 * 
	 * @param element the extension point that defines the tool-chain.
	 */
	public ToolChainDescriptorImplementation(IConfigurationElement element) {
		super(element);

        addSubstitution(TOOLCHAIN_ID_ATTRIBUTE, TOOLCHAIN_ID_ATTRIBUTE);
        addSubstitution(TOOLCHAIN_NAME_ATTRIBUTE, TOOLCHAIN_NAME_ATTRIBUTE);
        addSubstitution(TOOLCHAIN_DESCRIPTION_ATTRIBUTE, TOOLCHAIN_DESCRIPTION_ATTRIBUTE);
        
        // Only direct children whose element name equals the compilers constant count; collecting
        // them into a set means the resulting id order follows set iteration, not the order in
        // which the children are declared.
        final Set<IConfigurationElement> compilerElements = Arrays.stream(element.getChildren())
        .filter(p ->  COMPILERS_EXTENSION_POINT.equals(p.getName()))
        .collect(Collectors.toSet());
        
        if(!compilerElements.isEmpty()) {
        	compilerIds = new ArrayList<>();
        	compilerElements.forEach(cElement ->  compilerIds.add(cElement.getAttribute(TOOLCHAIN_ID_ATTRIBUTE)));
        }
        else
        	this.compilerIds = Collections.emptyList();
	}

	@Override
	public List<String> getCompilerDescriptorIds() {
		return this.compilerIds;
	}

}

/*
 * Static facade that looks up the registry through the activator on every call and forwards reads
 * and writes to it. It also resolves a tool chain's compiler ids into compiler descriptors.
 */
package com.ralvelor.s32ds.cle.runtime.toolchain.registry.core;

import com.ralvelor.s32ds.cle.runtime.toolchain.internal.registry.core.ToolChainRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.toolchain.registry.CompilerDescriptor;
import com.ralvelor.s32ds.cle.runtime.toolchain.registry.CompilerRegistry;
import com.ralvelor.s32ds.cle.runtime.toolchain.registry.ToolChainDescriptor;
import com.ralvelor.s32ds.cle.runtime.toolchain.registry.ToolChainRegistry;
import com.ralvelor.s32ds.cle.runtime.toolchain.registry.ToolchainConditionRule;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Static access to the registry through the activator. Every call needs the bundle started and a
 * registry service found; otherwise it ends in a NullPointerException.
 */
public class ToolChainDescriptors {

	/**
	 * Not cached: each call reads the activator again, so after a restart the results come from
	 * the current registry.
	 */
	public static ToolChainRegistry getToolChainRegistry() {
		return ToolChainRegistryCoreActivator.getInstance().getToolChainRegistry();
	}

	public static void addToolChainDescriptor(ToolChainDescriptor descriptor) {
		getToolChainRegistry().addToolChainDescriptor(descriptor);
	}

	public static List<ToolChainDescriptor> getToolChainDescriptors() {
		return getToolChainRegistry().getToolChainDescriptors();
	}

	public static void removeToolChainDescriptor(ToolChainDescriptor descriptor) {
		getToolChainRegistry().removeToolChainDescriptor(descriptor);
	}

	public static ToolChainDescriptor getToolChainDescriptor(String toolChainId) {
		return getToolChainRegistry().getToolChainDescriptor(toolChainId);
	}

	/**
	 * Returns the registry's condition rules, including those the activator built from the
	 * condition extension point.
	 */
	public static List<ToolchainConditionRule> getToolValidationDescriptors() {
		return getToolChainRegistry().getToolchainConditionRules();
	}

	/**
	 * Looks up the tool chain by id, then maps each of its compiler ids, in order, to the compiler
	 * registry's entry for that id.
	 */
	public static List<CompilerDescriptor> getCompilerDescriptors(String toolChainId) {
		final CompilerRegistry registry = getToolChainRegistry().getCompilerRegistry();

		final List<String> descriptorIds = getToolChainRegistry().getToolChainDescriptor(toolChainId)
				.getCompilerDescriptorIds();
		if (!descriptorIds.isEmpty()) {
			return descriptorIds.stream().map(id -> registry.getCompilerDescriptor(id)).collect(Collectors.toList());
		}

		// With no compiler ids the shared immutable empty list is returned, so callers must not
		// add to it.
		return Collections.emptyList();
	}

}

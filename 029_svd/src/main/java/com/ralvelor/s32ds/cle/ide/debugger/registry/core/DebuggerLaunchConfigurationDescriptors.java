/*
 * Builds a registry of descriptors from the "launchConfigurations" extension elements on the first
 * request and keeps it for all later calls. Each descriptor reads its debugger id and type
 * identifier from its element on every call, and instantiates its creator from the "class"
 * attribute only when first asked for it. Callers list all descriptors or filter them by launch
 * configuration type identifier.
 */
package com.ralvelor.s32ds.cle.ide.debugger.registry.core;

import com.ralvelor.s32ds.cle.ide.debugger.registry.LaunchConfigurationCreator;
import com.ralvelor.s32ds.cle.ide.debugger.registry.descriptor.DebuggerLaunchConfigurationDescriptor;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Access to the launch configuration types contributed for the debuggers, read once from the
 * "launchConfigurations" extension point of this bundle.
 */
public class DebuggerLaunchConfigurationDescriptors {

	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.ide.debugger.registry"; //$NON-NLS-1$
	public static final String LAUNCH_CONFIGURATIONS_EXTENSION_POINT = "launchConfigurations"; //$NON-NLS-1$
	public static final String LAUNCH_CONFIGURATION_ELEMENT = "launchConfiguration"; //$NON-NLS-1$
	public static final String DEBUGGER_ID_ATTRIBUTE = "debuggerId"; //$NON-NLS-1$
	public static final String LAUNCH_CONFIGURATION_TYPE_ID_ATTRIBUTE = "launchConfigurationTypeId"; //$NON-NLS-1$
	/**
	 * Optional: an element without this attribute yields a descriptor whose creator stays null.
	 */
	public static final String CREATOR_CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$

	private static DebuggerLaunchConfigurationRegistry registry;

	private DebuggerLaunchConfigurationDescriptors() {
	}

	/**
	 * Synchronized so that concurrent first calls build a single registry; once built, it is never
	 * rebuilt when extensions change.
	 */
	public static synchronized DebuggerLaunchConfigurationRegistry getDebuggerLaunchConfigurationRegistry() {
		if (registry == null) {
			registry = new DebuggerLaunchConfigurationRegistry(Extensions.getConfigrationElements(BUNDLE_SYMBOLIC_NAME,
					LAUNCH_CONFIGURATIONS_EXTENSION_POINT, LAUNCH_CONFIGURATION_ELEMENT, DEBUGGER_ID_ATTRIBUTE,
					LAUNCH_CONFIGURATION_TYPE_ID_ATTRIBUTE));
		}
		return registry;
	}

	/**
	 * The contributed descriptors, in contribution order.
	 */
	public static class DebuggerLaunchConfigurationRegistry {

		private final List<DebuggerLaunchConfigurationDescriptor> descriptors = new ArrayList<>();

		DebuggerLaunchConfigurationRegistry(List<IConfigurationElement> elements) {
			for (IConfigurationElement element : elements) {
				descriptors.add(new ExtensionDescriptor(element));
			}
		}

		public List<DebuggerLaunchConfigurationDescriptor> getDebuggerLaunchConfigurationDescriptors() {
			// A read-only view over the live list, so callers cannot add or remove descriptors.
			return Collections.unmodifiableList(descriptors);
		}

		/**
		 * The descriptors of the launch configuration type with the given identifier.
		 */
		public List<DebuggerLaunchConfigurationDescriptor> getDebuggerLaunchConfigurationDescriptorsByLaunchId(
				String launchId) {
			// Builds a new list on each call, keeping contribution order; an id that no descriptor
			// has gives an empty list.
			return descriptors.stream().filter(d -> d.getLaunchConfigurationTypeIdentifier().equals(launchId))
					.collect(Collectors.toList());
		}
	}

	/**
	 * A descriptor read from one launchConfiguration element; its creator is made on first use.
	 */
	private static class ExtensionDescriptor implements DebuggerLaunchConfigurationDescriptor {

		private final IConfigurationElement element;
		/**
		 * Cached after the first creation that returns a value.
		 */
		private LaunchConfigurationCreator creator;

		ExtensionDescriptor(IConfigurationElement element) {
			this.element = element;
		}

		@Override
		public String getDebuggerId() {
			return element.getAttribute(DEBUGGER_ID_ATTRIBUTE);
		}

		@Override
		public String getLaunchConfigurationTypeIdentifier() {
			return element.getAttribute(LAUNCH_CONFIGURATION_TYPE_ID_ATTRIBUTE);
		}

		@Override
		public synchronized LaunchConfigurationCreator getLaunchConfigurationCreator() {
			// Synchronized so that two threads cannot each create an instance; a null result
			// leaves the field unset, so a later call tries again.
			if (creator == null && element.getAttribute(CREATOR_CLASS_ATTRIBUTE) != null) {
				creator = Extensions.createExecutableExtension(element, CREATOR_CLASS_ATTRIBUTE,
						LaunchConfigurationCreator.class);
			}
			return creator;
		}
	}
}

package com.ralvelor.s32ds.cle.ide.example.internal.registry.core;

import com.ralvelor.s32ds.cle.ide.example.internal.core.ExampleDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.example.registry.ExampleDescriptor;

/**
 * Factory used to instantiate of ExampleDescriptor implementors.
 */
public class ExampleRegistryFactory {

	//
	// Constructor.
	//
	/**
	 * Private constructor.
	 */
	private ExampleRegistryFactory() {
		// Nothing to do.
	}

	//
	// API methods.
	//
	/**
	 * Creates an instance implementing {@link ExampleDescriptor} interface.
	 * 
	 * @param id - identifier
	 * @param name - group name
	 * @param path
	 * @param descriptor
	 * @return - instance implementing {@link ExampleDescriptor} interface.
	 */
	public static ExampleDescriptor createExampleDescriptor(final String id, final String name, final String path,
			final String descriptor) {

		// Returns null if id, name or path is null. The descriptor may be null.
		if (id == null || name == null || path == null) {
			return null;
		}

		// Path is passed before name here, unlike this method's own parameter order.
		return new ExampleDescriptorImplementation(id, path, name, descriptor, null);
	}
}

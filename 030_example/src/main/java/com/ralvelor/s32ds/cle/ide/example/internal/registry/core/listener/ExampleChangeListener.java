/*
 * Adds example descriptors to the shared example registry from component change events of the
 * software_package archetype, building one for each example-type component of the software
 * packages in the event payload; other archetypes, and payloads that are not collections, are
 * ignored.
 */
package com.ralvelor.s32ds.cle.ide.example.internal.registry.core.listener;

import com.ralvelor.s32ds.cle.ide.core.listener.ComponentChangeEvent;
import com.ralvelor.s32ds.cle.ide.core.listener.ComponentChangeListener;
import com.ralvelor.s32ds.cle.ide.core.listener.builder.ComponentChangeEventParser;
import com.ralvelor.s32ds.cle.ide.example.internal.registry.core.ExampleRegistryActivator;
import com.ralvelor.s32ds.cle.ide.example.internal.registry.core.ExampleRegistryFactory;
import com.ralvelor.s32ds.cle.runtime.example.registry.ExampleDescriptor;
import com.ralvelor.s32ds.cle.runtime.example.registry.ExampleRegistry;
import com.ralvelor.s32ds.cle.runtime.software.manager.SoftwareManagerPackageDescriptor;

import java.util.Collection;
import java.util.Objects;
import java.util.stream.Stream;

public class ExampleChangeListener implements ComponentChangeListener {

	private static final String SWM_ARCHETYPE_NAME = "software_package";

	@Override
	public void onComponentChange(ComponentChangeEvent changeEvent) {
		ComponentChangeEventParser parser = new ComponentChangeEventParser(changeEvent);
		// Calling equals on the constant means a null archetype returns here.
		if (!SWM_ARCHETYPE_NAME.equals(parser.getArchetype())) {
			return;
		}

		final String PAYLOAD = "payload";

		// Just filter the event and extract all the software packages.
		Object ev = changeEvent.getParameters().get(PAYLOAD);

		// A missing payload is null, which fails instanceof and also returns.
		if (!(ev instanceof Collection<?>)) {
			return;
		}

		Collection<?> col = (Collection<?>) ev;

		// The stream is lazy, so no descriptor is created until forEach runs; payload elements
		// that are not package descriptors are skipped, and null results from the factory are
		// dropped.
		Stream<ExampleDescriptor> descriptorStream = col.stream()
				.filter(obj -> obj instanceof SoftwareManagerPackageDescriptor)
				.flatMap(obj -> (((SoftwareManagerPackageDescriptor) obj).getComponents().stream()))
				.filter(component -> "example".equals(component.getType()))
				.map(e -> ExampleRegistryFactory.createExampleDescriptor(
						e.getId(), 
						e.getName(), 
						e.getManifest(), 
						null))
				.filter(Objects::nonNull);
		
		ExampleRegistry registry = ExampleRegistryActivator.getDefault().getExampleRegistry();
		// Each descriptor is added one by one.
		descriptorStream.forEach(e -> registry.addExampleDescriptor(e));	
	}
}

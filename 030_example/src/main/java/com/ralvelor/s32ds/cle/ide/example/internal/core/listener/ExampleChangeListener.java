/*
 * Listens for component change events and, when one reports that a software package appeared,
 * copies its categories and example components into the shared example registry. The event's
 * "payload" parameter must be a SoftwareManagerPayload; otherwise nothing is registered.
 * Categories from every current software manager descriptor are added first, then the examples, in
 * two separate passes over the same descriptors.
 */
package com.ralvelor.s32ds.cle.ide.example.internal.core.listener;

import com.ralvelor.s32ds.cle.ide.core.listener.ComponentChangeEvent;
import com.ralvelor.s32ds.cle.ide.core.listener.ComponentChangeListener;
import com.ralvelor.s32ds.cle.ide.core.listener.builder.ComponentChangeEventParser;
import com.ralvelor.s32ds.cle.ide.example.internal.core.ExampleRegistryActivator;
import com.ralvelor.s32ds.cle.ide.example.internal.core.ExampleRegistryFactory;
import com.ralvelor.s32ds.cle.runtime.software.manager.SoftwareManagerPayload;

import java.util.Objects;

public class ExampleChangeListener implements ComponentChangeListener {

	@Override
	public void onComponentChange(ComponentChangeEvent changeEvent) {
		// UI protocol data
		ComponentChangeEventParser parser = new ComponentChangeEventParser(changeEvent);

		// Events with any other archetype string are ignored.
		if (!"software_package_eventevent appeared".equals(parser.getArchetype())) { //$NON-NLS-1$
			return;
		}

		// system protocol data
		Object object = changeEvent.getParameters().get("payload"); //$NON-NLS-1$
		if (object instanceof SoftwareManagerPayload) {
			SoftwareManagerPayload managerPayload = (SoftwareManagerPayload) object;
			// Each category of each descriptor becomes a category descriptor; the factory returns
			// null when the id or name is missing, and those results are filtered out.
			managerPayload.getCurrentSoftwareManagerDescriptors().stream()
					.flatMap(obj -> obj.getCategories().stream())
					.map(category -> ExampleRegistryFactory.createExampleCategoryDescriptor(category.getId(),
							category.getName(), category.getParentId()))
					.filter(Objects::nonNull)
					.forEach(ExampleRegistryActivator.getInstance().getExampleRegistry()::addExampleCategoryDescriptor);

			// Only components whose type is "example" are kept; the manifest value becomes the
			// example path, and the factory gives null if the id, name or manifest is missing.
			managerPayload.getCurrentSoftwareManagerDescriptors().stream().filter(Objects::nonNull)
					.flatMap(obj -> obj.getComponents().stream()).filter(component -> "example".equals(component.getType())) //$NON-NLS-1$
					.map(component -> ExampleRegistryFactory.createExampleDescriptor(component.getId(), component.getName(),
							component.getManifest(), null, component.getCategoryId()))
					.filter(Objects::nonNull)
					.forEach(ExampleRegistryActivator.getInstance().getExampleRegistry()::addExampleDescriptor);
		}
	}

}

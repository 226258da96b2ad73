/*
 * Gives archetype descriptors their workbench label, taken from the ArchetypeDescriptors helper,
 * and their icon, looked up under IMG_OBJ_ARCHETYPE in the image registry that ComponentRegistryUi
 * returns.
 */
package com.ralvelor.s32ds.cle.runtime.component.internal.registry.ui.model;

import com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.core.ArchetypeDescriptors;
import com.ralvelor.s32ds.cle.runtime.component.registry.ui.ComponentImages;
import com.ralvelor.s32ds.cle.runtime.component.registry.ui.ComponentRegistryUi;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.WorkbenchAdapter;

public class ArchetypeDescriptorAdapter extends WorkbenchAdapter {
	
	@Override
	public String getLabel(Object object) {
		// Any other object, null included, falls back to the inherited WorkbenchAdapter label.
		if (object instanceof ArchetypeDescriptor) {
			ArchetypeDescriptor descriptor = (ArchetypeDescriptor) object;
			return ArchetypeDescriptors.getArchetypeLabel(descriptor);
		}
		return super.getLabel(object);
	}

	@Override
	public ImageDescriptor getImageDescriptor(Object object) {
		// The object is not examined, so every call yields the same archetype icon.
		ComponentImages hardwareImages = ComponentRegistryUi.getDebuggerImages();
		return hardwareImages.getImageDescriptor(ComponentImages.IMG_OBJ_ARCHETYPE);
	}

}

/*
 * Gives component descriptors their workbench label, taken from the ComponentDescriptors helper,
 * and their icon, looked up under IMG_OBJ_COMPONENT in the image registry that ComponentRegistryUi
 * returns.
 */
package com.ralvelor.s32ds.cle.runtime.component.internal.registry.ui.model;

import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.core.ComponentDescriptors;
import com.ralvelor.s32ds.cle.runtime.component.registry.ui.ComponentImages;
import com.ralvelor.s32ds.cle.runtime.component.registry.ui.ComponentRegistryUi;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.WorkbenchAdapter;

public class ComponentDescriptorAdapter extends WorkbenchAdapter {
	
	@Override
	public String getLabel(Object object) {
		// Any other object, null included, falls back to the inherited WorkbenchAdapter label.
		if (object instanceof ComponentDescriptor) {
			ComponentDescriptor descriptor = (ComponentDescriptor) object;
			return ComponentDescriptors.getComponentLabel(descriptor);
		}
		return super.getLabel(object);
	}

	@Override
	public ImageDescriptor getImageDescriptor(Object object) {
		// The object is not examined, so every call yields the same component icon.
		ComponentImages hardwareImages = ComponentRegistryUi.getDebuggerImages();
		return hardwareImages.getImageDescriptor(ComponentImages.IMG_OBJ_COMPONENT);
	}

}

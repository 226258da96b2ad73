/*
 * Adapts property views to IProject for Eclipse's adapter framework: only IProject requests for an
 * IPropertyView are answered, by delegating to the view's own getAdapter, and every other object
 * or type yields null.
 */
package com.ralvelor.swtools.ui.inspector.internal;

import com.ralvelor.swtools.ui.inspector.IPropertyView;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Adapters factory for the adaption from {@link IPropertyView} to {@link IProject}
 *
 */
public class InspectorAdapterFactory implements IAdapterFactory {

	@Override
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		if (IProject.class == adapterType) {
			if (adaptableObject instanceof IPropertyView) {
				IAdaptable adappable = (IAdaptable) adaptableObject;
				return adappable.getAdapter(adapterType);
			}
		}
		return null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		// Advertises IProject as the one target type, matching what getAdapter handles.
		return new Class<?>[]{IProject.class};
	}

}

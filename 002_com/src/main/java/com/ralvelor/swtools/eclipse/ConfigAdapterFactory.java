/*
 * Lets the Eclipse adapter framework turn a shared configuration into the Eclipse project that
 * holds it. getAdapterList declares IProject as the only target type, and getAdapter handles only
 * that one pairing.
 */
package com.ralvelor.swtools.eclipse;

import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.utils.ConfigurationUtils;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Adapt from {@link ISharedConfiguration} to other eclipse types
 */
public class ConfigAdapterFactory implements IAdapterFactory {

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		// Any other source object or requested type falls through to null, which tells the adapter
		// framework that no adapter is available.
		if (adaptableObject instanceof ISharedConfiguration) {
			ISharedConfiguration configuration = (ISharedConfiguration) adaptableObject;
			if (adapterType == IProject.class) {
				return (T) ConfigurationUtils.getEclipseProject(configuration);
			}
		}
		return null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		return new Class[] { IProject.class };
	}

}

package com.ralvelor.swtools.utils.storages;

import com.ralvelor.swtools.utils.storage.IStorageFactory;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.services.AbstractServiceFactory;
import org.eclipse.ui.services.IServiceLocator;

/**
 * Proxy to instantiate and get the singleton of the {@link StorageFactory}.
 *
 */
public class StorageFactoryProxy extends AbstractServiceFactory implements IAdapterFactory {

	/**
	 * Creates a instance of the {@link StorageFactory}, if it is a service and this service has not been already
	 * created.<br>
	 * In the other case, a {@code null} object is returned.
	 *
	 * @param serviceInterface : interface of the service.
	 * @param parentLocator : not used.
	 * @param locator : not used.
	 *
	 * @return a singleton of {@link StorageFactory}, if the provided interfaces matches with the {@link IStorageFactory},
	 *         {@code null} otherwise.
	 */
	@Override
	public Object create(@SuppressWarnings("rawtypes") Class serviceInterface, IServiceLocator parentLocator, IServiceLocator locator) {
		// Only IStorageFactory is served; any other interface gets null. Both this method and
		// getAdapter go through StorageFactory.getSingletonInstance.
		if (serviceInterface.equals(IStorageFactory.class)) {
			return StorageFactory.getSingletonInstance();
		}

		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		if (IStorageFactory.class.equals(adapterType)) {
			return (T) StorageFactory.getSingletonInstance();
		}
		return null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		// Keep this list in step with the type accepted by getAdapter, or adaptation requests for
		// it will not reach this factory.
		return new Class[] { IStorageFactory.class };
	}

}

/*
 * Keeps the running bundle's activator in a static field and the StorageDispatcher service it
 * fetches from the OSGi registry when the bundle starts. Stop clears both, so getDefault returns
 * null while the bundle is stopped.
 */
package com.ralvelor.s32ds.cle.runtime.internal.storage.sensitive.info;

import com.ralvelor.s32ds.cle.runtime.storage.sensitive.info.StorageDispatcher;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class StorageActivator implements BundleActivator {
	private static StorageActivator activator;
	private StorageDispatcher storageDispatcher;
	
	
	public static StorageActivator getDefault() {
		return activator;
	}

	@Override
	public void start(BundleContext bc) throws Exception {
		activator = this;
		// If several dispatchers are registered, OSGi returns the reference with the highest
		// service ranking.
		ServiceReference<StorageDispatcher> ref = bc.getServiceReference(StorageDispatcher.class);
		storageDispatcher = bc.getService(ref);
	}

	@Override
	public void stop(BundleContext bc) throws Exception {
		activator = null;
		storageDispatcher = null;
	}

	public StorageDispatcher getStorageDispatcher() {
		return storageDispatcher;
	}
}

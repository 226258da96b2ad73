/*
 * OSGi bundle activator that publishes its running instance through a static accessor and looks up
 * a StorageDispatcher service from the bundle context, retrying on each access until one is
 * registered.
 */
package com.ralvelor.s32ds.cle.runtime.internal.storage.sensitive.info;

import com.ralvelor.s32ds.cle.runtime.storage.sensitive.info.StorageDispatcher;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class StorageActivator implements BundleActivator {
	private static StorageActivator activator;
	private StorageDispatcher storageDispatcher;
	private BundleContext context;
	
	
	public static StorageActivator getDefault() {
		return activator;
	}

	@Override
	public void start(BundleContext bc) throws Exception {
		activator = this;
		context = bc;
		// The dispatcher is looked up at start; if it is not registered yet, it is looked up
		// again on first access.
		getStorageDispatcher();
	}

	@Override
	public void stop(BundleContext bc) throws Exception {
		activator = null;
		storageDispatcher = null;
		context = null;
	}

	public StorageDispatcher getStorageDispatcher() {
		// Copying context to a local keeps stop from nulling it between the check and the registry
		// calls.
		BundleContext bc = context;
		if (storageDispatcher == null && bc != null) {
			ServiceReference<StorageDispatcher> ref = bc.getServiceReference(StorageDispatcher.class);
			if (ref != null) {
				// Cached here, so later calls skip the registry until stop clears it.
				storageDispatcher = bc.getService(ref);
			}
		}
		return storageDispatcher;
	}
}

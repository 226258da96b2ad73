/*
 * Starts the storage activator over a dispatcher implementation, with no extension contributed.
 * Protected settings keyed by a launch configuration name are then stored, read back and reset
 * through the dispatcher that StorageDispatchers hands out. The activator is stopped in finally.
 */
package com.ralvelor.s32ds.cle.runtime.storage.sensitive.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.cle.runtime.internal.storage.sensitive.info.StorageActivator;
import com.ralvelor.s32ds.cle.runtime.internal.storage.sensitive.info.StorageDispatcherImpl;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.util.Map;

import org.junit.Test;

/**
 * Starts the storage plug-in over the dispatcher service and keeps a launch configuration's
 * protected settings until they are reset.
 */
public class StorageDispatcherTest {

	@Test
	public void protectedSettingsAreKeptUntilReset() throws Exception {
		StorageActivator activator = new StorageActivator();
		activator.start(HeadlessPlatform.context(new StorageDispatcherImpl()));
		try {
			StorageDispatcher dispatcher = StorageDispatchers.getStorageDispatcher();
			// Storing must report an OK status before the read is checked.
			assertTrue(dispatcher.storeProtectedSettings("DEMO1 debug", Map.of("password", "demo")).isOK());
			assertEquals("demo", dispatcher.getProtectedSettings("DEMO1 debug").get("password"));
			// Resetting a name that holds settings returns true.
			assertTrue(dispatcher.resetProtectedSettings("DEMO1 debug"));
			// After a reset the lookup gives null, not an empty map.
			assertNull(dispatcher.getProtectedSettings("DEMO1 debug"));
		} finally {
			activator.stop(null);
		}
	}
}

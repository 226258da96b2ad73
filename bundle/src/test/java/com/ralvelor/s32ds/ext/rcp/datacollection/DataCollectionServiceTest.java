/*
 * The service is wired to an EventAdmin built in the test whose sendEvent and postEvent both call
 * handleEvent at once, so each event is handled before the next statement. The core activator
 * starts with that admin in a headless context and the other activator with a plain one, and test
 * mode is switched on. The finally block switches test mode off and stops the core activator, so
 * state set here does not reach later tests.
 */
package com.ralvelor.s32ds.ext.rcp.datacollection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.ext.rcp.datacollection.core.DataCollections;
import com.ralvelor.s32ds.ext.rcp.datacollection.core.internal.DataCollectionCoreActivator;
import com.ralvelor.s32ds.ext.rcp.internal.datacollection.DataCollectionActivator;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;

/**
 * What the Data Collection preference page sends on OK (the configuration event) reaches the data
 * collection service, the event handler of the data collection topics: once enabled, the events
 * the IDE sends are written to the log file the page names; disabled, they are not.
 */
public class DataCollectionServiceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void configuredServiceLogsTheCollectedEvents() throws Exception {
		DataCollectionService service = new DataCollectionService();
		// postEvent is made synchronous too, so the log can be read right after each send without
		// waiting.
		EventAdmin admin = new EventAdmin() {
			@Override
			public void sendEvent(Event event) {
				service.handleEvent(event);
			}

			@Override
			public void postEvent(Event event) {
				service.handleEvent(event);
			}
		};
		DataCollectionCoreActivator core = new DataCollectionCoreActivator();
		core.start(HeadlessPlatform.context(admin));
		new DataCollectionActivator().start(HeadlessPlatform.context());
		DataCollections.setTestMode(true);
		try {
			File log = new File(tmp.getRoot(), "datacollection/log.json");
			// Disabled first; Files.readString below throws if the file is missing, so the file
			// must exist even while disabled.
			DataCollections.sendEventConfigureService("false", log.getPath(), "localhost");
			DataCollections.sendEventCollectHardware("demo", "DEMO1", "DEMO1_M0");
			assertFalse(Files.readString(log.toPath()).contains("DEMO1"));

			// Re-enabling with the same path appends later events to that log.
			DataCollections.sendEventConfigureService("true", log.getPath(), "localhost");
			DataCollections.sendEventCollectHardware("demo", "DEMO1", "DEMO1_M0");
			DataCollections.sendEventCollectDebugger("gdb_hw", "GDB hardware", "DEMO1", "DEMO1_M0");
			String logged = Files.readString(log.toPath());
			// The log is written as a JSON array, so it starts with '[' and ends with ']' once
			// trailing whitespace is trimmed.
			assertTrue(logged, logged.startsWith("[") && logged.trim().endsWith("]"));
			assertTrue(logged, logged.contains("s32ds/data/collection/hardware") && logged.contains("DEMO1_M0"));
			assertTrue(logged, logged.contains("s32ds/data/collection/debugger") && logged.contains("gdb_hw"));
		} finally {
			DataCollections.setTestMode(false);
			core.stop(null);
		}
	}
}

package com.ralvelor.s32ds.ext.rcp.datacollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.ext.rcp.datacollection.core.DataCollections;
import com.ralvelor.s32ds.ext.rcp.datacollection.core.internal.DataCollectionCoreActivator;
import com.ralvelor.s32ds.ext.rcp.internal.datacollection.DataCollectionActivator;
import com.ralvelor.s32ds.ext.rcp.internal.datacollection.TransferServiceImpl;
import com.ralvelor.s32ds.testing.Controls;
import com.ralvelor.s32ds.testing.EquinoxPlatform;
import com.ralvelor.s32ds.testing.HeadlessPlatform;
import com.ralvelor.s32ds.testing.LoopbackServer;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.net.ssl.SSLContext;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.junit.Test;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;

/**
 * The Data Collection preference page plugin.xml registers, in the started platform on its
 * plug-in's store (its bundle as start.sh makes it): it shows the log location that the plug-in's
 * initializer takes from the system property, and what it stores on OK (the configuration event)
 * reaches the data collection service, the event handler of the data collection topics: once the
 * page enables it, the events the IDE sends are written to that log file; disabled, they are not.
 */
public class DataCollectionServiceTest {

	@Test
	public void thePagesSettingsConfigureTheServiceThatLogsTheCollectedEvents() throws Throwable {
		EquinoxPlatform.run(DataCollectionServiceTest.class, "page");
	}

	/**
	 * The collected data goes to the host zipped, over HTTPS; a zip the host does not take (it
	 * answers with an error) stays in the zipped folder to be sent again, and only an accepted one is
	 * moved to the transferred folder.
	 */
	@Test
	public void aZipTheHostDoesNotTakeStaysToBeSentAgain() throws Throwable {
		EquinoxPlatform.run(DataCollectionServiceTest.class, "zip");
	}

	static void zip() throws Exception {
		int[] answer = { 503 };
		HttpsServer host = LoopbackServer.startHttps("/datacollection/zip/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(answer[0], -1);
			exchange.close();
		});
		SSLContext system = SSLContext.getDefault();
		SSLContext.setDefault(host.getHttpsConfigurator().getSSLContext());
		DataCollectionActivator activator = new DataCollectionActivator();
		activator.start(HeadlessPlatform.context());
		try {
			File dir = Files.createTempDirectory("datacollection").toFile();
			File log = new File(dir, "log.json");
			Files.writeString(log.toPath(), "[{\"device\":\"DEMO1\"}]");
			TransferServiceImpl transfer = new TransferServiceImpl();
			transfer.setLocation(log.getPath());
			transfer.setHost("localhost:" + host.getAddress().getPort());
			transfer.setMachineId("0123abcd");
			transfer.init();

			transfer.sendCollectedData();
			assertEquals(1, new File(dir, "zipped").list().length);
			assertEquals(0, new File(dir, "transfered").list().length);

			answer[0] = 200;
			transfer.sendCollectedData();
			assertEquals(0, new File(dir, "zipped").list().length);
			assertEquals(1, new File(dir, "transfered").list().length);
		} finally {
			activator.stop(null);
			host.stop(0);
			SSLContext.setDefault(system);
		}
	}

	static void page() throws Exception {
		DataCollectionService service = new DataCollectionService();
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
		File log = new File(Files.createTempDirectory("datacollection").toFile(), "log.json");
		System.setProperty("s32ds.datacollection.log.location", log.getPath());
		EquinoxPlatform.plugin("com.ralvelor.s32ds.ext.rcp.datacollection.ui",
				com.ralvelor.s32ds.ext.rcp.datacollection.ui.internal.DataCollectionActivator.class);
		DataCollections.setTestMode(true);
		Shell shell = new Shell(Display.getDefault());
		try {
			IWorkbenchPreferencePage page = (IWorkbenchPreferencePage) Arrays
					.stream(Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.preferencePages"))
					.filter(e -> e.getAttribute("class").endsWith(".DataCollectionPreferencePage")).findFirst().get()
					.createExecutableExtension("class");
			page.init(null);
			page.createControl(shell);
			assertEquals(log.getPath(), Controls.all(page.getControl(), Text.class).get(0).getText());
			assertTrue(page.performOk());
			DataCollections.sendEventCollectHardware("demo", "DEMO1", "DEMO1_M0");
			assertFalse(log.exists() && Files.readString(log.toPath()).contains("DEMO1"));

			Button enable = Controls.checkBoxes(page.getControl()).get(0);
			enable.setSelection(true);
			Controls.select(enable);
			assertTrue(page.performOk());
			DataCollections.sendEventCollectHardware("demo", "DEMO1", "DEMO1_M0");
			DataCollections.sendEventCollectDebugger("gdb_hw", "GDB hardware", "DEMO1", "DEMO1_M0");
			String logged = Files.readString(log.toPath());
			assertTrue(logged, logged.startsWith("[") && logged.trim().endsWith("]"));
			assertTrue(logged, logged.contains("s32ds/data/collection/hardware") && logged.contains("DEMO1_M0"));
			assertTrue(logged, logged.contains("s32ds/data/collection/debugger") && logged.contains("gdb_hw"));
		} finally {
			shell.dispose();
			System.clearProperty("s32ds.datacollection.log.location");
			DataCollections.setTestMode(false);
			core.stop(null);
		}
	}
}

package com.ralvelor.s32ds.ext.rcp.datacollection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.ext.rcp.datacollection.core.DataCollections;
import com.ralvelor.s32ds.ext.rcp.datacollection.core.internal.DataCollectionCoreActivator;
import com.ralvelor.s32ds.ext.rcp.internal.datacollection.DataCollectionActivator;
import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;

/**
 * What the Data Collection preference page plugin.xml registers stores on OK (the configuration
 * event) reaches the data collection service, the event handler of the data collection topics:
 * once the page enables it, the events the IDE sends are written to the log file the page names;
 * disabled, they are not.
 */
public class DataCollectionServiceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Sets the page's check box and its first text field (the log file), then presses OK. */
	private static void ok(FieldEditorPreferencePage page, boolean enable, String log) {
		List<Control> controls = new ArrayList<>(List.of(page.getControl()));
		for (int i = 0; i < controls.size(); i++) {
			if (controls.get(i) instanceof Composite composite) {
				controls.addAll(List.of(composite.getChildren()));
			} else if (controls.get(i) instanceof Button button && (button.getStyle() & SWT.CHECK) != 0) {
				button.setSelection(enable);
				button.notifyListeners(SWT.Selection, null);
			} else if (controls.get(i) instanceof Text text && log != null) {
				text.setText(log);
				log = null;
			}
		}
		assertTrue(page.performOk());
	}

	@Test
	public void thePagesSettingsConfigureTheServiceThatLogsTheCollectedEvents() throws Exception {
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
		new com.ralvelor.s32ds.ext.rcp.datacollection.ui.internal.DataCollectionActivator().start(HeadlessPlatform.context());
		DataCollections.setTestMode(true);
		Shell shell = new Shell(Display.getDefault());
		try {
			FieldEditorPreferencePage page = (FieldEditorPreferencePage) ClassPathRegistry.create("org.eclipse.ui.preferencePages",
					"com.ralvelor.s32ds.ext.rcp.datacollection.ui.preferences.DataCollectionPreferencePage", "class");
			((IWorkbenchPreferencePage) page).init(null);
			// the activator's instance-scope store needs the platform's locations: an in-memory one
			page.setPreferenceStore(new PreferenceStore());
			page.createControl(shell);
			File log = new File(tmp.getRoot(), "datacollection/log.json");
			ok(page, false, log.getPath());
			DataCollections.sendEventCollectHardware("demo", "DEMO1", "DEMO1_M0");
			assertFalse(log.exists() && Files.readString(log.toPath()).contains("DEMO1"));

			ok(page, true, log.getPath());
			DataCollections.sendEventCollectHardware("demo", "DEMO1", "DEMO1_M0");
			DataCollections.sendEventCollectDebugger("gdb_hw", "GDB hardware", "DEMO1", "DEMO1_M0");
			String logged = Files.readString(log.toPath());
			assertTrue(logged, logged.startsWith("[") && logged.trim().endsWith("]"));
			assertTrue(logged, logged.contains("s32ds/data/collection/hardware") && logged.contains("DEMO1_M0"));
			assertTrue(logged, logged.contains("s32ds/data/collection/debugger") && logged.contains("gdb_hw"));
		} finally {
			shell.dispose();
			DataCollections.setTestMode(false);
			core.stop(null);
		}
	}
}

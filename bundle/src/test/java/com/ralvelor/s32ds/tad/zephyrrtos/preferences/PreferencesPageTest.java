package com.ralvelor.s32ds.tad.zephyrrtos.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.tad.common.TadCommonActivator;
import com.ralvelor.s32ds.tad.zephyrrtos.Activator;
import com.ralvelor.s32ds.testing.Controls;
import com.ralvelor.s32ds.testing.EquinoxPlatform;

import java.util.List;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.junit.Test;
import org.osgi.framework.FrameworkUtil;

/**
 * The Zephyr RTOS preference page plugin.xml registers, in the started platform on the plug-in's
 * own store (its bundle as start.sh makes it): it shows the defaults of the plug-in's initializer,
 * a custom log folder must be named, and the timeout and folder confirmed on it are kept in the
 * plug-in's instance preferences.
 */
public class PreferencesPageTest {

	@Test
	public void thePageShowsTheDefaultsAndKeepsTheSettings() throws Throwable {
		EquinoxPlatform.run(PreferencesPageTest.class, "page");
	}

	static void page() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		FrameworkUtil.getBundle(PreferencesPageTest.class).start();
		// the TAD plug-in first, as start.sh orders them
		EquinoxPlatform.plugin(TadCommonActivator.PLUGIN_ID, TadCommonActivator.class);
		EquinoxPlatform.plugin(Activator.PLUGIN_ID, Activator.class);
		String folder = System.getProperty("java.io.tmpdir");
		try {
			IWorkbenchPreferencePage page = (IWorkbenchPreferencePage) EquinoxPlatform.create("org.eclipse.ui.preferencePages", PreferencesPage.class.getName());
			page.init(null);
			page.createControl(shell);
			List<Text> texts = Controls.all(page.getControl(), Text.class);
			List<Button> radios = Controls.all(page.getControl(), Button.class).stream().filter(b -> (b.getStyle() & SWT.RADIO) != 0).toList();
			assertEquals("4000", texts.get(0).getText());
			assertTrue(radios.stream().anyMatch(b -> b.getSelection() && b.getText().equals("Log workspace")));
			texts.get(0).setText("2500");
			Button custom = radios.stream().filter(b -> b.getText().equals("Log custom")).findFirst().get();
			custom.setSelection(true);
			Controls.select(custom);
			assertFalse(((PreferencePage) page).isValid());
			texts.get(1).setText(folder);
			texts.get(1).notifyListeners(SWT.FocusOut, new Event());
			assertTrue(((PreferencePage) page).isValid());
			assertTrue(page.performOk());
		} finally {
			shell.dispose();
		}
		IEclipsePreferences node = InstanceScope.INSTANCE.getNode(Activator.PLUGIN_ID);
		assertEquals(List.of("2500", "rtosLoggingCustom", folder), List.of(node.get(IPreferencesConstants.P_RTOS_OPERATION_TIMEOUT, ""),
				node.get("zephyrrtosLoggingLocation", ""), node.get("zephyrrtosLoggingLocationCustomPath", "")));
	}
}

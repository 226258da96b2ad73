/*
 * Runs the check inside a started Equinox platform: the test method hands the name of the static
 * confirm method to EquinoxPlatform.run. Confirm starts the bundle and the runtime UI activator,
 * builds the preference page from its preferencePages extension on a shell, ticks both check boxes
 * and confirms. It then checks each key of KEYS twice: as a boolean in the configuration scope
 * node and as a system property. The finally block disposes the shell, stops the activator and
 * clears the properties that performOk set.
 */
package com.ralvelor.s32ds.ext.rcp.runtime.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.ext.rcp.runtime.internal.ui.RuntimeUiActivator;
import com.ralvelor.s32ds.testing.Controls;
import com.ralvelor.s32ds.testing.EquinoxPlatform;

import java.util.List;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.osgi.service.prefs.Preferences;

/**
 * The product preference page plugin.xml registers, in the started platform: its two options,
 * ticked and confirmed, are stored in the configuration scope and handed to the run time as the
 * system properties it reads.
 */
public class ProductPreferencePageTest {

	/**
	 * The two option keys: each must be stored as true and handed on as the system property
	 * "true", and the page must show exactly this many check boxes.
	 */
	private static final String[] KEYS = { "org.eclipse.cdt.debug.ui.debuggerActive", "com.ralvelor.cdt.headless.exportProjectConfig" };

	@Test
	public void tickedOptionsAreStoredAndHandedOn() throws Throwable {
		EquinoxPlatform.run(ProductPreferencePageTest.class, "confirm");
	}

	static void confirm() throws Exception {
		Bundle bundle = FrameworkUtil.getBundle(ProductPreferencePageTest.class);
		bundle.start();
		RuntimeUiActivator activator = new RuntimeUiActivator();
		activator.start(bundle.getBundleContext());
		Shell shell = new Shell(Display.getDefault());
		try {
			// The page is built from the extension point rather than with new, so the class
			// plugin.xml names for it is the one exercised.
			IWorkbenchPreferencePage page = (IWorkbenchPreferencePage) EquinoxPlatform.create("org.eclipse.ui.preferencePages", ProductPreferencePage.class.getName());
			page.init(null);
			page.createControl(shell);
			List<Button> options = Controls.checkBoxes(page.getControl());
			assertEquals(2, options.size());
			for (Button option : options) {
				option.setSelection(true);
				// setSelection sends no event, so Controls.select notifies the page's listeners as
				// a real click would.
				Controls.select(option);
			}
			assertTrue(page.performOk());
			Preferences stored = ConfigurationScope.INSTANCE.getNode("com.ralvelor.s32ds.ext.rcp.runtime");
			for (String key : KEYS) {
				// getBoolean falls back to false, so a key missing from the node fails here.
				assertTrue(key, stored.getBoolean(key, false));
				assertEquals(key, "true", System.getProperty(key));
			}
		} finally {
			shell.dispose();
			activator.stop(bundle.getBundleContext());
			for (String key : KEYS) {
				// The properties are JVM-wide, so they are cleared even when an assertion failed.
				System.clearProperty(key);
			}
		}
	}
}

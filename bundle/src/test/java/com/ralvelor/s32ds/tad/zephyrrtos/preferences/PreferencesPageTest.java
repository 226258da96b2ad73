package com.ralvelor.s32ds.tad.zephyrrtos.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.tad.common.TadCommonActivator;
import com.ralvelor.s32ds.tad.zephyrrtos.Activator;
import com.ralvelor.s32ds.testing.EquinoxPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.junit.Test;
import org.osgi.framework.FrameworkUtil;

/**
 * The Zephyr RTOS preference page plugin.xml registers, in the started platform on the plug-in's
 * own store (its bundle as start.sh makes it): it shows the defaults of the plug-in's initializer,
 * and a timeout confirmed on it is kept in the plug-in's instance preferences.
 */
public class PreferencesPageTest {

	@Test
	public void thePageShowsTheDefaultsAndKeepsTheTimeout() throws Throwable {
		EquinoxPlatform.run(PreferencesPageTest.class, "page");
	}

	static void page() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		FrameworkUtil.getBundle(PreferencesPageTest.class).start();
		// the TAD plug-in first, as start.sh orders them
		EquinoxPlatform.plugin(TadCommonActivator.PLUGIN_ID, TadCommonActivator.class);
		EquinoxPlatform.plugin(Activator.PLUGIN_ID, Activator.class);
		try {
			IWorkbenchPreferencePage page = (IWorkbenchPreferencePage) Arrays
					.stream(Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.preferencePages"))
					.filter(e -> PreferencesPage.class.getName().equals(e.getAttribute("id"))).findFirst().get()
					.createExecutableExtension("class");
			page.init(null);
			page.createControl(shell);
			List<Control> controls = new ArrayList<>(List.of(page.getControl()));
			for (int i = 0; i < controls.size(); i++) {
				if (controls.get(i) instanceof Composite composite) {
					controls.addAll(List.of(composite.getChildren()));
				}
			}
			Text timeout = controls.stream().filter(Text.class::isInstance).map(Text.class::cast).findFirst().get();
			assertEquals("4000", timeout.getText());
			assertTrue(controls.stream().anyMatch(c -> c instanceof Button b && (b.getStyle() & SWT.RADIO) != 0
					&& b.getSelection() && b.getText().equals(com.ralvelor.s32ds.tad.common.preferences.IPreferencesConstants.L_RTOS_LOGGING_WORKSPACE)));
			timeout.setText("2500");
			assertTrue(page.performOk());
		} finally {
			shell.dispose();
		}
		assertEquals(2500, InstanceScope.INSTANCE.getNode(Activator.PLUGIN_ID).getInt(IPreferencesConstants.P_RTOS_OPERATION_TIMEOUT, 0));
	}
}

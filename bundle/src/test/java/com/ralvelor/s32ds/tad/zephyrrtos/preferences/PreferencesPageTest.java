package com.ralvelor.s32ds.tad.zephyrrtos.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.tad.common.TadCommonActivator;
import com.ralvelor.s32ds.tad.common.messages.Messages;
import com.ralvelor.s32ds.tad.common.preferences.TadPreferences;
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
 * and a timeout confirmed on it is kept in the plug-in's instance preferences. The Thread Awareness
 * page above it, on the TAD plug-in's store, shows its title and description and no field, so its
 * OK stores nothing.
 */
public class PreferencesPageTest {

	@Test
	public void thePageShowsTheDefaultsAndKeepsTheTimeout() throws Throwable {
		EquinoxPlatform.run(PreferencesPageTest.class, "page");
	}

	private static IWorkbenchPreferencePage create(String id) throws Exception {
		return (IWorkbenchPreferencePage) Arrays
				.stream(Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.preferencePages"))
				.filter(e -> id.equals(e.getAttribute("id"))).findFirst().get().createExecutableExtension("class");
	}

	private static List<Control> controls(Control root) {
		List<Control> controls = new ArrayList<>(List.of(root));
		for (int i = 0; i < controls.size(); i++) {
			if (controls.get(i) instanceof Composite composite) {
				controls.addAll(List.of(composite.getChildren()));
			}
		}
		return controls;
	}

	static void page() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		FrameworkUtil.getBundle(PreferencesPageTest.class).start();
		// the TAD plug-in first, as start.sh orders them
		EquinoxPlatform.plugin(TadCommonActivator.PLUGIN_ID, TadCommonActivator.class);
		EquinoxPlatform.plugin(Activator.PLUGIN_ID, Activator.class);
		try {
			IWorkbenchPreferencePage page = create(PreferencesPage.class.getName());
			page.init(null);
			page.createControl(shell);
			List<Control> controls = controls(page.getControl());
			Text timeout = controls.stream().filter(Text.class::isInstance).map(Text.class::cast).findFirst().get();
			assertEquals("4000", timeout.getText());
			assertTrue(controls.stream().anyMatch(c -> c instanceof Button b && (b.getStyle() & SWT.RADIO) != 0
					&& b.getSelection() && b.getText().equals(com.ralvelor.s32ds.tad.common.preferences.IPreferencesConstants.L_RTOS_LOGGING_WORKSPACE)));
			timeout.setText("2500");
			assertTrue(page.performOk());
			IWorkbenchPreferencePage tad = create(TadPreferences.class.getName());
			tad.init(null);
			tad.createControl(shell);
			assertEquals(List.of(Messages.PreferencesPage_Title, Messages.PreferencesPage_Description), List.of(tad.getTitle(), tad.getDescription()));
			assertTrue(controls(tad.getControl()).stream().noneMatch(c -> c instanceof Text || c instanceof Button b && (b.getStyle() & SWT.RADIO) != 0));
			assertTrue(tad.performOk());
			assertEquals(0, InstanceScope.INSTANCE.getNode(TadCommonActivator.PLUGIN_ID).keys().length);
		} finally {
			shell.dispose();
		}
		assertEquals(2500, InstanceScope.INSTANCE.getNode(Activator.PLUGIN_ID).getInt(IPreferencesConstants.P_RTOS_OPERATION_TIMEOUT, 0));
	}
}

/*
 * Starts this bundle and its two activators inside the running platform, builds the registered
 * preference page on a new shell, and drives its tree and Edit dialog to set S32DS_VSDK_DIR. After
 * performOk, the new value must be readable both from the string variable manager and from the
 * variables plug-in's instance-scope preferences. The shell and both activators are released in a
 * finally block before the assertions run, so the value has to outlive them.
 */
package com.ralvelor.s32ds.cle.ide.variables.preferences.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.cle.ide.variables.internal.preferences.CleVariablesPreferencesActivator;
import com.ralvelor.s32ds.testing.Controls;
import com.ralvelor.s32ds.testing.EquinoxPlatform;


import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * The variables preference page plugin.xml registers, in the started platform, on the variables
 * its start hook collects: the S32DS value variable edited through the page's Edit dialog gets the
 * new value in the platform's string variables, which keep it in the instance preferences.
 */
public class S32DSVariablesPreferencePageTest {

	@Test
	public void anEditedVariableKeepsItsValue() throws Throwable {
		// The test body is named by the string "edit", which must stay equal to the static
		// method's name below.
		EquinoxPlatform.run(S32DSVariablesPreferencePageTest.class, "edit");
	}

	static void edit() throws Exception {
		Bundle bundle = FrameworkUtil.getBundle(S32DSVariablesPreferencePageTest.class);
		// The bundle is started first because an OSGi bundle's context is null until it starts,
		// and both activators take that context.
		bundle.start();
		Shell shell = new Shell(Display.getDefault());
		CleVariablesPreferencesActivator startup = new CleVariablesPreferencesActivator();
		S32DSVariablesUiPreferencesActivator ui = new S32DSVariablesUiPreferencesActivator();
		// The core activator starts before the UI one and stops after it.
		startup.start(bundle.getBundleContext());
		ui.start(bundle.getBundleContext());
		try {
			IWorkbenchPreferencePage page = (IWorkbenchPreferencePage) EquinoxPlatform.create("org.eclipse.ui.preferencePages",
					S32DSVariablesPreferencePage.class.getName());
			page.createControl(shell);
			Tree tree = Controls.all(page.getControl(), Tree.class).get(0);
			Controls.select(Controls.expand(tree.getItem(0), "S32DS_VSDK_DIR"));
			// the Edit dialog, once open: the new value, then OK
			Controls.onDialog(s -> s.getData() instanceof S32DSVariableEditDialog, dialog -> {
				// The first of the dialog's Text widgets with SWT.BORDER is taken as the value
				// field.
				Controls.all(dialog, Text.class).stream().filter(t -> (t.getStyle() & SWT.BORDER) != 0).findFirst().get()
						.setText("/opt/demo/vsdk");
				Controls.ok(dialog);
			});
			// The dialog handler above is already in place when this first enabled button is
			// pressed, so it can fill in the dialog that the press opens.
			Controls.select(Controls.all(page.getControl(), Button.class).stream().filter(Button::isEnabled).findFirst().get());
			assertTrue(page.performOk());
		} finally {
			shell.dispose();
			ui.stop(bundle.getBundleContext());
			startup.stop(bundle.getBundleContext());
		}
		assertEquals("/opt/demo/vsdk",
				VariablesPlugin.getDefault().getStringVariableManager().getValueVariable("S32DS_VSDK_DIR").getValue());
		// With "" as the default, a missing preference key fails the contains check below.
		String stored = InstanceScope.INSTANCE.getNode(VariablesPlugin.getUniqueIdentifier())
				.get("org.eclipse.core.variables.valueVariables", "");
		assertTrue(stored, stored.contains("/opt/demo/vsdk"));
	}
}

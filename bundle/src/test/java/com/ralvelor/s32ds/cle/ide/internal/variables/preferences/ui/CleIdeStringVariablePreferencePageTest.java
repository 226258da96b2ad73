package com.ralvelor.s32ds.cle.ide.internal.variables.preferences.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.cle.ide.internal.variables.preferences.CleIdePreferencesActivator;
import com.ralvelor.s32ds.testing.Controls;
import com.ralvelor.s32ds.testing.EquinoxPlatform;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.variables.IValueVariable;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * The String Variables preference page plugin.xml registers, in the started platform, on a
 * category of the variables extension point (a plug-in the test makes contributes it) that its
 * plug-in's activator reads: the category's row holds its variable with its value, and a value
 * edited through the page's Edit dialog reaches the platform's string variables on OK.
 */
public class CleIdeStringVariablePreferencePageTest {

	@Test
	public void theCategorysVariableIsShownAndEdited() throws Throwable {
		EquinoxPlatform.run(CleIdeStringVariablePreferencePageTest.class, "edit");
	}

	static void edit() throws Exception {
		Bundle main = FrameworkUtil.getBundle(CleIdeStringVariablePreferencePageTest.class);
		main.start();
		Path folder = Files.createTempDirectory("category");
		Files.writeString(Files.createDirectories(folder.resolve("META-INF")).resolve("MANIFEST.MF"), "Manifest-Version: 1.0\n"
				+ "Bundle-ManifestVersion: 2\nBundle-SymbolicName: demo.variables;singleton:=true\nBundle-Version: 1.0.0\n");
		Files.writeString(folder.resolve("plugin.xml"), "<plugin><extension point='" + CleIdePreferencesActivator.PLUGIN_ID
				+ ".s32dsVariables'><category name='Demo'><variable name='S32DS_VSDK_DIR'/></category></extension></plugin>");
		Bundle contribution = main.getBundleContext().installBundle("reference:" + folder.toUri());
		contribution.start();
		CleIdePreferencesActivator activator = new CleIdePreferencesActivator();
		activator.start(main.getBundleContext());
		Shell shell = new Shell(Display.getDefault());
		IValueVariable variable = VariablesPlugin.getDefault().getStringVariableManager().getValueVariable("S32DS_VSDK_DIR");
		String value = variable.getValue();
		try {
			IWorkbenchPreferencePage page = (IWorkbenchPreferencePage) EquinoxPlatform.create("org.eclipse.ui.preferencePages",
					CleIdeStringVariablePreferencePage.class.getName());
			page.createControl(shell);
			Tree tree = Controls.all(page.getControl(), Tree.class).get(0);
			assertEquals("Demo", tree.getItem(0).getText());
			TreeItem item = Controls.expand(tree.getItem(0), "S32DS_VSDK_DIR");
			assertEquals(String.valueOf(value), item.getText(1));
			Controls.select(item);
			// the Edit dialog, once open: the new value (its second field), then OK
			Controls.onDialog(s -> s.getData() instanceof CleIdeMultipleInputDialog, dialog -> {
				Controls.all(dialog, Text.class).stream().filter(t -> (t.getStyle() & SWT.BORDER) != 0).skip(1).findFirst().get()
						.setText("/opt/demo/string-vsdk");
				Controls.ok(dialog);
			});
			Controls.select(Controls.all(page.getControl(), Button.class).stream().filter(Button::isEnabled).findFirst().get());
			assertTrue(page.performOk());
			assertEquals("/opt/demo/string-vsdk", variable.getValue());
		} finally {
			variable.setValue(value);
			shell.dispose();
			activator.stop(main.getBundleContext());
			contribution.uninstall();
		}
	}
}

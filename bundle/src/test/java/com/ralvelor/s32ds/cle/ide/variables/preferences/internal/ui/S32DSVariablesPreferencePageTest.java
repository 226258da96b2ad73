package com.ralvelor.s32ds.cle.ide.variables.preferences.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.cle.ide.variables.internal.preferences.CleVariablesPreferencesActivator;
import com.ralvelor.s32ds.testing.EquinoxPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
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
		EquinoxPlatform.run(S32DSVariablesPreferencePageTest.class, "edit");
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

	static void edit() throws Exception {
		Bundle bundle = FrameworkUtil.getBundle(S32DSVariablesPreferencePageTest.class);
		bundle.start();
		Shell shell = new Shell(Display.getDefault());
		CleVariablesPreferencesActivator startup = new CleVariablesPreferencesActivator();
		S32DSVariablesUiPreferencesActivator ui = new S32DSVariablesUiPreferencesActivator();
		startup.start(bundle.getBundleContext());
		ui.start(bundle.getBundleContext());
		try {
			IConfigurationElement element = Arrays.stream(Platform.getExtensionRegistry()
					.getConfigurationElementsFor("org.eclipse.ui.preferencePages"))
					.filter(e -> S32DSVariablesPreferencePage.class.getName().equals(e.getAttribute("id"))).findFirst().get();
			IWorkbenchPreferencePage page = (IWorkbenchPreferencePage) element.createExecutableExtension("class");
			page.createControl(shell);
			Tree tree = controls(page.getControl()).stream().filter(Tree.class::isInstance).map(Tree.class::cast).findFirst().get();
			TreeItem group = tree.getItem(0);
			Event expand = new Event();
			expand.item = group;
			tree.notifyListeners(SWT.Expand, expand);
			TreeItem item = Arrays.stream(group.getItems()).filter(i -> i.getText().equals("S32DS_VSDK_DIR")).findFirst().get();
			tree.setSelection(item);
			Event select = new Event();
			select.item = item;
			tree.notifyListeners(SWT.Selection, select);
			// the Edit dialog, once open: the new value, then OK
			Display.getDefault().asyncExec(() -> {
				Shell dialog = Arrays.stream(Display.getDefault().getShells())
						.filter(s -> s.getData() instanceof S32DSVariableEditDialog).findFirst().get();
				controls(dialog).stream().filter(c -> c instanceof Text t && (t.getStyle() & SWT.BORDER) != 0)
						.map(Text.class::cast).findFirst().get().setText("/opt/demo/vsdk");
				controls(dialog).stream().filter(c -> c instanceof Button b && Integer.valueOf(IDialogConstants.OK_ID).equals(b.getData()))
						.findFirst().get().notifyListeners(SWT.Selection, new Event());
			});
			Button edit = controls(page.getControl()).stream().filter(Button.class::isInstance).map(Button.class::cast)
					.filter(Button::isEnabled).findFirst().get();
			edit.notifyListeners(SWT.Selection, new Event());
			assertTrue(page.performOk());
		} finally {
			shell.dispose();
			ui.stop(bundle.getBundleContext());
			startup.stop(bundle.getBundleContext());
		}
		assertEquals("/opt/demo/vsdk",
				VariablesPlugin.getDefault().getStringVariableManager().getValueVariable("S32DS_VSDK_DIR").getValue());
		String stored = InstanceScope.INSTANCE.getNode(VariablesPlugin.getUniqueIdentifier())
				.get("org.eclipse.core.variables.valueVariables", "");
		assertTrue(stored, stored.contains("/opt/demo/vsdk"));
	}
}

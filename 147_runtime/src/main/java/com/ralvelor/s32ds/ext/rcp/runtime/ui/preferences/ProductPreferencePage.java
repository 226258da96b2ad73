/*
 * Builds a workbench preference page with two checkboxes, each bound to a boolean key in the
 * runtime UI activator's preference store. The workbench calls init first, which attaches that
 * store so the field editors can load and save their values. When OK succeeds, the activator
 * reloads its product preferences so the saved choices take effect.
 */
package com.ralvelor.s32ds.ext.rcp.runtime.ui.preferences;

import com.ralvelor.s32ds.ext.rcp.runtime.internal.ui.RuntimeUiActivator;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ProductPreferencePage extends FieldEditorPreferencePage
		implements IWorkbenchPreferencePage {

	public ProductPreferencePage() {
		// GRID lays the field editors out in a grid.
		super(FieldEditorPreferencePage.GRID);
	}

	public void init(IWorkbench workbench) {
		setPreferenceStore(RuntimeUiActivator.getInstance()
				.getPreferenceStore());
		setDescription(ProductPreferenceMessages.ProductPreferences_Text);
	}

	@Override
	protected void createFieldEditors() {
		BooleanFieldEditor fieldEditor = new BooleanFieldEditor(
				"org.eclipse.cdt.debug.ui.debuggerActive",
				ProductPreferenceMessages.ProductPreferences_Show_additional_menu,
				getFieldEditorParent());
		addField(fieldEditor);
		BooleanFieldEditor exportConfiguration = new BooleanFieldEditor(
				"com.ralvelor.cdt.headless.exportProjectConfig",
				ProductPreferenceMessages.ProductPreferences_Exprort_project_configuration,
				getFieldEditorParent());
		addField(exportConfiguration);
	}
	
	@Override
	public boolean performOk() {
		if(super.performOk()) {
			// This reload runs only when the superclass's performOk succeeds, so the activator
			// reads values already written to the store.
			RuntimeUiActivator.getInstance().loadRcpPreferences();
			return true;
		} else {
			return false;
		}
	}

}

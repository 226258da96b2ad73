/*
 * Provides the preference page that edits the three layout keys through field editors bound to the
 * activator's store. When the user applies the page, the editors write to the store, which fires
 * the activator's listener and updates its cached values. The combo stores enum constant names,
 * the same form the initializer writes as the default and the activator parses.
 */
package com.ralvelor.s32ds.gte.isp.internal.layout.preferences;

import com.ralvelor.s32ds.ext.sirius.layout.LayoutDirection;
import com.ralvelor.s32ds.gte.isp.internal.layout.IspLayoutActivator;
import com.ralvelor.s32ds.gte.isp.internal.layout.Messages;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class IspLayoutPreferencesPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	@Override
	public void init(IWorkbench workbench) {
		// The store has to be set here, before createFieldEditors runs, because the page binds its
		// field editors to the page's store.
		setPreferenceStore(IspLayoutActivator.getDefault().getPreferenceStore());
		setDescription(Messages.IspLayoutPreferencesPage_isp_layout_direction_description);
	}

	@Override
	protected void createFieldEditors() {
		// Each row is {shown label, stored value}; the stored value is the exact constant name
		// that valueOf expects, while the label can be localized freely.
		String[][] namesAndValues = new String[][] {
		                                            { Messages.IspLayoutPreferencesPage_top_down, LayoutDirection.TOP_DOWN.name() },
		                                            { Messages.IspLayoutPreferencesPage_left_right, LayoutDirection.LEFT_RIGHT.name() } };
		addField(new ComboFieldEditor(IspLayoutActivator.ISP_LAYOUT_DIRECTION, Messages.IspLayoutPreferencesPage_isp_layout_direction, namesAndValues,
		    getFieldEditorParent()));

		// Editors appear in the order they are added, so style configuration is shown above
		// bordered-node alignment.
		addField(new BooleanFieldEditor(IspLayoutActivator.ISP_OPTION_ENABLE_STYLE_CONFIGURATION, Messages.IspLayoutPreferencesPage_enable_style_configuration, getFieldEditorParent()));
		
		addField(new BooleanFieldEditor(IspLayoutActivator.ISP_OPTION_ALIGN_BORDERED_NODES, Messages.IspLayoutPreferencesPage_align_bordered_nodes, getFieldEditorParent()));
	}
}

/*
 * Builds the Zephyr preference page: one integer editor for the operation timeout plus the shared
 * logging editors from TadPreferences. All values are read from and saved to the plugin's store.
 */
package com.ralvelor.s32ds.tad.zephyrrtos.preferences;

import com.ralvelor.s32ds.tad.common.preferences.TadPreferences;
import com.ralvelor.s32ds.tad.zephyrrtos.Activator;

import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbench;

public class PreferencesPage extends TadPreferences {

	/**
	 * Constructor
	 */
	public PreferencesPage() {
		super(GRID);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.s32ds.tad.common.preferences.TadPreferences#
	 * createFieldEditors()
	 */
	@Override
	protected void createFieldEditors() {
		// Bound to the same key that PreferencesInitializer gives a default, so an untouched field
		// shows 4000.
		IntegerFieldEditor integerField = new IntegerFieldEditor(
				IPreferencesConstants.P_RTOS_OPERATION_TIMEOUT,
				IPreferencesConstants.L_RTOS_OPERATION_TIMEOUT,
				getFieldEditorParent());
		addField(integerField);
		
		// Added after the timeout field, so the logging editors appear below it in the grid.
		createLoggingFieldEditors();		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.
	 * IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		setTitle(Messages.ZephyrRtosPreferencesPageTitle);
		setDescription(Messages.ZephyrRtosPreferencesPageDescription);
		// Without this the editors would not read or save the plugin's store that the initializer
		// filled.
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralvelor.s32ds.tad.common.preferences.TadPreferences#getPreferencesPrefix
	 * ()
	 */
	@Override
	protected String getPreferencesPrefix() {
		return IPreferencesConstants.P_RTOS_PREFIX;
	}
}

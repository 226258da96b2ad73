/*
 * Shows a grid preference page with a checkbox to enable data collection, a file chooser for the
 * log location and a text field for the host, all bound to the activator's preference store. The
 * location and host editors are enabled only while the checkbox is ticked: first from the stored
 * value at creation, then on every property change. On OK the editors save their values, the
 * current settings go to the data collection service, and the enable flag is written again as
 * "true" or "false".
 */
package com.ralvelor.s32ds.ext.rcp.datacollection.ui.preferences;

import com.ralvelor.s32ds.ext.rcp.datacollection.core.DataCollections;
import com.ralvelor.s32ds.ext.rcp.datacollection.ui.internal.DataCollectionActivator;
import com.ralvelor.s32ds.ext.rcp.datacollection.ui.internal.DataCollectionMessages;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class DataCollectionPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	private BooleanFieldEditor enableFieldEditor;
	private FileFieldEditor fileFieldEditor;
	private StringFieldEditor hostEditor;

	public DataCollectionPreferencePage() {
		super(GRID);
		setPreferenceStore(DataCollectionActivator.getInstance().getPreferenceStore());
		setDescription(DataCollectionMessages.DataCollectionPreferences_Title);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);

		// Re-syncs both editors with the checkbox after any field editor event, so ticking or
		// clearing the box enables or greys out location and host at once.
		fileFieldEditor.setEnabled(enableFieldEditor.getBooleanValue(), getFieldEditorParent());
		hostEditor.setEnabled(enableFieldEditor.getBooleanValue(), getFieldEditorParent());
	}

	@Override
	public void createFieldEditors() {
		enableFieldEditor = new BooleanFieldEditor("s32ds.datacollection.enable",
				DataCollectionMessages.DataCollectionPreferences_Label_enable, getFieldEditorParent());
		addField(enableFieldEditor);

		fileFieldEditor = new FileFieldEditor("s32ds.datacollection.log.location",
				DataCollectionMessages.DataCollectionPreferences_Label_log_location, getFieldEditorParent());
		addField(fileFieldEditor);
		// Reads the store rather than the checkbox, because the editors load their values only
		// after createFieldEditors returns.
		fileFieldEditor.setEnabled(
				getPreferenceStore().getBoolean("s32ds.datacollection.enable"), getFieldEditorParent());

		hostEditor = new StringFieldEditor("s32ds.datacollection.host",
				DataCollectionMessages.DataCollectionPreferences_Label_host, getFieldEditorParent());
		addField(hostEditor);
		hostEditor.setEnabled(
				getPreferenceStore().getBoolean("s32ds.datacollection.enable"), getFieldEditorParent());
	}

	@Override
	public void init(IWorkbench workbench) {
	}

	@Override
	public boolean performOk() {
		boolean performOK = super.performOk();
		// Skips sending the configuration when the base save reports failure.
		if (performOK) {
			// String.valueOf yields "true" or "false", so a default such as "none" is replaced on
			// the first OK.
			String enabled = String.valueOf(enableFieldEditor.getBooleanValue());
			String logLocation = fileFieldEditor.getStringValue();
			String host = hostEditor.getStringValue();

			// Update start config
			DataCollections.sendEventConfigureService(enabled, logLocation, host);
			// putValue stores the value without firing a property change event.
			getPreferenceStore().putValue("s32ds.datacollection.enable", enabled);
		}

		return performOK;
	}

}

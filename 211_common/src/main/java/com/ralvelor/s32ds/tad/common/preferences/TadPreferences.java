/*
 * Preference page where a radio group picks how RTOS logs are kept (omit, workspace or custom) and
 * a directory field holds the custom path. createFieldEditors adds nothing, so both editors exist
 * only after createLoggingFieldEditors has run; initialize, propertyChange and performDefaults
 * check for null to allow for that. propertyChange links the two editors: a radio value change
 * enables the path field only for the custom value and makes it check its path again. Subclasses
 * can override getPreferencesPrefix to put the keys in their own namespace.
 */
package com.ralvelor.s32ds.tad.common.preferences;

import com.ralvelor.s32ds.tad.common.TadCommonActivator;
import com.ralvelor.s32ds.tad.common.messages.Messages;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class TadPreferences extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	
	protected Group loggingGroup;
	protected RadioGroupFieldEditor radioFieldLogLocation;
	protected DirectoryFieldEditor browseFieldLogLocation;

	public TadPreferences() {
		super();
	}

	public TadPreferences(int style) {
		super(style);
	}

	@Override
	public void init(IWorkbench workbench) {
		setPreferenceStore(TadCommonActivator.getDefault().getPreferenceStore());
		setTitle(Messages.PreferencesPage_Title);
		setDescription(Messages.PreferencesPage_Description);
	
	}
	
	@Override
	protected void initialize() {
		super.initialize();

		// Ensure that current field values are reflected in the master preference page
		if (radioFieldLogLocation != null) {
			// super.initialize has already loaded the stored values, so replaying the stored
			// selection as a VALUE event sets the path field's enabled state. For example, a
			// stored "rtosLoggingCustom" enables it.
			propertyChange(new PropertyChangeEvent(radioFieldLogLocation, FieldEditor.VALUE, null, 
					getPreferenceStore().getString(radioFieldLogLocation.getPreferenceName())));
		}
	}

	@Override
	protected void createFieldEditors() {
	}

	protected void createLoggingFieldEditors() {

		// Group for GUI elements
		loggingGroup = new Group(getFieldEditorParent(), SWT.SHADOW_NONE);
		// Fills the width without growing in height, and spans two columns of the parent grid.
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true,
				false);
		layoutData.horizontalSpan = 2;
		loggingGroup.setLayoutData(layoutData);

		loggingGroup.setText(Messages.Log_GroupLabel);

		// Radio group to select log location
		radioFieldLogLocation = new RadioGroupFieldEditor(getPreferencesPrefix() + IPreferencesConstants.P_RTOS_LOGGING_LOCATION,
				IPreferencesConstants.L_RTOS_LOGGING_LOCATION, IPreferencesConstants.LV_RTOS_LOGGING_LOCATION.length,
				IPreferencesConstants.LV_RTOS_LOGGING_LOCATION, loggingGroup);

		// Widget to browse and select custom log path
		browseFieldLogLocation = new DirectoryFieldEditor(getPreferencesPrefix() + IPreferencesConstants.P_RTOS_LOGGING_LOCATION_CUSTOM_PATH,
				IPreferencesConstants.L_RTOS_LOGGING_LOCATION_CUSTOM_PATH, loggingGroup) {
			// The path counts only for the custom choice, so an empty or bad path does not block
			// the page while another option is selected.
			private boolean isCustomLoggingLocation() {
				return IPreferencesConstants.V_RTOS_LOGGING_CUSTOM.equals(radioFieldLogLocation.getSelectionValue());
			}

			@Override
			public boolean isValid() {
				return (!isCustomLoggingLocation()) || super.isValid();
			}

			@Override
			protected void refreshValidState() {
				if (!isCustomLoggingLocation()) {
					clearErrorMessage();
					// Clears any path error and marks the whole page valid when the path is not in
					// use.
					TadPreferences.this.setValid(true);
				} else {
					super.refreshValidState();
					// For the custom choice, the page stays valid only if the path is valid and
					// the page was already valid.
					TadPreferences.this.setValid((isValid() && TadPreferences.this.isValid())
							);
				}
			}
		};
		// Together with the custom choice, this rejects an empty path.
		browseFieldLogLocation.setEmptyStringAllowed(false);
		// Revalidate the path on every key stroke
		browseFieldLogLocation.getTextControl(loggingGroup).addKeyListener(new KeyAdapter() {
			public void keyReleased(final KeyEvent e) {
				// StringFieldEditor checks its value on focus loss by default, so sending FocusOut
				// after each key shows path errors while typing.
				browseFieldLogLocation.getTextControl(loggingGroup).notifyListeners(SWT.FocusOut, null);
			}
		});

		// We must add the editor fields in an order such that they obey the
		// layout given by the widget hierarchy
		addField(radioFieldLogLocation);
		addField(browseFieldLogLocation);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Reacts only to value changes from the radio editor; the new value is the stored string,
		// such as "rtosLoggingOmit".
		if (radioFieldLogLocation != null && radioFieldLogLocation.equals(event.getSource())
				&& FieldEditor.VALUE.equals(event.getProperty())) {
			browseFieldLogLocation.setEnabled(IPreferencesConstants.V_RTOS_LOGGING_CUSTOM.equals(event.getNewValue()),
					loggingGroup);
			browseFieldLogLocation.getTextControl(loggingGroup).notifyListeners(SWT.FocusOut, null);
		}
		// Still passed up so the page updates validity for every field editor.
		super.propertyChange(event);
	}
	
	protected String getPreferencesPrefix() {
		// With the empty prefix the keys are used unchanged, for example "rtosLoggingLocation".
		return EMPTY_STRING;
	}
	@Override
	protected void performDefaults() {
		super.performDefaults();
		if (radioFieldLogLocation != null) {
			// After defaults load, the link is synced as if the workspace option were chosen,
			// which disables the path field.
			propertyChange(new PropertyChangeEvent(radioFieldLogLocation, FieldEditor.VALUE, null,
					IPreferencesConstants.V_RTOS_LOGGING_WORKSPACE));
		}
	}
}

/*
 * A MessageDialog with a check box added below the message and bound to a boolean preference. The
 * box starts from the stored value, and every toggle is written straight into an instance-scope
 * preference store for this plug-in, under the key given to the constructor. StartupVerification
 * passes booleanDisplayWarningWindow as the key.
 */
package com.ralvelor.s32ds.rcp.license.ui;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

class WarningMessageDialog extends MessageDialog {
	// "always display this window" check box
	Button checkBox;

	String prefKey;

	public WarningMessageDialog(String key, Shell parentShell, String dialogTitle, Image dialogTitleImage,
			String dialogMessage, int dialogImageType, String[] dialogButtonLabels, int defaultIndex) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels,
				defaultIndex);
		prefKey = key;
		// Adds the default text orientation to the style inherited from MessageDialog.
		super.setShellStyle(getShellStyle() | getDefaultOrientation());
	}

	@Override
	protected Control createCustomArea(Composite comp) {

		// A new store scoped to this plug-in's id is created each time the custom area is built.
		// The listener below keeps writing to it.
		final IPreferenceStore store = new ScopedPreferenceStore(InstanceScope.INSTANCE, LicenseUiUtils.getPluginId());
		Composite parent = new Composite(comp, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		// Indents the check box 40 pixels so it sits under the message text rather than under the
		// icon.
		layout.marginLeft = 40;
		layout.numColumns = 1;
		layout.verticalSpacing = 9;
		parent.setLayout(layout);
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));

		checkBox = new Button(parent, SWT.CHECK);
		checkBox.setText(Messages.getString("StartupVerification_alwaysDisplayThisWindow", null));
		checkBox.setSelection(store.getBoolean(prefKey));
		// Both normal and default selection write the value, so toggling from the keyboard is
		// stored as well.
		checkBox.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				set();

			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				set();

			}

			void set() {
				store.setValue(prefKey, checkBox.getSelection());

			}
		});
		GridData data = new GridData(GridData.FILL_BOTH);
		checkBox.setLayoutData(data);
		
		return checkBox;
	}
}

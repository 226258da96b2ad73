/*
 * A progress dialog for a focused job that drops the details button and adds an "always run in
 * background" checkbox. The checkbox is backed by a named key in the modular installer preferences
 * rather than the workbench setting. It is seeded from that key, and its state is saved back when
 * the dialog closes by any means other than cancel. The workbench's own RUN_IN_BACKGROUND value is
 * kept as it was before the dialog closed.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.dialogs;

import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.ModularInstallerUIActivator;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.widgets.WidgetFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.progress.ProgressMonitorFocusJobDialog;

public class S32DSProgressMonitorFocusJobDialog extends ProgressMonitorFocusJobDialog {

	private boolean showDialog;
	private String preferenceProperty;

	public S32DSProgressMonitorFocusJobDialog(Shell parentShell, String propery) {
		super(parentShell);
		preferenceProperty = propery;
		this.enableDetailsButton = false;
		// SWT.TITLE alone gives a title bar with no close box, resize or minimize.
		setShellStyle(SWT.TITLE);
	}

	@Override
    protected void createExtendedDialogArea(Composite parent) {
        // The key reads as false until a value has been stored for it.
        showDialog = getRunInBackgroundPrefStoreValue();
	    WidgetFactory.button(SWT.CHECK)
	        .text(MIMessages.ProgressDialog_Always_run_in_background_button)
	        .tooltip(MIMessages.ProgressDialog_Always_run_in_background_button_tooltip)
	        .onSelect(event -> showDialog = ((Button)event.getSource()).getSelection())
	        .layoutData(GridDataFactory.create(SWT.NONE)
	        		.span(2, 0)
	        		.align(SWT.FILL, GridData.CENTER)
	        		.create())
	        .create(parent)
	        .setSelection(showDialog);
    }

	@Override
    protected void createDetailsButton(Composite parent) {
        // Details button is removed. do not create its space.
    }

	@Override
	public boolean close() {
		int returnCode = getReturnCode();
		// A cancelled dialog leaves the stored choice unchanged.
		if(returnCode != Window.CANCEL) {
			saveRunInBackgroundPrefStoreValue(showDialog);
		}
		
		// The workbench value is read before super.close and written back after it. Whatever the
		// base close does to that value is undone, so only the modular key changes.
		boolean eclipseStore = WorkbenchPlugin.getDefault().getPreferenceStore().getBoolean("RUN_IN_BACKGROUND"); //$NON-NLS-1$
		boolean superReturn = super.close();
		WorkbenchPlugin.getDefault().getPreferenceStore().setValue("RUN_IN_BACKGROUND", eclipseStore); //$NON-NLS-1$
        return superReturn;
	}
	
	private boolean getRunInBackgroundPrefStoreValue() {
		return ModularInstallerUIActivator.getInstance().getPreferenceStoreForModularPreferencePage().getBoolean(preferenceProperty, false);
	}
	
	private void saveRunInBackgroundPrefStoreValue(boolean value) {
		ModularInstallerUIActivator.getInstance().getPreferenceStoreForModularPreferencePage().putBoolean(preferenceProperty, value);
	}
}

package com.ralvelor.s32ds.rcp.modular.installer.ui.internal;

import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.internal.core.preferences.ModularPreferenceConstants;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * The modular installer window: a wizard dialog with a "show on start-up" check box and
 * uninstall and reinstall buttons beside the wizard buttons.
 */
public class MIWindowDialog extends WizardDialog {

	/**
	 * The window that is created and not closed yet, or null; the notification pop-ups ask for it so
	 * that they do not open a second installer window.
	 */
	private static MIWindowDialog openDialog;

	private final String title;
	private Button showOnStartUpButton;
	private Button uninstallButton;
	private Button reinstallButton;

	public MIWindowDialog(Shell parentShell, IWizard newWizard, String title) {
		super(parentShell, newWizard);
		this.title = title;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		if (title != null) {
			newShell.setText(title);
		}
	}

	/**
	 * Whether an installer window is open now.
	 */
	public static boolean isOpen() {
		return openDialog != null;
	}

	@Override
	public void create() {
		super.create();
		openDialog = this;
	}

	@Override
	public boolean close() {
		boolean closed = super.close();
		if (closed && openDialog == this) {
			openDialog = null;
		}
		return closed;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		showOnStartUpButton = new Button(parent, SWT.CHECK);
		showOnStartUpButton.setText(MIMessages.MIWindowDialog_ShowOnStartUp);
		showOnStartUpButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		((org.eclipse.swt.layout.GridLayout) parent.getLayout()).numColumns++;
		showOnStartUpButton.setSelection(ModularInstallerUIActivator.getInstance()
				.getPreferenceStoreForModularPreferencePage()
				.getBoolean(ModularPreferenceConstants.PREF_MI_SHOW_ON_START_UP, true));
		showOnStartUpButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ModularInstallerUIActivator.getInstance().getPreferenceStoreForModularPreferencePage()
						.putBoolean(ModularPreferenceConstants.PREF_MI_SHOW_ON_START_UP,
								showOnStartUpButton.getSelection());
			}
		});

		uninstallButton = new Button(parent, SWT.PUSH);
		uninstallButton.setText(MIMessages.MIWizardPackPage_UninstallName);
		((org.eclipse.swt.layout.GridLayout) parent.getLayout()).numColumns++;
		setButtonLayoutData(uninstallButton);
		reinstallButton = new Button(parent, SWT.PUSH);
		reinstallButton.setText(MIMessages.MIWindowDialog_Reinstall);
		((org.eclipse.swt.layout.GridLayout) parent.getLayout()).numColumns++;
		setButtonLayoutData(reinstallButton);

		super.createButtonsForButtonBar(parent);

		Button finish = getButton(IDialogConstants.FINISH_ID);
		if (finish != null) {
			finish.setText(MIMessages.MIWindowDialog_InstallUpdate);
			setButtonLayoutData(finish);
		}
		showUninstallButton(false);
		showReinstallButton(false);
	}

	public void addUninstallButtonListener(SelectionListener listener) {
		if (uninstallButton != null && !uninstallButton.isDisposed()) {
			uninstallButton.addSelectionListener(listener);
		}
	}

	public void addReinstallButtonListener(SelectionListener listener) {
		if (reinstallButton != null && !reinstallButton.isDisposed()) {
			reinstallButton.addSelectionListener(listener);
		}
	}

	public void showUninstallButton(boolean show) {
		show(uninstallButton, show);
	}

	public void showReinstallButton(boolean show) {
		show(reinstallButton, show);
	}

	/**
	 * Runs the uninstall button's listeners as if it had been pressed.
	 */
	public void invokeUninstall() {
		invoke(uninstallButton);
	}

	/**
	 * Runs the reinstall button's listeners as if it had been pressed.
	 */
	public void invokeReinstall() {
		invoke(reinstallButton);
	}

	/**
	 * Shows on the install/update, uninstall and reinstall buttons how many packs each would act on.
	 */
	public void updateButtonsCounters(int installUpdateCount, int uninstallCount, int reinstallCount) {
		setLabel(getButton(IDialogConstants.FINISH_ID), MIMessages.MIWindowDialog_InstallUpdate, installUpdateCount);
		setLabel(uninstallButton, MIMessages.MIWizardPackPage_UninstallName, uninstallCount);
		setLabel(reinstallButton, MIMessages.MIWindowDialog_Reinstall, reinstallCount);
	}

	/**
	 * As above; a reinstall acts on the packs selected for uninstall.
	 */
	public void updateButtonsCounters(int installUpdateCount, int uninstallCount) {
		updateButtonsCounters(installUpdateCount, uninstallCount, uninstallCount);
	}

	private static void setLabel(Button button, String label, int count) {
		if (button != null && !button.isDisposed()) {
			button.setText(count > 0 ? label + " (" + count + ")" : label); //$NON-NLS-1$ //$NON-NLS-2$
			button.getParent().layout();
		}
	}

	public void selectOnStartUpButton(boolean select) {
		if (showOnStartUpButton != null && !showOnStartUpButton.isDisposed()) {
			showOnStartUpButton.setSelection(select);
		}
	}

	/**
	 * Hides the wizard buttons and the uninstall and reinstall buttons, for pages with nothing
	 * to act on.
	 */
	public void hideActionButtons() {
		show(getButton(IDialogConstants.BACK_ID), false);
		show(getButton(IDialogConstants.NEXT_ID), false);
		show(getButton(IDialogConstants.FINISH_ID), false);
		show(uninstallButton, false);
		show(reinstallButton, false);
	}

	private static void invoke(Button button) {
		if (button != null && !button.isDisposed() && button.isEnabled()) {
			button.notifyListeners(SWT.Selection, new Event());
		}
	}

	private static void show(Control button, boolean show) {
		if (button == null || button.isDisposed()) {
			return;
		}
		button.setVisible(show);
		button.setEnabled(show);
		Object data = button.getLayoutData();
		if (data instanceof GridData) {
			((GridData) data).exclude = !show;
		}
		button.getParent().layout();
	}
}

package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog which inform the user, there is no tracking frequency on which the clock output can be unlocked on existing paths without changing
 * the tracking frequency.
 */
public class FindNearValueClockOutputDialog extends MessageDialog {

	/**
	 * The User response on the warning dialog.
	 */
	public enum DialogResponseClockOutput {
		/**
		 * Unlock all settings on any path.
		 */
		UNLOCK_ALL,
		/**
		 * Unlock all settings only on the active path
		 */
		UNLOCK_ACTIVE_PATH,
		/**
		 * Close the dialog.
		 */
		CLOSE,
		/**
		 * There was no option selected.
		 */
		NO_OPTION
	}

	@NonNull
	private static final String MESSAGE = UtilsText.safeString(Messages.get().SettingsEditorHelper_FindNearValue_WarningMessage_NotFound);

	@NonNull
	private static final String TITLE = UtilsText.safeString(Messages.get().SettingsEditorHelper_FindNearValue);

	@NonNull
	private static final String @NonNull [] BUTTON_LABELS = { UtilsText.safeString(Messages.get().SettingsEditorHelper_UnlockAllSettings_Button_Label), UtilsText.safeString(Messages.get().SettingsEditorHelper_UnlockAllSettingsOnActivePath_Button_Label), UtilsText.safeString(Messages.get().SettingsEditorHelper_Cancel_Button_Label) };
	
	/**
	 * Stays NO_OPTION unless buttonPressed runs with id 0, 1 or 2, for example when the shell is
	 * closed without a button.
	 */
	private DialogResponseClockOutput unlockSettings;


	/**
	 * Creates a new dialog
	 *
	 * @param parentShell
	 * @param value
	 */
	protected FindNearValueClockOutputDialog(@Nullable Shell parentShell, @NonNull String value) {
		// MessageDialog gives each button its index in BUTTON_LABELS as id, so 0 (unlock all) is
		// the default button. The value is formatted into MESSAGE.
		super(parentShell, TITLE, null, UtilsText.format(MESSAGE, value), MessageDialog.INFORMATION, BUTTON_LABELS, 0);

		unlockSettings = DialogResponseClockOutput.NO_OPTION;
		setShellStyle(getShellStyle());
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// super sets the return code and closes the dialog. The response is stored afterwards and
		// is meant to be read after open() returns.
		super.buttonPressed(buttonId);

		// These ids follow the order of BUTTON_LABELS: unlock all, unlock on active path, cancel.
		if (buttonId == 0)
			unlockSettings = DialogResponseClockOutput.UNLOCK_ALL;
		else if (buttonId == 1)
			unlockSettings = DialogResponseClockOutput.UNLOCK_ACTIVE_PATH;
		else if (buttonId == 2)
			unlockSettings = DialogResponseClockOutput.CLOSE;
	}
	
	public DialogResponseClockOutput getDialogResponse() {
		return unlockSettings;
	}

}

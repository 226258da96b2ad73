/*
 * Asks the user, in an information dialog naming a locked element, whether to unlock that
 * element's settings or cancel. The constructor formats the message with the element name.
 * buttonPressed maps the clicked button to a DialogResponseLockedElement value. Callers read that
 * value through getDialogResponse after the dialog has been opened.
 */
package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class LockedElementDialog extends MessageDialog {

	public static enum DialogResponseLockedElement{
		// Possible user responses of the dialog
		UNLOCK_ELEMENT_SETTINGS,
		CLOSE,
		NO_OPTION
	}
	
	@NonNull
	private static final String MESSAGE = UtilsText.safeString(Messages.get().SettingEditorHelper_LockedElementErrorMessage);
	@NonNull
	private static final String TITLE = UtilsText.safeString(Messages.get().SettingEditorHelper_LockedElementTitle);
	/**
	 * Label order fixes the button ids: MessageDialog uses each label's index as its id, so unlock
	 * is 0 and cancel is 1.
	 */
	private static final @NonNull String @NonNull [] BUTTON_LABELS = { UtilsText.safeString(Messages.get().SettingsEditorHelper_UnlockElementSettings_Button_Label),
															 UtilsText.safeString(Messages.get().SettingsEditorHelper_Cancel_Button_Label) }; 

	/**
	 * Stays NO_OPTION when the dialog closes without a button press, such as through the window's
	 * close control.
	 */
	private DialogResponseLockedElement unlockSettings = DialogResponseLockedElement.NO_OPTION;
	
	
	/**
	 * The final argument makes index 0, the unlock button, the default button.
	 */
	protected LockedElementDialog(@Nullable final Shell parentShell, @NonNull String name) {
		super(parentShell, TITLE, null, //
				UtilsText.format(MESSAGE, name), MessageDialog.INFORMATION,
				BUTTON_LABELS, 0);
		setShellStyle(getShellStyle());
	}

	@Override
	protected void buttonPressed(final int buttonId) {
		// The superclass call records the return code and closes the dialog, and the response is
		// set just after.
		super.buttonPressed(buttonId);
		if (buttonId == 0) {
			unlockSettings = DialogResponseLockedElement.UNLOCK_ELEMENT_SETTINGS;
		} else if(buttonId == 1){
			unlockSettings = DialogResponseLockedElement.CLOSE;
		}
	}

	public DialogResponseLockedElement getDialogResponse() {
		return unlockSettings;
	}

}

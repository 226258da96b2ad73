/*
 * An information message dialog that shows a setting value's UI text in its message and offers
 * find and cancel buttons. The constructor stores the setting, value and config. Only a press of
 * the find button passes them to GuiController.findNearValueOrRestore.
 */
package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The Class FindNearValueDialog.
 *
 */
public class FindNearValueDialog extends MessageDialog {

	/**
	 * MessageDialog uses each label's index in BUTTON_LABELS as the button id, so 0 is the find
	 * label and 1 is cancel.
	 */
	private static final int FIND_VALUE_BUTTON_ID = 0;

	@NonNull
	private static final String MESSAGE = UtilsText.safeString(Messages.get().FindNearValueDialog_Message);
	@NonNull
	private static final String TITLE = UtilsText.safeString(Messages.get().FindNearValueDialog_Title);
	@NonNull
	private static final String[] BUTTON_LABELS = { UtilsText.safeString(Messages.get().FindNearValueDialog_Find_Button_Label), UtilsText.safeString(Messages.get().FindNearValueDialog_Cancel_Button_Label) };

	@NonNull
	private final SettingValue value;
	@NonNull
	private final IClocksConfig clocksConfig;
	@NonNull
	private final ISetting setting;

	/**
	 * Creates a new dialog
	 *
	 * @param parentShell
	 * @param style style of this dialog.
	 * @param setting - selected setting
	 * @param value - selected value
	 * @param clocksConfig - current active clocks config
	 */
	protected FindNearValueDialog(@Nullable Shell parentShell, int style, @NonNull ISetting setting, @NonNull SettingValue value, @NonNull IClocksConfig clocksConfig) {
		// The value's UI text is formatted into the message, and the last argument makes button 0,
		// find, the default.
		super(parentShell, TITLE, null, UtilsText.format(MESSAGE, value.getUiValue()), MessageDialog.INFORMATION, BUTTON_LABELS, 0);
		this.setting = setting;
		this.value = value;
		this.clocksConfig = clocksConfig;
		// The caller's style bits are added to the default shell style and replace none of it.
		setShellStyle(getShellStyle() | style);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// MessageDialog's handler records the return code and closes the dialog before the find
		// request below is made.
		super.buttonPressed(buttonId);
		if (buttonId == FIND_VALUE_BUTTON_ID) {
			// The cancel button (id 1) only closes the dialog and makes no controller call.
			GuiController.getInstance().findNearValueOrRestore(setting, clocksConfig, value);
		}
	}
}

package com.ralvelor.swtools.gtm.tasks;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.gtm.controls.IntegerSettingControl;

import javafx.concurrent.Task;

/**
 * Task which updates the style for an integer setting custom control
 *
 */
public class GtmUpdateTextFieldStyleTask extends Task<@Nullable Void> {
	private IntegerSettingControl integerSettingControl;

	/**
	 * Constructor of style task for an integer setting custom control
	 * @param integerSettingControl custom control for which the style will be updated
	 */
	public GtmUpdateTextFieldStyleTask(IntegerSettingControl integerSettingControl) {
		this.integerSettingControl = integerSettingControl;
	}

	/**
	 * Runs the text field style update on the thread that executes the task; null is returned
	 * because the task produces no value.
	 */
	@Override
	public @Nullable Void call() {
		integerSettingControl.updateTextfieldStyle();
		return null;
	}

}

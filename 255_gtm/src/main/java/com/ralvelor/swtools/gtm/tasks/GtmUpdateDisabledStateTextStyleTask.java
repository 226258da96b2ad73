package com.ralvelor.swtools.gtm.tasks;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.gtm.controls.IntegerSettingControl;

import javafx.concurrent.Task;

/**
 * Task which updates the style for an integer setting custom control, when the control is disabled.
 *
 */
public class GtmUpdateDisabledStateTextStyleTask extends Task<@Nullable Void> {
	private IntegerSettingControl integerSettingControl;

	/**
	 * Constructor Of Disabled State Text Style Task
	 * @param integerSettingControl
	 */
	public GtmUpdateDisabledStateTextStyleTask(IntegerSettingControl integerSettingControl) {
		this.integerSettingControl = integerSettingControl;
	}

	/**
	 * Runs the disabled-state text style update on the thread that executes the task; returns null
	 * as there is no result.
	 */
	@Override
	public @Nullable Void call() {
		integerSettingControl.updateDisabledStateTextStyle();
		return null;
	}

}

package com.ralvelor.swtools.gtm.tasks;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.gtm.controls.EnumSettingControl;

import javafx.concurrent.Task;

/**
 * Task which updates the combo box style for a enum setting custom control
 *
 */
public class GtmUpdateComboBoxStyleTask extends Task<@Nullable Void> {
	private EnumSettingControl enumSettingControl;

	/**
	 * Constructor of combo box style task
	 * @param enumSettingControl  Control where the style will be updated
	 */
	public GtmUpdateComboBoxStyleTask(EnumSettingControl enumSettingControl) {
		this.enumSettingControl = enumSettingControl;
	}

	/**
	 * Runs the style update on whatever thread executes this task; null because the task yields no
	 * value.
	 */
	@Override
	public @Nullable Void call() {
		enumSettingControl.updateComboBoxfieldStyle();
		
		return null;
	}

}

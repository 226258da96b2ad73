package com.ralvelor.swtools.gtm.tasks;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.gtm.controls.EnumSettingControl;

import javafx.concurrent.Task;

/**
 * Task which updates the combo box style for a enum setting custom control, when the control is disabled.
 *
 */
public class GtmUpdateDisabledStateComboBoxStyleTask extends Task<@Nullable Void> {
	private EnumSettingControl enumSettingControl;

	/**
	 * Constructor of combo Box Style Task
	 * @param enumSettingControl
	 */
	public GtmUpdateDisabledStateComboBoxStyleTask(EnumSettingControl enumSettingControl) {
		this.enumSettingControl = enumSettingControl;
	}

	/**
	 * Runs the disabled-state combo box style update on the thread that executes the task; returns
	 * null as there is no result.
	 */
	@Override
	public @Nullable Void call() {
		enumSettingControl.updateDisabledStateComboBoxStyle();
		return null;
	}

}

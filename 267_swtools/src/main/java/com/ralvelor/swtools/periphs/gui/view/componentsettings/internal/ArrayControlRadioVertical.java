/*
 * Builds a radio-button array control in which every array item gets its own grid column holding a
 * vertical radio group. createContent first calls clearRadioGroups, then sets the column count
 * from the number of items and builds one group per item that has a radio setting. Each group gets
 * its headers according to the control options and is passed to addRadioGroup together with its
 * item and setting. createAnotherControl makes a fresh instance of this same layout.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.ui.utils.swt.widgets.RadioButtonsGroupVertical;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * {@link ArrayControlRadio} showing every array item in its own column, with the radio buttons of
 * the item one below the other.
 */
public class ArrayControlRadioVertical extends ArrayControlRadio {

	protected ArrayControlRadioVertical(@NonNull ArrayConfig arrayConfig, @NonNull ControlOptions controlOptions,
			@NonNull IControllerWrapper controllerWrapper) {
		super(arrayConfig, controlOptions, controllerWrapper);
	}

	@Override
	protected ArrayControlRadio createAnotherControl() {
		// The new control gets the same array config, options and controller wrapper, so it shows
		// the same array in the same vertical layout.
		return new ArrayControlRadioVertical(arrayConfig, getControlOptions(), getControllerWrapper());
	}

	@Override
	protected void createContent(@NonNull Composite content) {
		// clearRadioGroups is called before any group is created, so the groups added below are
		// the only ones added by this call.
		clearRadioGroups();
		List<@NonNull ISettingConfig> items = arrayConfig.getChildren();
		// one column for each item
		((GridLayoutComponents) content.getLayout()).numColumns = Math.max(1, items.size());
		// Items for which getRadioSetting returns null are skipped, so there can be fewer groups
		// than columns; with no items the layout still has one column because of Math.max.
		for (ISettingConfig item : items) {
			ScalarConfig setting = getRadioSetting(item);
			if (setting == null) {
				continue;
			}
			RadioButtonsGroupVertical radioGroup = new RadioButtonsGroupVertical(content, SWT.NONE);
			// Each group fills its column horizontally and stays at the top, without grabbing
			// extra space.
			radioGroup.setLayoutData(new GridDataComponents(SWT.FILL, SWT.TOP, false, false));
			if (!getControlOptions().isRadioGroupIndicesHidden()) {
				// The lambda ignores the column index, so every column header of this group shows
				// the same item name.
				radioGroup.setHorizontalHeaderSupplier(col -> UtilsText.safeString(item.getUiName()));
			}
			if (!getControlOptions().isRadioGroupValueLabelHidden()) {
				List<@NonNull String> labels = getRadioValueLabels(setting);
				// Row headers are looked up by index in the setting's value labels, so row 0 shows
				// the first label.
				radioGroup.setVerticalHeaderSupplier(labels::get);
			}
			addRadioGroup(item, setting, radioGroup);
		}
	}
}

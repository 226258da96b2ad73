/*
 * Lays out a radio array with one full-width row per item, each row a horizontal radio group whose
 * columns are the values of that item's radio setting. createContent rebuilds the groups from the
 * array's children and registers each through addRadioGroup. Control options decide whether the
 * value labels and the item name appear as headers.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.ui.utils.swt.widgets.RadioButtonsGroupHorizontal;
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
 * {@link ArrayControlRadio} showing every array item in its own row, with the radio buttons of the
 * item next to each other.
 */
public class ArrayControlRadioHorizontal extends ArrayControlRadio {

	protected ArrayControlRadioHorizontal(@NonNull ArrayConfig arrayConfig, @NonNull ControlOptions controlOptions,
			@NonNull IControllerWrapper controllerWrapper) {
		super(arrayConfig, controlOptions, controllerWrapper);
	}

	@Override
	protected ArrayControlRadio createAnotherControl() {
		// Builds the copy with the same array, options and controller as this horizontal kind, not
		// as the base radio control.
		return new ArrayControlRadioHorizontal(arrayConfig, getControlOptions(), getControllerWrapper());
	}

	@Override
	protected void createContent(@NonNull Composite content) {
		// Drops groups registered by an earlier build, so recreating the content does not register
		// groups twice.
		clearRadioGroups();
		List<@NonNull ISettingConfig> items = arrayConfig.getChildren();
		// one row for each item
		((GridLayoutComponents) content.getLayout()).numColumns = 1;
		for (ISettingConfig item : items) {
			ScalarConfig setting = getRadioSetting(item);
			// Items without a radio setting get no row and no registered group.
			if (setting == null) {
				continue;
			}
			RadioButtonsGroupHorizontal radioGroup = new RadioButtonsGroupHorizontal(content, SWT.NONE);
			radioGroup.setLayoutData(new GridDataComponents(SWT.FILL, SWT.TOP, false, false));
			if (getControlOptions().isRadioGroupValueLabelHidden()) {
				radioGroup.setShowHorizontalHeader(false);
			} else {
				List<@NonNull String> labels = getRadioValueLabels(setting);
				// Header column i shows labels.get(i), the label of the setting's i-th value.
				radioGroup.setHorizontalHeaderSupplier(labels::get);
			}
			if (!getControlOptions().isRadioGroupIndicesHidden()) {
				// The row index is ignored: each group stands for one item, so its row header is
				// that item's UI name.
				radioGroup.setVerticalHeaderSupplier(row -> UtilsText.safeString(item.getUiName()));
			}
			addRadioGroup(item, setting, radioGroup);
		}
	}
}

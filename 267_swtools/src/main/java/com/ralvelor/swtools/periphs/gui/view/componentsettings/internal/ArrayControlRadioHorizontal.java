package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.ui.utils.swt.widgets.RadioButtonsGroup;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.RadioButtonsGroupHorizontal;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl.UpdateType;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * {@link ArrayControlRadio} showing every array item in its own row, with the radio buttons of the
 * item next to each other.
 */
public class ArrayControlRadioHorizontal extends ArrayControlRadio {

	/** Radio groups of the shown items, in the order of {@link #shownItems}. */
	private final @NonNull List<@NonNull RadioButtonsGroup> radioGroups = new ArrayList<>();
	/** Array items the radio groups were created for. */
	private final @NonNull List<@NonNull ISettingConfig> shownItems = new ArrayList<>();

	protected ArrayControlRadioHorizontal(@NonNull ArrayConfig arrayConfig, @NonNull ControlOptions controlOptions,
			@NonNull IControllerWrapper controllerWrapper) {
		super(arrayConfig, controlOptions, controllerWrapper);
	}

	@Override
	protected ArrayControlRadio createAnotherControl() {
		return new ArrayControlRadioHorizontal(arrayConfig, getControlOptions(), getControllerWrapper());
	}

	@Override
	protected void createContent(@NonNull Composite content) {
		shownItems.clear();
		radioGroups.clear();
		List<@NonNull ISettingConfig> items = arrayConfig.getChildren();
		// one row for each item
		((GridLayoutComponents) content.getLayout()).numColumns = 1;
		for (ISettingConfig item : items) {
			ScalarConfig setting = getRadioSetting(item);
			if (setting == null) {
				continue;
			}
			RadioButtonsGroupHorizontal radioGroup = new RadioButtonsGroupHorizontal(content, SWT.NONE);
			radioGroup.setLayoutData(new GridDataComponents(SWT.FILL, SWT.TOP, false, false));
			if (getControlOptions().isRadioGroupValueLabelHidden()) {
				radioGroup.setShowHorizontalHeader(false);
			} else {
				List<@NonNull String> labels = getRadioValueLabels(setting);
				radioGroup.setHorizontalHeaderSupplier(labels::get);
			}
			if (!getControlOptions().isRadioGroupIndicesHidden()) {
				radioGroup.setVerticalHeaderSupplier(row -> UtilsText.safeString(item.getUiName()));
			}
			radioGroup.setNumberOfButtons(getRadioValueIds(setting).size());
			// The value is resolved when the button is clicked, so it matches the current items.
			radioGroup.addListener(SWT.Selection, event -> {
				ScalarConfig settingLoc = getRadioSetting(item);
				if (settingLoc != null) {
					changeValue(settingLoc, getRadioValueIds(settingLoc).get(event.detail));
				}
			});
			radioGroup.update();
			radioGroups.add(radioGroup);
			shownItems.add(item);
		}
	}

	@Override
	protected boolean updateMainCommonImpl(@NonNull UpdateType updateType, @NonNull Composite srcControl) {
		boolean changed = false;
		// The groups are created again when items were added, removed or moved.
		if (!shownItems.equals(arrayConfig.getChildren())) {
			for (Control control : srcControl.getChildren()) {
				control.dispose();
			}
			createContent(srcControl);
			changed = true;
		}
		for (int i = 0; i < radioGroups.size(); i++) {
			RadioButtonsGroup radioGroup = radioGroups.get(i);
			ScalarConfig setting = getRadioSetting(shownItems.get(i));
			if (setting != null) {
				radioGroup.setEnabled(setting.isEnabled() && (updateType != UpdateType.FORCE_DISABLE));
				radioGroup.setCurrentSelection(getRadioSelection(setting), true);
			}
		}
		updateButtons(updateType);
		return changed;
	}
}

/*
 * A check box that mirrors an EfuseBoolSetting whose value is stored as "true" or "false" text. A
 * user toggle sends the new value to the setting and to the linked fuse field as 1 or 0, then runs
 * the setting's actions. After that it updates dependent components, enum combo boxes, the UI for
 * the current mode and the binary configuration table. refresh pulls the stored value back in, and
 * dispose undoes the controller listener and the node registration made in create.
 */
package com.ralvelor.swtools.efuse.controls;

import com.ralvelor.swtools.common.uct.controls.IChildControl;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.efuse.controller.EfuseController;
import com.ralvelor.swtools.efuse.controller.utils.EfuseControllerUtils;
import com.ralvelor.swtools.efuse.controller.utils.StorageEfuseUtils;
import com.ralvelor.swtools.efuse.gui.EfuseSceneCreator;
import com.ralvelor.swtools.efuse.gui.utils.EfuseActions;
import com.ralvelor.swtools.efuse.gui.utils.EfuseGuiUtils;
import com.ralvelor.swtools.efuse.model.EfuseEntity;
import com.ralvelor.swtools.efuse.model.FuseField;
import com.ralvelor.swtools.efuse.model.utils.EfuseUtils;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseBoolSetting;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;

import org.eclipse.ui.services.IDisposable;

/**
 * Control used to perform action represented by a bool value.
 */
public class BoolSettingControl extends CheckBox implements IChildControl, IDisposable {
	private EfuseBoolSetting boolSetting;
	protected Parent parent;

	public BoolSettingControl(EfuseBoolSetting boolSetting, Parent parent) {
		this.boolSetting = boolSetting;
		this.parent = parent;
		create();
	}

	public void create() {
		setId(boolSetting.getId());
		// With mnemonic parsing off, underscores in the label are shown as text.
		setMnemonicParsing(false);
		setText(boolSetting.getLabel());
		// Any value other than "true" in some letter case, null included, leaves the box
		// unchecked.
		setSelected("true".equalsIgnoreCase(boolSetting.getCurrentValue()));
		getStyleClass().add("default-c-style");
		UctLayoutUtils.updateNodeState(this, boolSetting);
		// dispose undoes this registration with the controller.
		UctLayoutUtils.registerListenerForControl(EfuseController.getInstance(), this, 4);
		// This listener also fires when setSelected is called in code, so refresh only calls it
		// when the value really differs.
		selectedProperty().addListener((observable, wasOn, isNowOn) -> {
			String currentValue = isSelected() ? "true" : "false";
			boolSetting.setCurrentValue(currentValue);
			EfuseEntity boolEfuseEntity = EfuseControllerUtils.getEfuseEntity(boolSetting);
			if (boolEfuseEntity != null) {
				FuseField associatedFuseField = boolEfuseEntity.getFuseField();
				if (associatedFuseField != null) {
					// The fuse field is updated only if the setting maps to an entity that has
					// one; otherwise only the setting's text changes.
					associatedFuseField.setValueToWrite(isSelected() ? 1L : 0L);
				}
			}
			EfuseActions.executeAction(boolSetting.getAction());
			// The sync action receives the same action together with the new text value.
			EfuseActions.executeSyncAction(boolSetting.getAction(), currentValue);
			EfuseControllerUtils.updateComponentsState(boolSetting);
			EfuseGuiUtils.updateEnumComboBoxesItems();
			Scene scene = getScene();
			// When the control is not in a scene, the mode UI refresh is skipped, but the table
			// refresh and the storage update still run.
			if (scene != null) {
				if (EfuseUtils.getCurrentMode().equals(EfuseUtils.Mode.STANDARD)) {
					EfuseGuiUtils.refreshUI(scene);
				} else if (EfuseUtils.getCurrentMode().equals(EfuseUtils.Mode.ADVANCED)) {
					EfuseGuiUtils.refreshAdvancedUI(scene);
				}
			}
			EfuseGuiUtils.refreshEfuseBinaryConfigurationTable();
			// Here storage is updated only in standard mode, while the disabled listener below
			// updates it in every mode.
			if (EfuseUtils.getCurrentMode().equals(EfuseUtils.Mode.STANDARD)) {
				StorageEfuseUtils.updateStorageComponent(BoolSettingControl.this, boolSetting);
			}
		});
		disabledProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(@Nullable ObservableValue<? extends Boolean> observable, Boolean wasDisabled,
					Boolean isDisabled) {
				StorageEfuseUtils.updateStorageComponent(boolSetting);
			}
		});
		EfuseSceneCreator.getNodes().add(BoolSettingControl.this);
	}

	public void refresh() {
		UctLayoutUtils.updateNodeState(this, boolSetting);
		// As in create, any letter case of "true" counts as selected here.
		boolean currentBoolSettingValue = "true".equalsIgnoreCase(boolSetting.getCurrentValue());
		// The guard prevents the selection listener, and its whole chain of updates, from running
		// when the values already agree.
		if (this.isSelected() != currentBoolSettingValue) {
			this.setSelected(currentBoolSettingValue);
		}
	}

	@Override
	public Parent getParentControl() {
		return parent;
	}

	@Override
	public void setParentControl(Parent parent) {
		this.parent = parent;
	}

	@Override
	public void dispose() {
		UctLayoutUtils.removeListenerForControl(EfuseController.getInstance(), this);
		EfuseSceneCreator.getNodes().remove(BoolSettingControl.this);
		getChildren().clear();
	}
}

/*
 * A button runs the setting's action on click, then the remove-fuse-word action with itself as
 * argument, and finally refreshes the binary configuration table. Its id, label and node state
 * come from the setting, and it joins the scene creator's node list in create and leaves it in
 * dispose.
 */
package com.ralvelor.swtools.efuse.controls;

import com.ralvelor.swtools.common.uct.controls.IChildControl;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.efuse.gui.EfuseSceneCreator;
import com.ralvelor.swtools.efuse.gui.utils.EfuseActions;
import com.ralvelor.swtools.efuse.gui.utils.EfuseGuiUtils;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseButtonSetting;

import javafx.scene.Parent;
import javafx.scene.control.Button;

import org.eclipse.ui.services.IDisposable;

/**
 * Control used to perform action based using a button.
 * 
 */
public class ButtonSettingControl extends Button implements IChildControl, IDisposable {
	private EfuseButtonSetting buttonSetting;
	private Parent parent;

	public ButtonSettingControl(EfuseButtonSetting buttonSetting, Parent parent) {
		this.parent = parent;
		this.buttonSetting = buttonSetting;
		create();
	}

	public void create() {
		setId(buttonSetting.getId());
		setText(buttonSetting.getLabel());
		// The 95 px minimum width keeps short labels from shrinking the button.
		setMinWidth(95);
		setOnAction(event -> {
			// Both actions receive the same action value from the setting, in this order, and the
			// table refresh comes after both.
			EfuseActions.executeAction(buttonSetting.getAction());
			EfuseActions.executeRemoveFuseWordAction(buttonSetting.getAction(), this);
			EfuseGuiUtils.refreshEfuseBinaryConfigurationTable();
		});
		UctLayoutUtils.updateNodeState(ButtonSettingControl.this, buttonSetting);
		EfuseSceneCreator.getNodes().add(ButtonSettingControl.this);
	}

	/**
	 * Only node state is reapplied; the label and click handler set in create are not re-read from
	 * the setting.
	 */
	public void refresh() {
		UctLayoutUtils.updateNodeState(this, buttonSetting);
	}

	@Override
	public @NonNull Parent getParentControl() {
		return parent;
	}

	@Override
	public void setParentControl(@NonNull Parent parent) {
		this.parent = parent;
	}

	@Override
	public void dispose() {
		EfuseSceneCreator.getNodes().remove(ButtonSettingControl.this);
		getChildren().clear();
	}
}

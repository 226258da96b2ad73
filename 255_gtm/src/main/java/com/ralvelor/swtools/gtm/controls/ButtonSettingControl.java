/*
 * Shows a button setting as a JavaFX button: create applies the setting's id, label and node
 * state, adds the button to the scene creator's node list, and makes a press run the setting's
 * action through the tool actions; dispose takes it off that list again.
 */
package com.ralvelor.swtools.gtm.controls;

import com.ralvelor.swtools.common.uct.controls.IChildControl;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ButtonSetting;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.gtm.gui.GtmSceneCreator;
import com.ralvelor.swtools.gtm.gui.utils.GtmToolActions;

import javafx.scene.Parent;
import javafx.scene.control.Button;

import org.eclipse.ui.services.IDisposable;

public class ButtonSettingControl extends Button implements IChildControl, IDisposable {
	private ButtonSetting buttonSetting;
	private Parent parent;
	
	public ButtonSettingControl(ButtonSetting buttonSetting, Parent parent) {
		this.parent = parent;
		this.buttonSetting = buttonSetting;
		
		create();
	}
	
	public void create() {
		this.setId(buttonSetting.getId());
		this.setText(buttonSetting.getLabel());
		this.setMinWidth(95);
		
		UctLayoutUtils.updateNodeState(this, buttonSetting);
		
		GtmSceneCreator.getNodes().add(this);
		
		this.setOnAction(event -> {	
			GtmToolActions.executeAction(buttonSetting.getAction());
		});
	}

	/**
	 * Only the node state is re-read from the setting; the id and label set in create stay as they
	 * were.
	 */
	public void refresh() {
		UctLayoutUtils.updateNodeState(this, buttonSetting);
		
	}

	public @NonNull Parent getParentControl() {
		return parent;
	}

	public void setParentControl(@NonNull Parent parent) {
		this.parent = parent;	
	}

	@Override
	public void dispose() {
		// This undoes the node-list registration from create; the press handler is left attached.
		GtmSceneCreator.getNodes().remove(this);
		getChildren().clear();
		
	}
}

/*
 * Lays out a label in column 0 and a FlowPane in column 1 that holds one BitField for each bit the
 * EfuseBitsSetting counts. UctLayoutUtils sets the layout state at creation and on every refresh.
 * The control, the pane and the label join the shared scene node list, and dispose takes them out
 * again and empties both containers.
 */
package com.ralvelor.swtools.efuse.controls;

import com.ralvelor.swtools.common.uct.controls.IChildControl;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.efuse.gui.EfuseSceneCreator;
import com.ralvelor.swtools.efuse.gui.utils.BitField;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseBitsSetting;

import javafx.scene.Parent;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;

import org.eclipse.ui.services.IDisposable;

/**
 * Control used for displaying a edit bit compoment.
 *
 */
public class BitsSettingControl extends GridPane implements IChildControl, IDisposable {

	private EfuseBitsSetting bitsSetting;
	private FlowPane bitFieldPane;
	protected Parent parent;

	public BitsSettingControl(EfuseBitsSetting bitsSetting, Parent parent) {
		this.bitsSetting = bitsSetting;
		// The pane must exist before create, which fills it and places it in the grid.
		bitFieldPane = new FlowPane();
		this.parent = parent;
		create();
	}

	public void create() {
		bitFieldPane.setId(bitsSetting.getId());
		bitFieldPane.setHgap(1);
		// The width cap makes the BitFields wrap onto more rows, and a count of zero leaves the
		// pane empty.
		bitFieldPane.setMaxWidth(320);
		for (int i = 0; i < bitsSetting.getCount(); i++) {
			BitField bitInput = new BitField();
			bitFieldPane.getChildren().add(bitInput);
		}
		Label bitsSettingLabel = new Label();
		bitsSettingLabel.setText(bitsSetting.getLabel());
		bitsSettingLabel.setContentDisplay(ContentDisplay.RIGHT);
		bitsSettingLabel.getStyleClass().add("default-c-style");
		add(bitsSettingLabel, 0, 0);
		add(bitFieldPane, 1, 0);
		UctLayoutUtils.updateNodeState(BitsSettingControl.this, bitsSetting);

		EfuseSceneCreator.getNodes().add(BitsSettingControl.this);
		EfuseSceneCreator.getNodes().add(bitFieldPane);
		// The label is never removed by name. dispose drops it through removeAll over the grid's
		// children.
		EfuseSceneCreator.getNodes().add(bitsSettingLabel);
	}

	public void refresh() {
		UctLayoutUtils.updateNodeState(BitsSettingControl.this, bitsSetting);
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
		EfuseSceneCreator.getNodes().remove(BitsSettingControl.this);
		EfuseSceneCreator.getNodes().remove(bitFieldPane);
		// This must run before the clear below, or the children list would already be empty and
		// the label would stay registered.
		EfuseSceneCreator.getNodes().removeAll(this.getChildren());
		this.getChildren().clear();
		// The BitFields were never added to the node list, so clearing the pane is enough for
		// them.
		this.bitFieldPane.getChildren().clear();
	}
}

/*
 * Builds the grid for one struct setting and keeps it in step with the model. create() places a
 * node for each child struct and a control for each bool, enum, integer, bits, button and array
 * setting at that setting's column and row, passing this grid as each control's parent. It then
 * applies the struct's state and registers the grid in the shared scene node list. refresh()
 * reapplies the struct's state and then refreshes the children; dispose() disposes the children,
 * unregisters the grid and empties it.
 */
package com.ralvelor.swtools.efuse.controls;

import com.ralvelor.swtools.common.uct.controls.IBaseControl;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.efuse.controller.utils.EfuseControllerUtils;
import com.ralvelor.swtools.efuse.gui.EfuseSceneCreator;
import com.ralvelor.swtools.efuse.ui.xml.settings.ArraySetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.ComponentTypes;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseBitsSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseBoolSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseButtonSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseEnumSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseIntegerSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseStructSetting;

import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;

import org.eclipse.ui.services.IDisposable;

public class GridPaneStructNode extends GridPane implements IBaseControl, IDisposable {

	// --------------------- Members ----------------------------//

	private EfuseStructSetting structSetting;

	// --------------------- Constructors ----------------------------//

	public GridPaneStructNode(EfuseStructSetting structSetting) {
		super();
		// The setting must be stored before create() runs, because create() reads it and is called
		// from this constructor, so a new instance is fully built on return.
		this.structSetting = structSetting;
		create();
	}

	// --------------------- Methods ----------------------------//

	public void create() {
		// Fix the grid-pane look
		setHgap(20);
		setVgap(10);
		setMinWidth(500);

		// Constraints are indexed by position, so this single column constraint and the row
		// constraint below apply only to column 0 and row 0; other columns and rows keep the
		// GridPane defaults.
		ColumnConstraints cc = new ColumnConstraints();
		cc.setHgrow(Priority.ALWAYS);
		getColumnConstraints().add(cc);
		RowConstraints rc = new RowConstraints();
		rc.setVgrow(Priority.ALWAYS);
		getRowConstraints().add(rc);

		for (EfuseStructSetting childStructSetting : structSetting.getStructSettings()) {

			// An empty type component id means the child struct is rendered from its own setting.
			// Otherwise the id is looked up in the shared component types and the matching struct
			// template is rendered at the child's column and row. If the lookup returns null or a
			// non-struct setting, instanceof is false and nothing is added.
			if (childStructSetting.getTypeComponentId().isEmpty()) {
				StructSettingNode childStructSettingNode = new StructSettingNode(childStructSetting);
				add(childStructSettingNode.getRegion(), childStructSetting.getColumn(), childStructSetting.getRow());
				GridPane.setFillWidth(childStructSettingNode.getRegion(), true);
				GridPane.setValignment(childStructSettingNode.getRegion(), VPos.TOP);
			} else {
				ComponentTypes componentTypes = EfuseControllerUtils.getComponentTypes();
				ABaseUIComponentSetting structSettingComponentType = componentTypes.getComponentTypeById(childStructSetting.getTypeComponentId());
				if (structSettingComponentType instanceof EfuseStructSetting) {
					StructSettingNode newStructSettingNode = new StructSettingNode((EfuseStructSetting) structSettingComponentType);
					add(newStructSettingNode.getRegion(), childStructSetting.getColumn(), childStructSetting.getRow());
					// Only fill width is set in this branch, so the region keeps the grid's
					// default vertical alignment rather than TOP.
					GridPane.setFillWidth(newStructSettingNode.getRegion(), true);
				}
			}
		}

		// Each setting type is added in its own pass, so settings that share a cell overlap, with
		// later-added controls drawn over earlier ones.
		for (EfuseBoolSetting boolSetting : structSetting.getBoolSettings()) {
			BoolSettingControl boolSettingControl = new BoolSettingControl(boolSetting, this);
			add(boolSettingControl, boolSetting.getColumn(), boolSetting.getRow());
		}

		for (EfuseEnumSetting enumSetting : structSetting.getEnumSettings()) {
			EnumSettingControl enumSettingControl = new EnumSettingControl(enumSetting, this);
			add(enumSettingControl, enumSetting.getColumn(), enumSetting.getRow());
		}

		for (EfuseIntegerSetting integerSetting : structSetting.getIntegerSettings()) {
			IntegerSettingControl integerSettingControl = new IntegerSettingControl(integerSetting, this);
			add(integerSettingControl, integerSetting.getColumn(), integerSetting.getRow());
		}

		for (EfuseBitsSetting bitsSetting : structSetting.getBitsSettings()) {
			BitsSettingControl bitsSettingControl = new BitsSettingControl(bitsSetting, this);
			add(bitsSettingControl, bitsSetting.getColumn(), bitsSetting.getRow());
		}

		for (EfuseButtonSetting buttonSetting : structSetting.getButtonSettings()) {
			ButtonSettingControl buttonSettingControl = new ButtonSettingControl(buttonSetting, this);
			add(buttonSettingControl, buttonSetting.getColumn(), buttonSetting.getRow());
		}

		for (ArraySetting arraySetting : structSetting.getArraySettings()) {
			ArraySettingControl arraySettingControl = new ArraySettingControl(arraySetting, this);
			add(arraySettingControl, arraySetting.getColumn(), arraySetting.getRow());
		}

		// Update state of the new object
		UctLayoutUtils.updateNodeState(this, structSetting);

		// Register the node in the nodes list. This will provide references to this node when needed.
		EfuseSceneCreator.getNodes().add(this);
	}

	@Override
	public void refresh() {
		// The grid's own state is applied before its children refresh.
		UctLayoutUtils.updateNodeState(this, structSetting);
		for (Node child : getChildren()) {
			// Children that are not IBaseControl, such as labels, are skipped.
			if (child instanceof IBaseControl) {
				((IBaseControl) child).refresh();
			}
		}
	}

	@Override
	public void dispose() {
		for (Node child : getChildren()) {
			// Children that are not IDisposable are not disposed; they are only removed by the
			// clear below.
			if (child instanceof IDisposable) {
				((IDisposable) child).dispose();
			}
		}
		// Unregister itself from created elements
		EfuseSceneCreator.getNodes().remove(this);
		// Clear all children
		getChildren().clear();
	}

}

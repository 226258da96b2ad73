/*
 * Builds a titled pane for one struct setting that is always expanded and cannot be collapsed.
 * Each child struct gets a StructSettingNode, placed in a grid at the column and row its setting
 * gives. An empty label hides the title by using a zero-size font; any other label is shown in
 * bold at size 15. When the setting asks for it, the shared binary configuration table is created
 * and placed at cell 0,0. The pane and its grid are registered in EfuseSceneCreator's node list on
 * creation and removed on dispose. refresh and dispose walk the grid's children and forward the
 * call to each child that is a control or a disposable.
 */
package com.ralvelor.swtools.efuse.controls;

import com.ralvelor.swtools.common.uct.controls.IBaseControl;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.efuse.gui.EfuseSceneCreator;
import com.ralvelor.swtools.efuse.gui.utils.EfuseGuiUtils;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseStructSetting;

import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.text.Font;

import org.eclipse.ui.services.IDisposable;

public class TitledPaneStructNode extends TitledPane implements IBaseControl, IDisposable {

	private EfuseStructSetting structSetting;
	private GridPane content;

	public TitledPaneStructNode(EfuseStructSetting structSetting) {
		super();
		this.structSetting = structSetting;
		content = new GridPane();
		create();
	}

	public void create() {
		// Only one column constraint and one row constraint are added, so only the first column
		// and row grow; further cells use default sizing.
		ColumnConstraints cc = new ColumnConstraints();
		cc.setHgrow(Priority.ALWAYS);
		content.getColumnConstraints().add(cc);

		RowConstraints rc = new RowConstraints();
		rc.setVgrow(Priority.ALWAYS);
		content.getRowConstraints().add(rc);

		setId(structSetting.getId());
		setAlignment(Pos.TOP_CENTER);
		setContentDisplay(ContentDisplay.TOP);
		// An empty label means no title, so the pane uses a zero-size font instead of setting
		// text.
		if (structSetting.getLabel().isEmpty())
			setFont(new Font(0));
		else {
			setText(structSetting.getLabel());
			setFont(new Font("System Bold", 15));
		}
		setExpanded(true);
		setCollapsible(false);
		for (EfuseStructSetting childStructSetting : structSetting.getStructSettings()) {
			StructSettingNode childStructSettingNode = new StructSettingNode(childStructSetting);
			content.add(childStructSettingNode.getRegion(), childStructSetting.getColumn(), childStructSetting.getRow());
			GridPane.setFillWidth(childStructSettingNode.getRegion(), Boolean.TRUE);
			GridPane.setFillHeight(childStructSettingNode.getRegion(), Boolean.TRUE);
			GridPane.setValignment(childStructSettingNode.getRegion(), VPos.TOP);
			UctLayoutUtils.updateNodeState(childStructSettingNode.getRegion(), childStructSetting);
		}
		if (structSetting.shouldShowBinaryConfiguration()) {
			EfuseGuiUtils.createEfuseBinaryConfigurationTable();
			// The table goes to column 0, row 0, the same cell a child struct at that position
			// would occupy.
			content.add(EfuseGuiUtils.getEfuseBinaryConfigurationTablePane(), 0, 0);
		}
		setContent(content);
		EfuseSceneCreator.getNodes().add(this);
		EfuseSceneCreator.getNodes().add(content);
	}

	@Override
	public void refresh() {
		UctLayoutUtils.updateNodeState(this, structSetting);
		// The pane's own state is updated first; only children that implement IBaseControl are
		// then refreshed.
		for (Node node : content.getChildren()) {
			if (node instanceof IBaseControl) {
				((IBaseControl) node).refresh();
			}
		}
	}

	@Override
	public void dispose() {
		for (Node node : content.getChildren()) {
			if (node instanceof IDisposable) {
				((IDisposable) node).dispose();
			}
		}
		// The pane and grid are removed from the shared node list after their children are
		// disposed, and before the children are cleared.
		EfuseSceneCreator.getNodes().remove(this);
		EfuseSceneCreator.getNodes().remove(content);
		getChildren().clear();
		content.getChildren().clear();
	}

}

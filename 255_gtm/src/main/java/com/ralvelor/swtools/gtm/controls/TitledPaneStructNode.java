/*
 * Builds a JavaFX titled pane for one struct setting and lays out its visible child structs and
 * its text, bool, enum and integer settings in a grid. The constructor creates the grid and then
 * calls create. create configures the pane from the setting, fills the grid and registers both the
 * pane and the grid in the node list held by GtmSceneCreator. refresh, the listener methods and
 * dispose each walk the grid's direct children and pass the call on to those that implement the
 * matching interface. dispose also undoes the registration and empties both the pane and the grid.
 */
package com.ralvelor.swtools.gtm.controls;

import com.ralvelor.swtools.common.uct.controls.IBaseControl;
import com.ralvelor.swtools.common.uct.controls.IRefreshableBaseControl;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.gtm.gui.GtmSceneCreator;
import com.ralvelor.swtools.gtm.gui.utils.GtmLayoutUtils;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmBoolSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmEnumSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmIntegerSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmStructSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmTextSetting;

import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.text.Font;

import org.eclipse.ui.services.IDisposable;

public class TitledPaneStructNode extends TitledPane implements IRefreshableBaseControl, IDisposable {

	private GtmStructSetting structSetting;
	private GridPane content;

	public TitledPaneStructNode(GtmStructSetting structSetting) {
		this.structSetting = structSetting;

		// The grid must exist before create runs, because create adds constraints and children to
		// it.
		content = new GridPane();

		create();
	}

	public void create() {
		// Only one column constraint and one row constraint are added, both set to grow. They
		// apply to column 0 and row 0, and any further columns or rows the children use keep
		// default sizing.
		ColumnConstraints cc = new ColumnConstraints();
		cc.setHgrow(Priority.ALWAYS);
		content.getColumnConstraints().add(cc);

		RowConstraints rc = new RowConstraints();
		rc.setVgrow(Priority.ALWAYS);
		content.getRowConstraints().add(rc);

		setId(structSetting.getId());
		setAlignment(Pos.TOP_CENTER);
		setContentDisplay(ContentDisplay.TOP);
		// An empty label leaves the title text unset and uses a font of size 0, so the header
		// shows no visible title. A non-empty label is shown in bold at size 15.
		if (structSetting.getLabel().isEmpty()) {
			setFont(new Font(0));
		} else {
			setText(structSetting.getLabel());
			setFont(new Font("System Bold", 15));
		}
		setExpanded(structSetting.getLayoutSetting().isExpanded());
		setCollapsible(structSetting.getLayoutSetting().isCollapsible());
		GridPane.setFillWidth(this, Boolean.TRUE);
		GridPane.setFillHeight(this, Boolean.TRUE);

		// child struct setting nodes
		for (GtmStructSetting childStructSetting : structSetting.getStructSettings()) {
			// Child structs whose initial visible state is false get no node here, so later
			// refresh, listener and dispose calls never reach them.
			if (childStructSetting.getInitVisibleState()) {
				StructSettingNode childStructSettingNode = new StructSettingNode(childStructSetting);
				content.add(childStructSettingNode.getRegion(), childStructSetting.getColumn(),
						childStructSetting.getRow(), childStructSetting.getColumnSpan(),
						childStructSetting.getRowSpan());
				GridPane.setFillWidth(childStructSettingNode.getRegion(), Boolean.TRUE);
				GridPane.setFillHeight(childStructSettingNode.getRegion(), Boolean.TRUE);
				GridPane.setValignment(childStructSettingNode.getRegion(), VPos.TOP);
				// Each child region's preferred width and height follow this pane's through the
				// binding. While bound, those child properties cannot be set directly.
				childStructSettingNode.getRegion().prefWidthProperty().bind(prefWidthProperty());
				childStructSettingNode.getRegion().prefHeightProperty().bind(prefHeightProperty());

				UctLayoutUtils.updateNodeState(childStructSettingNode.getRegion(), childStructSetting);
			}
		}
		// children settings
		for (GtmTextSetting textSetting : structSetting.getTextSettings()) {
			// Each setting control receives this pane and is placed at its setting's column and
			// row in a single cell.
			TextSettingControl textSettingControl = new TextSettingControl(textSetting, this);
			content.add(textSettingControl, textSetting.getColumn(), textSetting.getRow());
		}
		for (GtmBoolSetting boolSetting : structSetting.getBoolSettings()) {
			BoolSettingControl boolSettingControl = new BoolSettingControl(boolSetting, this);
			content.add(boolSettingControl, boolSetting.getColumn(), boolSetting.getRow());
		}
		for (GtmEnumSetting enumSetting : structSetting.getEnumSettings()) {
			EnumSettingControl enumSettingControl = new EnumSettingControl(enumSetting, this);
			content.add(enumSettingControl, enumSetting.getColumn(), enumSetting.getRow());
		}
		for (GtmIntegerSetting integerSetting : structSetting.getIntegerSettings()) {
			IntegerSettingControl integerSettingControl = new IntegerSettingControl(integerSetting, this);
			content.add(integerSettingControl, integerSetting.getColumn(), integerSetting.getRow());
		}

		setContent(content);

		// dispose removes these same two nodes, so the pane and the grid stay registered for as
		// long as this pane is in use.
		GtmSceneCreator.getNodes().add(this);
		GtmSceneCreator.getNodes().add(content);
	}

	/**
	 * Returns true only when the expanded state actually changes. Animation is switched off around
	 * setExpanded and then restored, so the change takes effect at once. A UI refresh then runs
	 * only if the pane is already attached to a scene.
	 */
	public boolean setExpandedNoAnimation(boolean expand) {
		if (isExpanded() != expand) {
			boolean oldAnimatedProperty = animatedProperty().get();
			animatedProperty().set(false);
			setExpanded(expand);
			animatedProperty().set(oldAnimatedProperty);
			Scene nodeScene = getScene();
			if (nodeScene != null) {
				GtmLayoutUtils.refreshUI(nodeScene);
			}
			return true;
		}

		return false;
	}

	@Override
	public void refresh() {
		// The pane's own state is updated before its children are refreshed.
		UctLayoutUtils.updateNodeState(this, structSetting);

		for (Node node : content.getChildren()) {
			if (node instanceof IBaseControl) {
				((IBaseControl) node).refresh();
			}
		}
	}

	@Override
	public void addRefreshListeners() {
		for (Node childNode : content.getChildren()) {
			if (childNode instanceof IRefreshableBaseControl) {
				((IRefreshableBaseControl) childNode).addRefreshListeners();
			}
		}
	}

	@Override
	public void removeRefreshListeners() {
		for (Node childNode : content.getChildren()) {
			if (childNode instanceof IRefreshableBaseControl) {
				((IRefreshableBaseControl) childNode).removeRefreshListeners();
			}
		}
	}

	@Override
	public void dispose() {
		// Children are disposed before the lists are cleared, so they can still be reached through
		// the grid.
		for (Node node : content.getChildren()) {
			if (node instanceof IDisposable) {
				((IDisposable) node).dispose();
			}
		}
		GtmSceneCreator.getNodes().remove(this);
		GtmSceneCreator.getNodes().remove(content);
		getChildren().clear();
		content.getChildren().clear();
	}
}

package com.ralvelor.swtools.gtm.controls;

import com.ralvelor.swtools.common.uct.controls.IBaseControl;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.gtm.gui.GtmSceneCreator;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmBoolSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmEnumSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmIntegerSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmStructSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmTextSetting;

import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;

import org.eclipse.ui.services.IDisposable;

/**
 * The BorderPaneStructNode implements the border pane controls which contain several struct nodes and other settings components
 *
 */
public class BorderPaneStructNode extends BorderPane implements IBaseControl, IDisposable {
	private GtmStructSetting structSetting;
	private GridPane content;
	
	/**
	 * The BorderPaneStructNode constructor
	 * @param structSetting settings of the struct
	 */
	public BorderPaneStructNode(GtmStructSetting structSetting) {
		this.structSetting = structSetting;
		this.content = new GridPane();
		
		create();
	}
	
	/**
	 * The create-function is called by the constructor and initializes all parts of this control
	 */
	public void create() {
		// Constraints apply by index, so only column 0 and row 0 get ALWAYS grow. Other columns
		// and rows use the defaults.
		ColumnConstraints columnConstraints = new ColumnConstraints();
		columnConstraints.setHgrow(Priority.ALWAYS);
		content.getColumnConstraints().add(columnConstraints);
		
		RowConstraints rowConstraints = new RowConstraints();
		rowConstraints.setVgrow(Priority.ALWAYS);
		content.getRowConstraints().add(rowConstraints);
		
		//Sets the ID
		this.setId(structSetting.getId());
		
		Label title = new Label(structSetting.getLabel());
		
		//Apply styling
		this.getStyleClass().add("border-pane-border");
		title.getStyleClass().add("bordered-pane-title");
		BorderPane.setAlignment(title, Pos.CENTER);
		
		this.setTop(title);
		// These flags take effect only if this pane is itself placed in a GridPane.
		GridPane.setFillWidth(this, true);
		GridPane.setFillHeight(this, true);
		
		//Add the struct settings to the grid pane in the border pane
		for(GtmStructSetting childStructSetting : this.structSetting.getStructSettings()) {
			// Child structs hidden at creation are never built here, and refresh() cannot show
			// them later.
			if(childStructSetting.getInitVisibleState()) {
				StructSettingNode childStructSettingNode = new StructSettingNode(childStructSetting);
				content.add(childStructSettingNode.getRegion(), childStructSetting.getColumn(), childStructSetting.getRow(), childStructSetting.getColumnSpan(), childStructSetting.getRowSpan());	
				
				GridPane.setFillWidth(childStructSettingNode.getRegion(), true);
				GridPane.setFillHeight(childStructSettingNode.getRegion(), true);
				GridPane.setValignment(childStructSettingNode.getRegion(), VPos.TOP);
				// Each child is bound to the full preferred size of this pane, not a share of it.
				// While bound, those sizes cannot be set directly.
				childStructSettingNode.getRegion().prefWidthProperty().bind((ObservableValue) this.prefWidthProperty());
				childStructSettingNode.getRegion().prefHeightProperty().bind((ObservableValue) this.prefHeightProperty());
				
				UctLayoutUtils.updateNodeState(childStructSettingNode.getRegion(), childStructSetting);
			}
		}
		
		//Add the text settings to the grid pane in the border pane
		for(GtmTextSetting textSetting : this.structSetting.getTextSettings()) {
			// Text, bool, enum and integer controls use only column and row, so each occupies a
			// single cell.
			TextSettingControl textSettingControl = new TextSettingControl(textSetting, this);  
			content.add(textSettingControl, textSetting.getColumn(), textSetting.getRow());
		}
		
		//Add the boolsettings to the grid pane in the border pane
		for(GtmBoolSetting boolSetting : this.structSetting.getBoolSettings()) {
			BoolSettingControl boolSettingControl = new BoolSettingControl(boolSetting, this);
			content.add(boolSettingControl, boolSetting.getColumn(), boolSetting.getRow());
		}
		
		//Add the enum settings to the grid pane in the border pane
		for(GtmEnumSetting enumSetting : this.structSetting.getEnumSettings()) {
			EnumSettingControl enumSettingControl = new EnumSettingControl(enumSetting, this);
			content.add(enumSettingControl,enumSetting.getColumn(), enumSetting.getRow());
		}
		
		//Add the integer settings to the grid pane in the border pane
		for(GtmIntegerSetting integerSetting : this.structSetting.getIntegerSettings()) {
			IntegerSettingControl integerSettingControl = new IntegerSettingControl(integerSetting, this);
			content.add(integerSettingControl, integerSetting.getColumn(), integerSetting.getRow());
		}
		
		this.setCenter(content);
		UctLayoutUtils.updateNodeState(this, this.structSetting);
		
		GtmSceneCreator.getNodes().add(this);
		// The grid is registered as well, and dispose() must remove both entries.
		GtmSceneCreator.getNodes().add(content);
	}
	
	public GtmStructSetting getStructSetting() {
		return this.structSetting;
	}

	@Override
	public void dispose() {
		for(Node child : this.content.getChildren()) {
			if(child instanceof IDisposable) {
				((IDisposable)child).dispose();
			}
		}
		
		GtmSceneCreator.getNodes().remove(this);
		GtmSceneCreator.getNodes().remove(content);
		
		getChildren().clear();
		this.content.getChildren().clear();
	}
	
	@Override
	public void refresh() {
		UctLayoutUtils.updateNodeState(this, this.structSetting);
		
		// Only grid children that implement IBaseControl are refreshed.
		for(Node node : this.content.getChildren()) {
			if(node instanceof IBaseControl) {
				((IBaseControl) node).refresh();
			}
		}	
	}

}

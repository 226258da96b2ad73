/*
 * Compact header for a single command. A VBox, styled by command type, holds an arrow button and a
 * bold label whose text is bound to the value MinimizedFormatter builds from the command's binder.
 * Clicking the button toggles the paired expandable view, and dispose drops the formatter
 * reference.
 */
package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.controller.MinimizedFormatter;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;

import java.math.BigInteger;

import javafx.beans.property.StringProperty;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

public class MinimizedCommandView extends VBox {
	@Nullable
	private MinimizedFormatter formatter;
	private Label innerData;
	protected Button expandButton;
	protected HBox hBox;
	protected boolean isExpanded;

	public MinimizedCommandView(AExpandableCommandView exView) {
		getStyleClass().add("command"); //$NON-NLS-1$
		ACommandBinder<?> model = exView.getCommandBinder();
		// The lower-cased command type name is added as a style class, so each command type can be
		// styled separately in CSS.
		String typeClass = model.getTypeProperty().get().toString().toLowerCase();
		getStyleClass().add(typeClass);
		getStyleClass().add("header"); //$NON-NLS-1$
		// A minimum width of zero lets the header shrink below its content's preferred width.
		setMinWidth(BigInteger.ZERO.intValue());

		formatter = new MinimizedFormatter();
		formatter.format(model);
		innerData = new Label();
		innerData.setFont(Font.font(null, FontWeight.BOLD, 16));
		isExpanded = false;
		hBox = new HBox();
		hBox.setSpacing(10);
		expandButton = new Button();
		ImageView btImv = DCDUtils.getImageViewer("icons/right.png"); //$NON-NLS-1$
		// If the icon image cannot be loaded, the button is shown without a graphic.
		if(btImv != null) {
			btImv.setFitWidth(18);
			btImv.setFitHeight(18);
			expandButton.setGraphic(btImv);
		}
		expandButton.setOnMouseClicked(event -> {
			expandOrMinimizeCommands(exView);
		});
		if (formatter != null) {
			StringProperty prop = formatter.valueProperty();
			innerData.textProperty().bind(prop);
		}
		hBox.getChildren().add(expandButton);
		hBox.getChildren().add(innerData);
		getChildren().add(hBox);
	}

	public void expandOrMinimizeCommands(AExpandableCommandView exView) {
		// The new state is the opposite of the view's current state. For example, a collapsed view
		// gives true, which expands both the image and the command. An expanded view gives false,
		// which leaves the image flag untouched. Blank commands never change their own expanded
		// state.
		isExpanded = !exView.isExpanded();
		if(isExpanded) {
			exView.getImageView().expandedProperty.set(isExpanded);
		}
		 ACommandBinder<?> binder = exView.getCommandBinder();
		 if (((Command) binder.getModel()).getType() != CommandType.BLANK) {
			exView.setExpanded(isExpanded);
		}
	}
	
	/**
	 * After this, getMinimizedFormatter returns null.
	 */
	public void dispose() {
		formatter = null;
	}

	public @Nullable MinimizedFormatter getMinimizedFormatter() {
		return formatter;
	}
}

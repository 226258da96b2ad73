/*
 * Builds the header row of a command's view as a grid, with a collapse button in column 0, the
 * command type label in column 1 and a live length label in column 2. Its style classes come from
 * the command's type so that CSS can target each kind of command. Clicking the button collapses
 * the owning command view. If no other non-blank command in the same image view is still expanded,
 * it collapses the image view as well.
 */
package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.model.CommandType;

import java.math.BigInteger;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.text.TextAlignment;

public abstract class ACommandHeaderView extends GridPane {
	private Label commandType;
	private Label length;
	protected static final int COMMAND_TYPE_COLUMN_INDEX = 1;
	protected static final int LENGTH_COLUMN_INDEX = 2;
	protected Button collapseButton;

	/**
	 * commandView may be null; in that case the click handler does nothing. setClassStyle runs
	 * first so the style classes are in place before any child is added.
	 */
	protected ACommandHeaderView(final ACommandBinder<?> model, @Nullable final AExpandableCommandView commandView) {
		setClassStyle(model);
		commandType = new Label();
		createCommandTypeLabel(model);
		length = new Label();
		createLengthLabel(model);
		collapseButton = new Button();
		// If the icon is not found, the button is left with no graphic and no text.
		ImageView btImv = DCDUtils.getImageViewer("icons/down.png");
		if (btImv != null) {
			btImv.setFitWidth(18);
			btImv.setFitHeight(18);
			collapseButton.setGraphic(btImv);
		}
		collapseButton.setOnMouseClicked(event -> {
			if (commandView != null) {
				commandView.setExpanded(false);
				boolean isCommmandExpanded = false;
				AImageView imageView = commandView.getImageView();
				// Blank commands are skipped, so an expanded blank command alone does not keep the
				// image view open.
				for (AExpandableCommandView exView : imageView.getExpandableCommandsMap().values()) {
					if (exView.isExpanded()) {
						if (exView.getCommandBinder().getModel().getType() != CommandType.BLANK) {
							isCommmandExpanded = true;
							break;
						}
					}
				}
				// collapse the whole image view once no non-blank command is expanded
				if (!isCommmandExpanded) {
					imageView.expandedProperty.set(isCommmandExpanded);
				}
			}
		});
		addColumn(0, collapseButton);
	}

	private void createLengthLabel(final ACommandBinder<?> model) {
		// asString yields a binding, so the label follows later length changes. For a length of 12
		// the text is the length message, ": 12 " and then the bytes message.
		final StringBinding lengthProperty = model.getLengthProperty().asString();

		length.textProperty().bind(Bindings.concat(Messages.CommandHeaderControlLength + ": ", lengthProperty,
				" " + Messages.CommandHeaderControlBytes));
		length.setTextAlignment(TextAlignment.CENTER);
		addColumn(LENGTH_COLUMN_INDEX, length);
	}

	private void createCommandTypeLabel(final ACommandBinder<?> model) {
		// The text is computed once from the current type and is not bound, so a later type change
		// does not update this label.
		this.commandType.setText(Messages.CommandHeaderControlType + ": "
				+ model.getTypeProperty().get().toString().toUpperCase());
		this.commandType.setTextAlignment(TextAlignment.CENTER);
		this.commandType.applyCss();
		addColumn(COMMAND_TYPE_COLUMN_INDEX, this.commandType);
	}

	private void setClassStyle(final ACommandBinder<?> model) {
		getStyleClass().add("command");
		// The lower-cased type name becomes a style class; for example, BLANK adds "blank" next to
		// "command" and "header".
		final String typeClass = model.getTypeProperty().get().toString().toLowerCase();
		getStyleClass().add(typeClass);
		getStyleClass().add("header");
		// The value is 0, which lets the grid shrink below its content width.
		setMinWidth(BigInteger.ZERO.intValue());
	}
}

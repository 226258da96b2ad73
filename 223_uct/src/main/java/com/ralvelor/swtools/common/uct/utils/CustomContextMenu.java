package com.ralvelor.swtools.common.uct.utils;

import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TextField;
import javafx.scene.input.Clipboard;
import javafx.scene.input.DataFormat;
import javafx.stage.WindowEvent;

/**
 * Custom Context Menu class for {@link TextField}
 *
 */
public class CustomContextMenu extends ContextMenu {

	/** The cut item. */
	private MenuItem cutItem;

	/** The copy item. */
	private MenuItem copyItem;

	/** The paste item. */
	private MenuItem pasteItem;

	/** The delete item. */
	private MenuItem deleteItem;

	/** The select all item. */
	private MenuItem selectAllItem;

	/** The text field. */
	private TextField textField;

	/** The Constant STYLE_STRING. */
	private static final String STYLE_STRING = "-fx-text-background-color: black; -fx-font-weight: bold"; //$NON-NLS-1$

	/**
	 * Constructor
	 *
	 * @param textField the textfield on which the context menu is activated
	 */
	public CustomContextMenu(TextField textField) {
		// The same field is used for the enable checks on showing and as the target of every menu
		// action.
		this.textField = textField;

		// Creates the Menu items
		cutItem = new MenuItem(com.ralvelor.swtools.common.ui.utils.Messages.get().Label_CutItem);
		copyItem = new MenuItem(com.ralvelor.swtools.common.ui.utils.Messages.get().Label_CopyItem);
		pasteItem = new MenuItem(com.ralvelor.swtools.common.ui.utils.Messages.get().Label_PasteItem);
		deleteItem = new MenuItem(com.ralvelor.swtools.common.ui.utils.Messages.get().Label_DeleteItem);
		selectAllItem = new MenuItem(com.ralvelor.swtools.common.ui.utils.Messages.get().Label_SelectAllItem);

		// Adds style to the Menu items
		cutItem.setStyle(STYLE_STRING);
		copyItem.setStyle(STYLE_STRING);
		pasteItem.setStyle(STYLE_STRING);
		deleteItem.setStyle(STYLE_STRING);
		selectAllItem.setStyle(STYLE_STRING);

		// Adds the Menu items to individual groups
		this.getItems().add(cutItem);
		this.getItems().add(copyItem);
		this.getItems().add(pasteItem);
		this.getItems().add(deleteItem);
		this.getItems().add(new SeparatorMenuItem());
		this.getItems().add(selectAllItem);

		this.setOnShowing(new EventHandler<WindowEvent>() {

			@Override
			public void handle(WindowEvent e) {
				// Cut, copy and delete are disabled when nothing is selected; select all is
				// disabled when the field is empty.
				enableDisableItems(textField.getSelectedText().isEmpty());

				getSelectAllItem().setDisable(textField.getText().isEmpty());
				final Clipboard clip = Clipboard.getSystemClipboard();
				boolean pasteDisableStatus = true;
				// Paste is enabled only when the clipboard holds a string that is not blank after
				// trimming. hasString is checked first, so the cast and trim run only when text is
				// present.
				if (clip.hasString() && !((String)clip.getContent(DataFormat.PLAIN_TEXT)).trim().isEmpty()) {
					pasteDisableStatus = false;
				}
				getPasteItem().setDisable(pasteDisableStatus);
			}
		});

		cutItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				getTextField().cut();
			}
		});

		copyItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				getTextField().copy();
			}
		});

		pasteItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				getTextField().paste();
			}
		});

		deleteItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				String selectedTxt = getTextField().getSelectedText();
				// The deleted range runs from the selection start for the length of the selected
				// text.
				int startIndex = getTextField().getSelection().getStart();
				getTextField().deleteText(startIndex, startIndex + selectedTxt.length());
			}
		});

		selectAllItem.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				getTextField().selectAll();
			}
		});

		textField.focusedProperty().addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) -> {
			// The menu closes as soon as the field loses focus.
			if (!newValue) {
				this.hide();
			}
		});
	}

	/**
	 * Enable disable items.
	 *
	 * @param status the status
	 */
	void enableDisableItems(final boolean status) {
		// True disables the three selection-based items, false enables them.
		getCutItem().setDisable(status);
		getCopyItem().setDisable(status);
		getDeleteItem().setDisable(status);
	}

	/**
	 * Gets the cut item.
	 *
	 * @return the cut item
	 */
	public MenuItem getCutItem() {
		return cutItem;
	}

	/**
	 * Gets the copy item.
	 *
	 * @return the copy item
	 */
	public MenuItem getCopyItem() {
		return copyItem;
	}

	/**
	 * Gets the paste item.
	 *
	 * @return the paste item
	 */
	public MenuItem getPasteItem() {
		return pasteItem;
	}

	/**
	 * Gets the delete item.
	 *
	 * @return the delete item
	 */
	public MenuItem getDeleteItem() {
		return deleteItem;
	}

	/**
	 * Gets the select all item.
	 *
	 * @return the select all item
	 */
	public MenuItem getSelectAllItem() {
		return selectAllItem;
	}

	/**
	 * Gets the text field.
	 *
	 * @return the text field
	 */
	public TextField getTextField() {
		return textField;
	}
}

/*
 * A right-click menu for one TextField with cut, copy, paste, delete and select-all items. Each
 * time the menu is about to appear, its showing handler recomputes which items are enabled from
 * the field's current selection and text and from the system clipboard. Each item's action then
 * calls the matching editing method on the field given to the constructor. The getters return the
 * item objects themselves, so other code can replace an item's action after construction.
 */
package com.ralvelor.swtools.bootimage.utils;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.IndexRange;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TextField;
import javafx.scene.input.Clipboard;
import javafx.scene.input.DataFormat;
import javafx.stage.WindowEvent;

public class CustomContextMenu extends ContextMenu {

    private MenuItem cutItem;
    private MenuItem copyItem;
    private MenuItem pasteItem;
    private MenuItem deleteItem;
    private MenuItem selectAllItem;

    /** Textfield reference. */
    private TextField textField;

    /**
     * Inline CSS that every item receives in the constructor: black text in bold.
     */
    private static final String STYLE_STRING = "-fx-text-background-color: black; -fx-font-weight: bold";

    /**
     * Constructor : builds a Context Menu with cut, copy, paste, delete and select all items for the given
     * <code>textField</code>.
     *
     * @param textField
     *            TextField reference.
     */
    public CustomContextMenu(TextField textField) {
        // Save the reference.
        this.textField = textField;
        // Build the menu items.
        cutItem = new MenuItem(com.ralvelor.swtools.common.ui.utils.Messages.get().Label_CutItem);
        copyItem = new MenuItem(com.ralvelor.swtools.common.ui.utils.Messages.get().Label_CopyItem);
        pasteItem = new MenuItem(com.ralvelor.swtools.common.ui.utils.Messages.get().Label_PasteItem);
        deleteItem = new MenuItem(com.ralvelor.swtools.common.ui.utils.Messages.get().Label_DeleteItem);
        selectAllItem = new MenuItem(com.ralvelor.swtools.common.ui.utils.Messages.get().Label_SelectAllItem);

        // Set the style of the menu items.
        cutItem.setStyle(STYLE_STRING);
        copyItem.setStyle(STYLE_STRING);
        pasteItem.setStyle(STYLE_STRING);
        deleteItem.setStyle(STYLE_STRING);
        selectAllItem.setStyle(STYLE_STRING);

        // Add the items.
        getItems().add(cutItem);
        getItems().add(copyItem);
        getItems().add(pasteItem);
        getItems().add(deleteItem);
        getItems().add(new SeparatorMenuItem());
        getItems().add(selectAllItem);

        // Set up the event handler.
        setOnShowing(new EventHandler<WindowEvent>() {
            // Runs before every display, so the enabled states match the field and clipboard at
            // that moment rather than at construction time.
            @Override
            public void handle(WindowEvent e) {

                // An empty selection passes true, which disables cut, copy and delete; select-all
                // is disabled only when the field holds no text at all.
                enableDisableItems(textField.getSelectedText().isEmpty());
                getSelectAllItem().setDisable(textField.getText().isEmpty());

                final Clipboard clip = Clipboard.getSystemClipboard();
                // Paste starts disabled and is enabled only when the clipboard holds a string
                // whose trimmed plain text is non-empty; a clipboard holding just "   " keeps it
                // disabled.
                boolean pasteDisableStatus = true;

                if (clip.hasString()) {
                    // there is something in clipboard
                    if (!((String) clip.getContent(DataFormat.PLAIN_TEXT)).trim().isEmpty()) {
                        pasteDisableStatus = false;
                    }
                }
                getPasteItem().setDisable(pasteDisableStatus);

            }

        });

        // The cut, copy, paste and select-all actions delegate to TextField's built-in editing
        // operations.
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
                // Deletes the half-open range from start to end; with no selection the two are
                // equal and nothing is removed.
                IndexRange selection = getTextField().getSelection();
                getTextField().deleteText(selection.getStart(), selection.getEnd());
            }

        });

        selectAllItem.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                getTextField().selectAll();
            }

        });

    }

    /**
     * Passing true disables the three selection-dependent items; paste and select-all get their
     * states separately in the showing handler.
     */
    void enableDisableItems(boolean status) {

        getCutItem().setDisable(status);
        getCopyItem().setDisable(status);
        getDeleteItem().setDisable(status);

    }

    public MenuItem getCutItem() {

        return cutItem;
    }

    public MenuItem getCopyItem() {

        return copyItem;
    }

    public MenuItem getPasteItem() {

        return pasteItem;
    }

    public MenuItem getDeleteItem() {

        return deleteItem;
    }

    public MenuItem getSelectAllItem() {

        return selectAllItem;
    }

    public TextField getTextField() {

        return textField;
    }
}

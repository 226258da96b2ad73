/*
 * Builds a right-click menu of cut, copy, paste, delete and select-all actions bound to the one
 * TextField given at construction. Each time the menu is about to show, its showing handler reads
 * that field's selection and text and the system clipboard, then enables or disables the items.
 * Each item's action calls the matching editing method on the same field.
 */
package com.ralvelor.swtools.common.ui.utils;

import com.ralvelor.swtools.common.utils.NonNull;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TextField;
import javafx.scene.input.Clipboard;
import javafx.scene.input.DataFormat;
import javafx.stage.WindowEvent;

public class CustomContextMenu extends ContextMenu{

    private @NonNull MenuItem cutItem;
    private @NonNull MenuItem copyItem;
    private @NonNull MenuItem pasteItem;
    private @NonNull MenuItem deleteItem;
    private @NonNull MenuItem selectAllItem;
    private @NonNull TextField textField;
    /**
     * Inline CSS shared by the five action items; the separator is left unstyled.
     */
    private final static @NonNull String STYLE_STRING = "-fx-text-background-color: black; -fx-font-weight: bold";

    public CustomContextMenu(final @NonNull TextField textField) {

        this.textField = textField;
        cutItem = new MenuItem(Messages.get().Label_CutItem);
        copyItem = new MenuItem(Messages.get().Label_CopyItem);
        pasteItem = new MenuItem(Messages.get().Label_PasteItem);
        deleteItem = new MenuItem(Messages.get().Label_DeleteItem);
        selectAllItem = new MenuItem(Messages.get().Label_SelectAllItem);
        cutItem.setStyle(STYLE_STRING);
        copyItem.setStyle(STYLE_STRING);
        pasteItem.setStyle(STYLE_STRING);
        deleteItem.setStyle(STYLE_STRING);
        selectAllItem.setStyle(STYLE_STRING);


        getItems().add(cutItem);
        getItems().add(copyItem);
        getItems().add(pasteItem);
        getItems().add(deleteItem);
        // The separator sets select-all apart from the four editing actions.
        getItems().add(new SeparatorMenuItem());
        getItems().add(selectAllItem);

        // Item states are worked out on every opening, not once at construction, so they match the
        // selection and clipboard at that moment.
        this.setOnShowing(new EventHandler<WindowEvent>() {
            @Override
            public void handle(final WindowEvent e) {
                // With nothing selected, cut, copy and delete are disabled; selecting "abc" in
                // "abcdef" enables all three.
                enableDisableItems(textField.getSelectedText().isEmpty());
                // Select all is disabled only when the field holds no text.
                getSelectAllItem().setDisable(textField.getText().isEmpty());

                final Clipboard clip = Clipboard.getSystemClipboard();
                boolean pasteDisableStatus = true;
                // The clipboard must hold a string that is not just whitespace: "   " leaves paste
                // disabled, while " x " enables it.
                if(clip.hasString() && !((String) clip.getContent(DataFormat.PLAIN_TEXT)).trim().isEmpty())
                {
                    pasteDisableStatus = false;
                }
                getPasteItem().setDisable(pasteDisableStatus);
            }
        });

        cutItem.setOnAction(new EventHandler<ActionEvent>() {

            @Override
            public void handle(final ActionEvent event) {
                getTextField().cut();
            }
        });

        copyItem.setOnAction(new EventHandler<ActionEvent>() {

            @Override
            public void handle(final ActionEvent event) {
                getTextField().copy();
            }
        });

        pasteItem.setOnAction(new EventHandler<ActionEvent>() {

            @Override
            public void handle(final ActionEvent event) {
                getTextField().paste();

            }
        });

        deleteItem.setOnAction(new EventHandler<ActionEvent>() {

            @Override
            public void handle(final ActionEvent event) {
                // Removes the selected range without writing to the clipboard, which is what
                // separates delete from cut.
                getTextField().deleteText(getTextField().getSelection());
            }
        });

        selectAllItem.setOnAction(new EventHandler<ActionEvent>() {

            @Override
            public void handle(final ActionEvent event) {
                getTextField().selectAll();
            }
        });

    }

    /**
     * Passing true disables the items. One flag serves cut, copy and delete because each needs a
     * selection; paste and select all are set separately in the showing handler.
     */
    void enableDisableItems(final boolean status)
    {
        getCutItem().setDisable(status);
        getCopyItem().setDisable(status);
        getDeleteItem().setDisable(status);
    }

    public @NonNull MenuItem getCutItem() {
        return cutItem;
    }

    public @NonNull MenuItem getCopyItem() {
        return copyItem;
    }

    public @NonNull MenuItem getPasteItem() {
        return pasteItem;
    }

    public @NonNull MenuItem getDeleteItem() {
        return deleteItem;
    }

    public @NonNull MenuItem getSelectAllItem() {
        return selectAllItem;
    }

    public @NonNull TextField getTextField() {
        return textField;
    }
}

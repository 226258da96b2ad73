package com.ralvelor.swtools.dcd.controller;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javafx.collections.ListChangeListener;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBox;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Makes an editable combo box complete what the user types: on each key release the items are
 * narrowed to those containing the typed text (ignoring case) and the popup is shown; clearing the
 * text restores all items. The full list follows the changes callers make to the items; only the
 * narrowing done here leaves it as it is.
 *
 * @param <T> type of the combo box items
 */
public class AutoCompleteComboBoxListener<T> implements EventHandler<KeyEvent> {

    private final ComboBox<T> comboBox;
    private final List<T> allItems = new ArrayList<>();
    private boolean filtering = false;
    private boolean narrowed = false;

    public AutoCompleteComboBoxListener(final ComboBox<T> comboBox) {
        this.comboBox = comboBox;
        this.allItems.addAll(comboBox.getItems());
        this.comboBox.getItems().addListener((ListChangeListener<T>) change -> {
            if (!filtering && !narrowed) {
                allItems.clear();
                allItems.addAll(comboBox.getItems());
            } else if (!filtering) {
                while (change.next()) {
                    // A caller that clears or replaces the whole list sets the full list anew.
                    if (change.wasRemoved() && change.getList().size() == change.getAddedSize()) {
                        narrowed = false;
                        allItems.clear();
                    }
                    for (T removed : change.getRemoved()) {
                        allItems.remove(removed);
                    }
                    allItems.addAll(change.getAddedSubList());
                }
            }
        });
        this.comboBox.setEditable(true);
        this.comboBox.setOnKeyReleased(this);
    }

    @Override
    public void handle(KeyEvent event) {
        KeyCode code = event.getCode();
        // Navigation and confirmation keys keep the current list; they only move in it.
        if (code == KeyCode.UP || code == KeyCode.DOWN || code == KeyCode.ENTER || code == KeyCode.TAB
                || code == KeyCode.LEFT || code == KeyCode.RIGHT || code == KeyCode.HOME || code == KeyCode.END
                || code == KeyCode.SHIFT || code == KeyCode.CONTROL || event.isControlDown()) {
            return;
        }
        String text = comboBox.getEditor().getText();
        String typed = (text == null) ? "" : text.toLowerCase(Locale.ROOT); //$NON-NLS-1$
        List<T> matching = new ArrayList<>();
        for (T item : allItems) {
            String itemText = (comboBox.getConverter() != null) ? comboBox.getConverter().toString(item)
                    : String.valueOf(item);
            if ((itemText != null) && itemText.toLowerCase(Locale.ROOT).contains(typed)) {
                matching.add(item);
            }
        }
        int caret = comboBox.getEditor().getCaretPosition();
        filtering = true;
        try {
            comboBox.getItems().setAll(typed.isEmpty() ? allItems : matching);
            narrowed = !typed.isEmpty();
        } finally {
            filtering = false;
        }
        // setAll may select an item and replace the editor text; the typed text stays as it was.
        comboBox.getEditor().setText(text);
        comboBox.getEditor().positionCaret(caret);
        if (!comboBox.getItems().isEmpty()) {
            comboBox.show();
        } else {
            comboBox.hide();
        }
    }
}

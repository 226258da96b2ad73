package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Arrays;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.control.Label;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;

/**
 * Class in charge of displaying DCD bit field
 *
 */
public class BitField extends GridPane {

    /**
     *  Indicates field characters size.
     * Used whenever cell is selected/deselected in order to reset values.  
     */
    private short size = 0;

    /**
     *  Indicates if it is disabled
     */
    private boolean enabled = false;

    /**
     *  Indicates maximum number of characters 
     */
    private static final int MAX_CHARS = 16;

    /**
     * Observable value which changes on every update in order to display the new value 
     */
    @NonNull
    private StringProperty text;

    /**
     * Constructor
     * 
     * @param noCharacters  indicates maximum number of bits that this cell will be able to display   
     * @param enabled 
     */
    public BitField(final short noCharacters, boolean enabled) {

        // size is the width that clearSelection and setNewText pad to. setText does not change it.
        this.size = noCharacters;
        this.enabled = enabled;

        text = new SimpleStringProperty();

        setFocusTraversable(true);

        // disable the control when it is not enabled
        setDisable(!enabled);
        getStyleClass().add(DCDConstants.DISABLED_CONTROL_STYLE_CLASS);
        getStyleClass().add(DCDConstants.BIT_FIELD);
        // Consuming the request here means no context menu is shown for this field.
        addEventFilter(ContextMenuEvent.CONTEXT_MENU_REQUESTED, e -> e.consume());
        setOnMouseClicked(e -> {});
        
        // consume all keyboard events
        addEventFilter(KeyEvent.ANY, e -> e.consume());

        // initialize text with 0s
        char[] array = new char[noCharacters];
        // A zero noCharacters gives an empty text with no labels. A negative one throws
        // NegativeArraySizeException.
        Arrays.fill(array, DCDConstants.ZERO_CHAR);
        setText(new String(array));

    }

    /**
     * Toggles 1 - 0 at given position
     * @param position
     */
    void toggleBit(final int position) {
        // A position past the end is ignored. A negative position throws
        // ArrayIndexOutOfBoundsException.
        char[] crtText = getText().toCharArray();
        if (position >= crtText.length) {
            return;
        }

        if (crtText[position] == DCDConstants.ZERO_CHAR) {
            crtText[position] = DCDConstants.ONE_CHAR;
        } else {
            crtText[position] = DCDConstants.ZERO_CHAR;
        }

        // setText rebuilds every label, so the label that was clicked is replaced by a new one.
        setText(String.valueOf(crtText));
    }

    /**
     * Enables/disables selection of current cell
     * 
     * @param isSelected if true then this cell is to be selected
     */
    public void requestSelection(final boolean isSelected) {

        final String style = DCDConstants.HIGHLIGHTED_CONTROL_STYLE_CLASS;

        if (isSelected) {
            requestFocus();
            // The guard keeps repeated selections from adding the style class more than once.
            if (!getStyleClass().contains(style)) {
                getStyleClass().add(style);
            }
        } else {
            getStyleClass().remove(style);
        }

    }

    /**
     * Changes all bits with 0 in the current cell
     */
    public void clearSelection() {
        // initialize zero-formed string by current size filed value
        char[] emptyStringDeselect = new char[size];
        Arrays.fill(emptyStringDeselect, DCDConstants.ZERO_CHAR);
        setText(new String(emptyStringDeselect));
    }

    /**
     * Updates text  - value is padded if needed
     * 
     * @param newText given text to be paddled if it's to be used
     */
    public void setNewText(final @NonNull String newText) {
        String text = newText;
        // Left-pads with zeros up to size. For example, size 8 and "101" gives "00000101". Longer
        // text is kept whole, not truncated.
        if (newText.length() < size) {
            char[] padding = new char[(size - newText.length())];
            Arrays.fill(padding, DCDConstants.ZERO_CHAR);
            text = String.valueOf(padding) + newText;
        }
        setText(text);
    }

    /**
     * Returns if control can be modified
     * 
     * @return #enable
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets whether control can be modified or not
     * @param isEnabled parameter which indicates enabled state
     */
    public void setEnabled(final boolean isEnabled) {
        enabled = isEnabled;
        setDisable(!enabled);
    }

    /**
     * Sets text value to the given argument 
     * 
     * @param text given string to be used as this bit field cell current value
     */
    public void setText(final @NonNull String text) {
        // Each call rebuilds the grid from scratch, dropping the old labels and their click
        // handlers.
        getChildren().clear();

        // Empty text leaves no labels, and the min width stays as it was.
        if (text.isEmpty()) {
            this.text.set("");
            return;
        }

        int target_width = text.length();

        // Digits wrap into rows of MAX_CHARS. For example, 20 digits give 2 rows, of 16 and 4.
        int rows = (int) Math.ceil(target_width / (double) MAX_CHARS);

        for (int i = 0; i < rows; ++i) {
            int cols = Math.min(MAX_CHARS, target_width - i * MAX_CHARS);
            for (int j = 0; j < cols; ++j) {
                Label label = new Label(String.valueOf(text.charAt(i * MAX_CHARS + j)));
                label.setMinWidth(label.getFont().getSize() / 2.0);

                // Copies are needed because the lambda can only capture effectively final
                // variables.
                final int ii = i;
                final int jj = j;

                // The flat index row * MAX_CHARS + column maps the label back to its character in
                // the text.
                label.setOnMouseClicked(e -> toggleBit(ii * MAX_CHARS + jj));

                add(label, j, i);
            }
        }

        // safe, as there's at least one child
        Label templateLabel = (Label) getChildren().get(0);
        // Half the font size per digit, for at most one full row. For example, font 12 and 20
        // digits give 12 * 16 / 2 = 96.
        setMinWidth(templateLabel.getFont().getSize() * Math.min(MAX_CHARS, target_width) / 2.0);

        this.text.set(text);

    }

    /**
     * Returns current text
     * @return current text
     */
    public @NonNull String getText() {
        String value = text.get();
        // The property holds null until the first setText.
        if (value == null) {
            return "";
        }

        return value;
    }

    public @NonNull StringProperty textProperty() {
        return text;
    }

}

package com.ralvelor.swtools.dcd;

import java.util.Arrays;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.control.Label;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;

/**
 * Grid of one-character labels showing a bit string, at most 16 per row. Clicking a label flips
 * that bit; key and context-menu events are swallowed, so the text changes only through clicks or
 * the setters.
 */
public class BitField extends GridPane {

	private short size = 0;

	private static final int MAX_CHARS = 16;

	private StringProperty text;

	public BitField(short noCharacters, boolean enabled) {
		this.size = noCharacters;
		this.text = new SimpleStringProperty();
		this.setFocusTraversable(true);
		this.setDisable(!enabled);
		this.getStyleClass().add("disabled-control");
		this.getStyleClass().add("bit-field");
		this.addEventFilter(ContextMenuEvent.CONTEXT_MENU_REQUESTED, event -> {
			event.consume();
		});
		this.setOnMouseClicked((event) -> {
			return;
		});

		// This filter consumes every key event before any child sees it, so the control cannot be
		// edited from the keyboard.
		this.addEventFilter(KeyEvent.ANY, event -> {
			event.consume();
		});

		char[] array = new char[noCharacters];
		Arrays.fill(array, '0');
		this.setText(new String(array));
	}

	/**
	 * Any character other than '0' becomes '0', and '0' becomes '1'. A position at or past the end
	 * is ignored.
	 */
	void toggleBit(int position) {
		char[] crtText = getText().toCharArray();

		if (position >= crtText.length) {
			return;
		}

		if (crtText[position] == '0') {
			crtText[position] = '1';
		} else {
			crtText[position] = '0';
		}

		this.setText(String.valueOf(crtText));
	}

	/**
	 * Request or abandon focus for this node.
	 * 
	 * @param isSelected
	 *            true if node is to be selected false otherwise
	 * @param isAdvancedOnly flag indicating if this view is advanced only
	 */
	public void requestSelection(boolean isSelected, boolean isAdvancedOnly) {
		String style = "highlighted-control";
		if (isSelected) {
			if(!isAdvancedOnly) {
				this.requestFocus();
			}
			if (!this.getStyleClass().contains(style)) {
				this.getStyleClass().add(style);
			}
		} else {
			this.getStyleClass().remove(style);
		}
	}

	/**
	 * Reset all bits to zero.
	 */
	public void clearSelection() {
		char[] array = new char[this.size];
		Arrays.fill(array, '0');
		this.setText(new String(array));
	}

	/**
	 * Set new text to be represented by this node. If the text is shorter than
	 * the size of the control, it is padded with leading zeros.
	 *
	 * @param text
	 *            the new text
	 */
	public void setNewText(String text) {
		String newText = text;

		// Text is only ever padded, never cut: with size 8, "101" becomes "00000101", and a
		// 10-character text is kept whole.
		if (text.length() < this.size) {
			int paddingSize = this.size - text.length();
			char[] padding = new char[paddingSize];
			Arrays.fill(padding, '0');
			newText = String.valueOf(padding) + text;
		}

		setText(newText);
	}

	/**
	 * Set the enabled state
	 * 
	 * @param enabled
	 *            the new enabled state
	 */
	public void setEnabled(boolean enabled) {
		this.setDisable(!enabled);
	}

	/**
	 * Sets the text.
	 *
	 * @param bits
	 *            the new text
	 */
	public void setText(String bits) {
		// Every call rebuilds all labels, so a single toggle recreates the whole grid.
		this.getChildren().clear();

		if(bits.isEmpty()) {
			this.text.set("");
			return;
		}

		int bitsSize = bits.length();
		// For example, 20 bits give ceil(20 / 16) = 2 rows: 16 columns in the first and 4 in the
		// second.
		int rows = (int)Math.ceil(bitsSize / (double)MAX_CHARS);

		for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
			int cols = Math.min(MAX_CHARS, bitsSize - rowIndex * MAX_CHARS);


			for(int colIndex = 0; colIndex < cols; colIndex++) {
				Label label = new Label(String.valueOf(bits.charAt(rowIndex * MAX_CHARS + colIndex)));

				label.setMinWidth(label.getFont().getSize() / 2d);

				// Copied for the click handler, which maps back to the flat index; row 1, column 3
				// gives bit 19.
				final int rowLocal = rowIndex;
				final int colLocal = colIndex;

				label.setOnMouseClicked((event) -> {
					toggleBit(rowLocal * MAX_CHARS + colLocal);
				});

				this.add(label, colIndex, rowIndex);
			}
		}

		// The text is not empty here, so at least one label exists. The width allows half the font
		// size for each of up to 16 characters.
		Label label = (Label)this.getChildren().get(0);
		this.setMinWidth(label.getFont().getSize() * Math.min(MAX_CHARS, bitsSize) / 2d);

		this.text.set(bits);
	}

	/**
	 * Gets the text.
	 *
	 * @return the text
	 */
	public String getText() {
		String textValue = this.text.get();
		if (textValue == null) {
			return "";
		}
		return textValue;
	}

	/**
	 * Access to the text property.
	 *
	 * @return the property
	 */
	public StringProperty textProperty() {
		return this.text;
	}
}

/*
 * Shows a string of '0' and '1' characters as a grid of labels, sixteen per row, where clicking a
 * label flips that bit. setText rebuilds every label and stores the string in a bindable property.
 * A click goes through toggleBit, which edits the stored string and calls setText again. Key and
 * context-menu events are consumed.
 */
package com.ralvelor.swtools.efuse.gui.utils;

import java.util.Arrays;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.control.Label;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

public class BitField extends GridPane {

	private static final String DISABLED_CONTROL_STYLE_CLASS = "disabled-control"; //$NON-NLS-1$
	private static final String BIT_FIELD = "bit-field"; //$NON-NLS-1$

	private static final char ZERO_CHAR = '0';
	private static final char ONE_CHAR = '1';

	/**
	 * This is used only for the initial all-zero text; later setText calls may set any length.
	 */
	private short size = 1;
	private static final int MAX_CHARS = 16;
	private StringProperty text;

	public BitField() {
		text = new SimpleStringProperty();
		setFocusTraversable(true);
		getStyleClass().add(DISABLED_CONTROL_STYLE_CLASS);
		getStyleClass().add(BIT_FIELD);

		// Bits are changed only by mouse clicks on the individual labels
		addEventFilter(ContextMenuEvent.CONTEXT_MENU_REQUESTED, event -> event.consume());
		addEventFilter(KeyEvent.ANY, event -> event.consume());

		char[] array = new char[size];
		Arrays.fill(array, ZERO_CHAR);
		setText(new String(array));
	}

	/**
	 * Positions past the end are ignored. Any character other than '0' becomes '0'.
	 */
	void toggleBit(int position) {
		char[] crtText = getText().toCharArray();
		if (position >= crtText.length)
			return;
		if (crtText[position] == ZERO_CHAR) {
			crtText[position] = ONE_CHAR;
		} else {
			crtText[position] = ZERO_CHAR;
		}
		setText(String.valueOf(crtText));
	}

	public void setText(String bits) {
		getChildren().clear();
		if (bits.isEmpty()) {
			text.set(""); //$NON-NLS-1$
			return;
		}
		int bitsSize = bits.length();
		// This is ceiling division: 20 bits give 2 rows, with 16 labels in row 0 and 4 in row 1.
		int rows = (int) Math.ceil(bitsSize / (double) MAX_CHARS);
		for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
			int cols = Math.min(MAX_CHARS, bitsSize - rowIndex * MAX_CHARS);
			for (int colIndex = 0; colIndex < cols; colIndex++) {
				Label e = new Label(String.valueOf(bits.charAt(MAX_CHARS * rowIndex + colIndex)));
				e.setMinWidth(e.getFont().getSize() / 2.0d);
				// The lambda needs effectively final copies of the loop counters.
				int rowLocal = rowIndex;
				int colLocal = colIndex;
				e.setOnMouseClicked((MouseEvent event) -> toggleBit(rowLocal * MAX_CHARS + colLocal));
				add(e, colIndex, rowIndex);
			}
		}
		// The bits are non-empty here, so a label exists. With a 12 px font and 20 bits, the
		// minimum width is 12 * 16 / 2 = 96.
		Label e = (Label) getChildren().get(0);
		setMinWidth(e.getFont().getSize() * Math.min(MAX_CHARS, bitsSize) / 2.0d);

		text.set(bits);
	}

	/**
	 * An unset property reads as an empty string, so toggleBit never sees null.
	 */
	public String getText() {
		String textValue = text.get();
		return textValue == null ? "" : textValue; //$NON-NLS-1$
	}

	public StringProperty textProperty() {
		return text;
	}
}

package com.ralvelor.swtools.dcd.binary;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * One byte cell of the binary view: the byte as hex text and whether it belongs to the selected
 * command and is shown highlighted.
 */
public class BinaryByte {
	@Nullable
	private String text;
	private boolean highlighted;

	public BinaryByte(@Nullable String text, boolean highlighted) {
		this.text = text;
		this.highlighted = highlighted;
	}

	public @Nullable String getText() {
		return text;
	}

	public void setText(@Nullable String text) {
		this.text = text;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	@Override
	public String toString() {
		return String.valueOf(text);
	}
}

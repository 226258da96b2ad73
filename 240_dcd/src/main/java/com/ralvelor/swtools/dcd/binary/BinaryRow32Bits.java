/*
 * Holds four BinaryByte cells that make up one 32-bit row. It exposes each cell, the cell's text,
 * and one highlight switch, so the whole row can be marked or cleared as a unit.
 */
package com.ralvelor.swtools.dcd.binary;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;

public class BinaryRow32Bits {
	@NonNull
	private BinaryByte byte0;
	@NonNull
	private BinaryByte byte1;
	@NonNull
	private BinaryByte byte2;
	@NonNull
	private BinaryByte byte3;

	/**
	 * Stores the given references as they are, so any change made through the caller's BinaryByte
	 * objects shows up in this row.
	 */
	public BinaryRow32Bits(@NonNull BinaryByte b0, @NonNull BinaryByte b1, @NonNull BinaryByte b2, @NonNull BinaryByte b3) {
		byte0 = b0;
		byte1 = b1;
		byte2 = b2;
		byte3 = b3;
	}

	public @NonNull BinaryByte getByte0() {
		return byte0;
	}

	public void setByte0(@NonNull BinaryByte b0) {
		byte0 = b0;
	}

	public @NonNull BinaryByte getByte1() {
		return byte1;
	}

	public void setByte1(@NonNull BinaryByte b1) {
		byte1 = b1;
	}

	public @NonNull BinaryByte getByte2() {
		return byte2;
	}

	public void setByte2(@NonNull BinaryByte b2) {
		byte2 = b2;
	}

	public @NonNull BinaryByte getByte3() {
		return byte3;
	}

	public void setByte3(@NonNull BinaryByte b3) {
		byte3 = b3;
	}

	/**
	 * Each text getter passes the cell's text through UtilsText.safeString to meet the non-null
	 * return type.
	 */
	public @NonNull String getByte0Text() {
		return UtilsText.safeString(byte0.getText());
	}

	public @NonNull String getByte1Text() {
		return UtilsText.safeString(byte1.getText());
	}

	public @NonNull String getByte2Text() {
		return UtilsText.safeString(byte2.getText());
	}

	public @NonNull String getByte3Text() {
		return UtilsText.safeString(byte3.getText());
	}

	/**
	 * Sets the same flag on all four cells, so this call highlights or clears the whole row at
	 * once.
	 */
	public void setHighlighted(boolean isHighlighted) {
		byte0.setHighlighted(isHighlighted);
		byte1.setHighlighted(isHighlighted);
		byte2.setHighlighted(isHighlighted);
		byte3.setHighlighted(isHighlighted);
	}

}

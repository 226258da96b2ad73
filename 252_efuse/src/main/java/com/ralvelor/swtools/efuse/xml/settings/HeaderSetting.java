package com.ralvelor.swtools.efuse.xml.settings;

import java.nio.ByteBuffer;

import javafx.beans.property.SimpleBooleanProperty;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "header", strict = false)
public class HeaderSetting extends ABaseFuseSetting
{
	@Attribute(name = "bytes_to_write", required = false)
	private String bytesToWrite;

	@Attribute(name = "constraint_ref", required = false)
	private String constraintRef;

	/** The property that indicates if the UI elements on the table must be disabled. */
	private SimpleBooleanProperty disabledProperty = new SimpleBooleanProperty(true);

	public HeaderSetting() {
		this.bytesToWrite = ""; //$NON-NLS-1$
		this.constraintRef = ""; //$NON-NLS-1$
	}

	/**
	 * Tokens are split on single spaces and decoded with Integer.decode, which takes decimal, 0x
	 * or # hex, and leading-0 octal. Only the low 8 bits of each value are kept, so "0x12 0xFF"
	 * gives {0x12, -1}. An empty string or a double space yields an empty token, which makes
	 * decode throw NumberFormatException.
	 */
	public byte[] getBytesToWrite() {
		final String[] bytesToWriteBuff = this.bytesToWrite.split("\\ "); //$NON-NLS-1$

		final ByteBuffer bytesBuffer = ByteBuffer.allocate(bytesToWriteBuff.length);

		for (final String tempStr : bytesToWriteBuff) {
			bytesBuffer.put(Integer.decode(tempStr).byteValue());
		}

		return bytesBuffer.array();
	}

	public String getConstraintReference() {
		return this.constraintRef;
	}

	/**
	 * The property has no XML annotation and is never read from the file. Every header starts
	 * disabled.
	 */
	public boolean isDisabled() {
		return this.disabledProperty.get();
	}

	/**
	 * Disables or Enables all elements on this table.
	 * @param disabled
	 */
	public void setDisable(final boolean disabled) {
		this.disabledProperty.set(disabled);
	}
}

package com.ralvelor.swtools.bootimage.codegen.adapter.gui;

import com.ralvelor.swtools.common.uct.codegen.scripting.AUctScriptProfile;
import com.ralvelor.swtools.common.utils.NonNullByDefault;

/**
 * Implements utility methods specific to Bootscript.
 */
@NonNullByDefault
public abstract class ABootScriptProfile extends AUctScriptProfile {
	
	/** Maximum number of bytes written on one line of a formatted binary segment. */
	private static final int MAX_BYTES_PER_LINE = 16;
	
	/**
	 * Formats the given byte segment to the {@link StringBuffer} with
	 * the given comment.
	 * @param binaryContent the content to which we want to print the binary segment
	 * @param segment -> the byte array representing the binary segment
	 * @param comment -> comment will be appended at the beginning of the formatted data 
	 */
	public void formatBinarySegment(final StringBuffer binaryContent, final byte[] segment, final String comment) {
		// The comment goes on its own line first. Every data line after it starts with a tab.
		binaryContent.append(comment);
		binaryContent.append("\r\n");
		
		binaryContent.append("\t");
		for (int i = 0; i < segment.length; ++i) {
			binaryContent.append(new String(byteToHex(segment[i])));
			binaryContent.append(", ");
			// Breaks after every 16th byte but not after the last one, so 32 bytes give exactly
			// two data lines. Every byte, the last included, is followed by ", ".
			if ((i + 1) % MAX_BYTES_PER_LINE == 0 && (i + 1) != segment.length) {
				binaryContent.append("\r\n");
				binaryContent.append("\t");
			}
		}		
	}

	/** Converts the input byte to its hex representation
	 * @param b -> input byte
	 * @return the string representing the byte in hex
	 */
	public static String byteToHex(final byte b) {
		// Returns hex String representation of byte b
		int i = b & 0xFF;
		// Masking with 0xFF keeps negative bytes positive (-1 gives "0xff"). The digits are not
		// zero-padded, so 5 gives "0x5".
		return "0x" + Integer.toHexString(i);
	}
}

/*
 * Models a custom field whose content is a hex string that is turned into raw bytes for the image.
 * The type attribute marks text fields, and optional constraints_refs point at constraint settings
 * by id. currentStrValue is not mapped from the XML: setCurrentStrValue fills it and
 * getBytesToWrite reads it.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "custom_field", strict = false)
public class CustomFieldSetting extends ABaseCustomComponentSetting implements IProblemSource {

	private static final Logger LOGGER = LogManager.getLogger(CustomFieldSetting.class);
	
	@Attribute(name = "type", required = true)
	private String type;
	
	@Element(name = "constraints_refs", required = false)
	@Nullable
	private ConstraintsRefs constraintsRefs;

	private String currentStrValue;
	
	public CustomFieldSetting() {
		super();
		this.type = "";
		this.currentStrValue = "";
	}
	
	public boolean isTextField() {
		// The match is exact and case-sensitive, so "Text" does not count as a text field.
		return type.equals("text");
	}
	
	@Nullable 
	public ConstraintsRefs getConstraintsRefs() {
		return constraintsRefs;
	}
	
	public String getCurrentStrValue() {
		return currentStrValue;
	}
	
	public void setCurrentStrValue(String currentStrValue) {
		this.currentStrValue = currentStrValue; 
	}

	/**
	 * Allocates getSizeValueInBytes() zero bytes and copies the decoded hex to the start, so
	 * "0A1B" in a four-byte field gives 0A 1B 00 00. On a decode error, such as an odd number of
	 * digits, it logs a warning and returns the zero buffer. The position is left just past the
	 * copied bytes.
	 */
	@Override
	public @Nullable ByteBuffer getBytesToWrite() {
		// the current string value holds the field content as hex digits
		ByteBuffer bufferToWrite = ByteBuffer.allocate(getSizeValueInBytes());
		
		byte bytes[];
		try {
			bytes = Hex.decodeHex(getCurrentStrValue());
			bufferToWrite.put(bytes);
		} catch (DecoderException e) {
			LOGGER.log(Level.WARNING, "Error decoding the string. ", e);
		}
		return bufferToWrite;
	}
	
}

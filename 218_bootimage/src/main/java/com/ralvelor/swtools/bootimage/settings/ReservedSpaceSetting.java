/*
 * Describes one reserved area of the boot image by offset and size text. It pairs the area with an
 * image segment that holds a zeroed byte buffer of that size. Each constructor builds the segment
 * from getId, getOffsetValue and getSizeValue as they stand at that moment, and setImageSegment
 * can swap it later.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.bootimage.utils.BootXmlConstants;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = ReservedSpaceSetting.LABEL, strict = false)
public class ReservedSpaceSetting extends ABaseComponentSetting {

	public static final String LABEL = "reserved_space";
	private static final Logger LOGGER = LogManager.getLogger(ReservedSpaceSetting.class);

	@Attribute(name = "offset")
	private String offset;

	@Attribute(name = "size")
	private String size;
	
	private ImageSegment imageSegment;

	/**
	 * Starts as true in both constructors; the optional attribute can override it.
	 */
	@Attribute(name = "exclude_custom_fields", required = false)
	private boolean excludeCustomFields;

	public ReservedSpaceSetting(String id, String label, @Nullable Description description, String offset,
			String size, String options, @Nullable MessagesSetting associatedMessages) {
		super(id, label, description, "", options, associatedMessages, -1, "");
		this.offset = offset;
		this.size = size;
		this.imageSegment = new ImageSegment(getId(), getOffsetValue(), getSizeValue(), 
				ByteBuffer.allocate(getSizeValue()));
		this.excludeCustomFields = true;
	}

	public ReservedSpaceSetting() {
		this.offset = "";
		this.size = "";
		this.imageSegment = new ImageSegment(getId(), getOffsetValue(), getSizeValue(), 
				ByteBuffer.allocate(getSizeValue()));
		this.excludeCustomFields = true;
	}

	/**
	 * The hex form is tried first. Any other text goes straight to decimal parsing with no
	 * validity check, so the result for bad text is whatever getIntFromStringDecimal does.
	 */
	public int getOffsetValue() {
		int offsetVal = 0;
		if (NumberFormatValidator.isValidXmlHexFormat(offset)) {
			offsetVal = NumberFormatValidator.getDecimalIntegerFromXmlHex(offset);
		} else {
			offsetVal = NumberFormatValidator.getIntFromStringDecimal(offset);
		}

		return offsetVal;
	}

	/**
	 * When the whole size text matches SIZE_BYTE_UNIT_VALUE_REGEXP and the pattern has at least
	 * two groups, returns group 1 parsed as an int. Otherwise returns 0. A group 1 that does not
	 * parse is logged as a warning and also gives 0.
	 */
	public int getSizeValue() {
		int sizeVal = 0;
		Matcher matcher = BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(size);
		if (matcher.matches() && matcher.groupCount() > 1) {
            try {
                return Integer.parseInt(matcher.group(1));
            } catch (NumberFormatException err) {
            	LOGGER.log(Level.WARNING, "Error parsing  ", err);
            	return 0;
            }
        }

		return sizeVal;
	}
	
	public ImageSegment getImageSegment() {
		return imageSegment;
	}
	
	public void setImageSegment(ImageSegment imageSegment) {
		this.imageSegment = imageSegment;
	}
	
	public boolean excludeCustomFields() {
		return excludeCustomFields;
	}
}

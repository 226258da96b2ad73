package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.ivt.IVTXmlConstants;
import com.ralvelor.swtools.ivt.utils.NumberFormatValidator;

import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Class that collect settings for reserved space from xml
 * 
 * 
 */
@Root(name = "reserved_space", strict = false)
public class ReservedSpaceSetting extends ABaseComponentSetting {

	/**
	 * The logger is used only when the size digits match the pattern but do not fit an int.
	 */
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ReservedSpaceSetting.class);

	@Attribute(name = "offset")
	private @NonNull String offset;

	@Attribute(name = "size")
	private @NonNull String size;

	/**
	 * This field is not read from XML. It is built in the constructors and later replaced with a
	 * default-filled buffer by ImageStructConfig.generateImageSegmentsList.
	 */
	private @NonNull ImageSegment imageSegment;

	/**
	 * Constructs new ReservedSpaceSetting object
	 * 
	 * @param id
	 *            {@link #id}
	 * @param label
	 *            {@value #label}
	 * @param description
	 *            {@value #description}
	 * @param offset
	 *            {@link #offset}
	 * @param size
	 *            {@link #size}
	 */

	public ReservedSpaceSetting(@NonNull final String id, @Nullable final String label,
			@Nullable final IVTDescription description, @NonNull final String offset, @NonNull final String size) {
		super(id, label, description);
		this.offset = offset;
		this.size = size;
		// The offset and size must be assigned before this line because both getters read them.
		// ByteBuffer.allocate gives a zero-filled buffer.
		this.imageSegment = new ImageSegment(this.getId(), getOffsetValue(), getSizeValue(),
				ByteBuffer.allocate(getSizeValue()).array());
	}

	/**
	 * Constructs new ReservedSpaceSetting object, used when instantiated by
	 * serialiser
	 */
	public ReservedSpaceSetting() {
		this.offset = "";
		this.size = "";
		// This segment is built before the serialiser injects the attributes, so it reflects the
		// placeholder fields, not the XML, until setImageSegment replaces it.
		this.imageSegment = new ImageSegment(this.getId(), getOffsetValue(), getSizeValue(),
				ByteBuffer.allocate(getSizeValue()).array());
	}

	/**
	 * Gets only the value of the offset tag
	 * 
	 * @return int containing the value parsed from offset
	 */
	public int getOffsetValue() {
		int offsetVal = 0;
		// Any text that is not hex goes to getIntFromDecimal without a decimal check, so that
		// method decides the result for text in neither format.
		if (NumberFormatValidator.isValidXmlHexFormat(this.offset)) {
			offsetVal = NumberFormatValidator.getXmlHexToDecIntValue(this.offset);
		} else {
			offsetVal = NumberFormatValidator.getIntFromDecimal(this.offset);
		}
		return offsetVal;
	}

	/**
	 * Gets only the value of the size tag
	 * 
	 * @return int containing the value parsed from size
	 */
	public int getSizeValue() {
		int sizeVal = 0;
		final int groupNo = 1;
		final Matcher matcher = IVTXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(this.size);
		// Only a full match of the size pattern is accepted, and only capture group 1 is parsed.
		// Anything else gives size 0.
		if (matcher.matches() && matcher.groupCount() > groupNo) {
			String digits = "";
			digits += matcher.group(groupNo);
			try {
				sizeVal = Integer.parseInt(digits);
				return sizeVal;
			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, "Error parsing  ", err);
			}
		}
		return sizeVal;
	}

	/**
	 * @return the imageSegment
	 */
	public @NonNull ImageSegment getImageSegment() {
		return imageSegment;
	}

	/**
	 * @param imageSegment
	 *            the imageSegment to set
	 */
	public void setImageSegment(final @NonNull ImageSegment imageSegment) {
		this.imageSegment = imageSegment;
	}

}

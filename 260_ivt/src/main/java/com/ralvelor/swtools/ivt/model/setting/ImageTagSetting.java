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
 * Class that collect settings for tag from xml
 * 
 * 
 */

@Root(name = "tag", strict = false)
public class ImageTagSetting extends ABaseComponentSetting {
	/**
	 * As in the other settings, each getter reparses its attribute and gives 0 when the text
	 * cannot be parsed.
	 */
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ImageTagSetting.class);
	/** Size **/
	@Attribute(name = "size")
	private @NonNull String size;

	/** initial value **/
	@Attribute(name = "value")
	private @NonNull String value;
	/** Offset value **/
	@Attribute(name = "offset")
	private @NonNull String offset;

	/**
	 * Constructs new ImageTagSetting object
	 * 
	 * @param id
	 *            {@link #id}
	 * @param label
	 *            {@value #label}
	 * @param description
	 *            {@value #description}
	 * @param size
	 *            {@link #size}
	 * @param value
	 *            {@link #value}
	 * @param offset
	 *            {@link #offset}
	 */

	public ImageTagSetting(@NonNull final String id, @Nullable final String label,
			@Nullable final IVTDescription description, @NonNull final String size, @NonNull final String value,
			@NonNull final String offset) {
		super(id, label, description);
		this.size = size;
		this.value = value;
		this.offset = offset;
	}

	/**
	 * Constructs new ImageTagSetting object, used when instantiated by serialiser
	 */
	public ImageTagSetting() {
		this.size = "";
		this.value = "";
		this.offset = "";

	}

	public @NonNull String getValue() {
		return this.value;
	}

	/**
	 * Gets only the value of the size tag
	 * 
	 * @return int containing the value parsed from size
	 */
	public int getSizeValue() {
		int sizeVal = 0;
		int groupNo = 1;
		final Matcher matcher = IVTXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(this.size);
		// Only a full match of the size pattern is accepted, and only capture group 1 is parsed.
		// Any other text gives size 0 and an empty buffer.
		if (matcher.matches() && matcher.groupCount() > groupNo) {
			String digits = "";
			digits += matcher.group(groupNo);
			try {
				sizeVal = Integer.parseInt(digits);
				return sizeVal;
			} catch (NumberFormatException err) {
				// A matched number too large for an int also ends as size 0.
				LOGGER.log(Level.WARNING, "Error parsing  ", err);
			}
		}
		return sizeVal;
	}

	/**
	 * Get decimal value from offset
	 * 
	 * @return int containing the value parsed from offset
	 */
	public int getOffsetValue() {
		int offsetVal = 0;
		// Decimal is tried before hex here, while getTagValue tries hex first.
		if (NumberFormatValidator.isValidDecimal(this.offset)) {
			offsetVal = NumberFormatValidator.getIntFromDecimal(this.offset);
		} else if (NumberFormatValidator.isValidXmlHexFormat(this.offset)) {
			offsetVal = NumberFormatValidator.getXmlHexToDecIntValue(this.offset);
		}
		return offsetVal;
	}

	/**
	 * Get decimal value from tag
	 * 
	 * @return long containing the value parsed from tag
	 */
	public long getTagValue() {
		long tagValue = 0;
		// Tag text that fits neither hex nor decimal gives 0.
		if (NumberFormatValidator.isValidXmlHexFormat(getValue())) {
			tagValue = NumberFormatValidator.getXmlHexToDecLongValue(this.getValue());
		} else if (NumberFormatValidator.isValidDecimal(this.getValue())) {
			tagValue = NumberFormatValidator.getLongFromDecimal(this.getValue());
		}
		return tagValue;
	}

	/**
	 * Get buffer which was valued with init value from XML descriptor.
	 * 
	 * @return array of bytes from settings
	 */
	public byte[] getBufferToWrite() {
		// The tag long is copied big-endian and right-aligned. For example, 0x1122334455667788 at
		// size 4 gives 55 66 77 88, so only the low bytes are kept.
		final ByteBuffer bufferToWrite = ByteBuffer.allocate(getSizeValue());
		final ByteBuffer tagBuffer = ByteBuffer.allocate(8).putLong(getTagValue());

		// The source holds only 8 bytes, so any size above 8 leaves the leading bytes zero.
		if (getSizeValue() > 8) {
			for (int i = 0; i < 8; i++) {
				bufferToWrite.put(getSizeValue() - 1 - i, tagBuffer.get(7 - i));
			}
		} else {
			for (int i = 0; i < getSizeValue(); i++) {
				bufferToWrite.put(getSizeValue() - 1 - i, tagBuffer.get(7 - i));
			}
		}
		return bufferToWrite.array();

	}
}

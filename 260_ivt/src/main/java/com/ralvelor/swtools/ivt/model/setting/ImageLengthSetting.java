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
 * Class that collect settings for image_length from xml
 * 
 * 
 */
@Root(name = "img_length", strict = false)
public class ImageLengthSetting extends ABaseComponentSetting {

	/**
	 * Each getter below reparses its attribute on every call, and any value that cannot be parsed
	 * gives 0 rather than an exception.
	 */
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ImageLengthSetting.class);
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
	 * Constructs new ImageLengthSetting object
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

	public ImageLengthSetting(@NonNull final String id, @Nullable final String label,
			@Nullable final IVTDescription description, @NonNull final String size, @NonNull final String value,
			@NonNull final String offset) {
		super(id, label, description);
		this.size = size;
		this.value = value;
		this.offset = offset;
	}

	/**
	 * Constructs new ImageLengthSetting object, used when instantiated by serialiser
	 */
	public ImageLengthSetting() {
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
		// Any other text leaves the size at 0, which later gives an empty buffer.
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
		// Decimal is tried before hex here, while getImageLengthValue tries hex first.
		if (NumberFormatValidator.isValidDecimal(this.offset)) {
			offsetVal = NumberFormatValidator.getIntFromDecimal(this.offset);
		} else if (NumberFormatValidator.isValidXmlHexFormat(this.offset)) {
			offsetVal = NumberFormatValidator.getXmlHexToDecIntValue(this.offset);
		}
		return offsetVal;
	}

	/**
	 * Get decimal value from value
	 *
	 * @return int containing the value parsed
	 */
	public int getImageLengthValue() {
		int imageLenVal = 0;
		if (NumberFormatValidator.isValidXmlHexFormat(getValue())) {
			imageLenVal = NumberFormatValidator.getXmlHexToDecIntValue(this.getValue());
		} else if (NumberFormatValidator.isValidDecimal(this.getValue())) {
			imageLenVal = NumberFormatValidator.getIntFromDecimal(this.getValue());
		}
		return imageLenVal;
	}

	/**
	 * Get buffer which was valued with init value from XML descriptor.
	 * 
	 * @return array of bytes from settings
	 */
	public byte[] getBufferToWrite() {
		// The value is widened to a long, so a negative int is sign-extended. The bytes are copied
		// big-endian and right-aligned. For example, 0x1234 at size 4 gives 00 00 12 34, and at
		// size 1 gives only 34.
		final ByteBuffer bufferToWrite = ByteBuffer.allocate(getSizeValue());
		final ByteBuffer imgLengthBuffer = ByteBuffer.allocate(8).putLong(getImageLengthValue());

		// The source holds only 8 bytes. A larger size leaves its leading bytes zero: size 10
		// gives two zero bytes before the 8 value bytes.
		if (getSizeValue() > 8) {
			for (int i = 0; i < 8; i++) {
				bufferToWrite.put(getSizeValue() - 1 - i, imgLengthBuffer.get(7 - i));
			}
		} else {
			for (int i = 0; i < getSizeValue(); i++) {
				bufferToWrite.put(getSizeValue() - 1 - i, imgLengthBuffer.get(7 - i));
			}
		}
		return bufferToWrite.array();

	}
}

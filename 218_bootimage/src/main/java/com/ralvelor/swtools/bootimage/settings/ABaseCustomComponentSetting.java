package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.bootimage.utils.BootXmlConstants;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.simpleframework.xml.Attribute;

/**
 * Base settings for the {@link AImageComponent}.
 * 
 */
public abstract class ABaseCustomComponentSetting extends ABaseComponentSetting {
	private static final Logger LOGGER = LogManager.getLogger(ABaseCustomComponentSetting.class);
	/**
	 * Component address in memory given as offset address
	 */
	@Attribute(name = "offset", required = false)
	private String offset;

	/**
	 * Size of the component
	 */
	@Attribute(name = "size", required = false)
	private String size;

	/**
	 * Custom component bytes to be written to the final image - used in case where no {@link AImageComponent} is specified
	 */
	@Attribute(name = "bytes_to_write", required = false)
	@Nullable
	private String bytesToWrite;

	/**
	 * Image component that will be used for generating the content to the final image
	 */
	@Attribute(name = "image_component", required = false)
	@Nullable
	private String imageComponent;

	/**
	 * Constructor which initializes all data
	 * 
	 * @param id
	 * @param label
	 * @param description
	 * @param offset
	 * @param size
	 * @param initValue
	 * @param valueToWrite
	 * @param options
	 * @param messages
	 * @param imageComponent
	 * @param valueExpression
	 */
	public ABaseCustomComponentSetting(final String id, final String label, @Nullable final Description description, final String offset,
			final String size, final String initValue, final long valueToWrite, final String options,
			@Nullable final MessagesSetting messages, @Nullable final String imageComponent, final String valueExpression) {
		super(id, label, description, initValue, options, messages, valueToWrite, valueExpression);
		this.offset = offset;
		this.size = size;
		// Neither constructor sets the bytes to write, so getBytesToWrite returns null unless the
		// field gets a value some other way.
		this.bytesToWrite = null;
		this.imageComponent = imageComponent;
	}

	/**
	 * Default constructor which initializes the data with default values
	 */
	public ABaseCustomComponentSetting() {
		this.bytesToWrite = null;
		this.offset = "";
		this.size = "";
		this.imageComponent = null;
	}

	/**
	 * @return the offset
	 */
	public String getOffset() {
		return offset;
	}

	/**
	 * @return the size
	 */
	public String getSize() {
		return size;
	}

	/**
	 * Get the initial offset value of the component from its hexa/decimal format
	 * 
	 * @return -> the offset value of the component based on the {@code offset} field
	 */
	public int getOffsetValue() {
		// Hex is tried before decimal. Any other text, empty included, gives an offset of 0.
		int offsetVal = 0;
		if (NumberFormatValidator.isValidXmlHexFormat(this.offset)) {
			offsetVal = NumberFormatValidator.getDecimalIntegerFromXmlHex(this.offset);
		}
		else if (NumberFormatValidator.isValidDecimal(this.offset)) {
			offsetVal = NumberFormatValidator.getIntFromStringDecimal(this.offset);
		}

		return offsetVal;
	}

	/**
	 * Get the initial size of the component from its bytes format
	 * 
	 * @return -> the size of the component based of the {@code size} field
	 */
	public int getSizeValueInBytes() {
		int sizeVal = 0;
		// Parsing out the size format descriptor
		final Matcher matcher = BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(this.size);
		// Needs a full match with group 1 holding the number. With no match the size is 0. A
		// number too large for an int is logged and also gives 0.
		if (matcher.matches() && matcher.groupCount() > 1) {
			try {
				sizeVal = Integer.parseInt(matcher.group(1)); // The number is 1st in the list
			}
			catch (final NumberFormatException err) {
				LOGGER.log(Level.SEVERE, "Error parsing  ", err);
			}
		}
		return sizeVal;
	}

	/**
	 * Get the initial size of the component from its bits format
	 * 
	 * @return -> the size of the component based of the {@code size} field
	 */
	public int getSizeValueInBits() {
		int sizeVal = 0;
		// Parsing out the size format descriptor
		final Matcher matcher = BootXmlConstants.SIZE_BIT_UNIT_VALUE_REGEXP.matcher(this.size);
		if (matcher.matches() && matcher.groupCount() > 1) {
			try {
				sizeVal = Integer.parseInt(matcher.group(1)); // The number is 1st in the list
			}
			catch (final NumberFormatException err) {
				LOGGER.log(Level.WARNING, "Error parsing  ", err);
			}
		}
		// Falls back to the byte size times 8, so "4" bytes gives 32 bits. An explicit bit size of
		// 0 cannot be told apart from a missing one.
		if (sizeVal == 0 && getSizeValueInBytes() != 0) {
			sizeVal = getSizeValueInBytes() * 8;
		}
		return sizeVal;
	}

	/**
	 * Get the bytes to be written from the bytes buffer specified in the tool configuration (Custom component)
	 * 
	 * @return -> the bytes to be written
	 */
	@Nullable
	public ByteBuffer getBytesToWrite() {
		ByteBuffer bufferToWrite = null;
		if (bytesToWrite != null) {
			// One byte per comma-separated hex entry. A value wider than a byte keeps only its low
			// 8 bits.
			String tempValuesBuffer[] = this.bytesToWrite.split("\\,");
			bufferToWrite = ByteBuffer.allocate(tempValuesBuffer.length);
			for (int i = 0; i < tempValuesBuffer.length; i++) {
				// Absolute puts leave the buffer position at 0, so the returned buffer reads from
				// its first byte.
				bufferToWrite.put(i, UctUtils.getLongFromHexString(tempValuesBuffer[i]).byteValue());
			}
			return bufferToWrite;
		}

		return bufferToWrite;
	}

	/**
	 * @return the imageComponent
	 */
	@Nullable
	public String getImageComponent() {
		return imageComponent;
	}

}

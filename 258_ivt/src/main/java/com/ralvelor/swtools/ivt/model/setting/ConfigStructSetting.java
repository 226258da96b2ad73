package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.CustomHeader;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.ExpressionComponents;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSpaceSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootXmlConstants;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.ivt.controller.IVTController;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A struct_config block of getSizeValue() bytes placed at getOffsetValue() in the image. Its
 * content is built from child structs and reserved spaces.
 */
@Root(name = "struct_config", strict = false)
public class ConfigStructSetting extends AModuleStructSetting {

	private static final Logger LOGGER = LogManager.getLogger(ConfigStructSetting.class);

	@Attribute(name = "offset", required = true)
	private String offset;

	@Attribute(name = "size", required = true)
	private String size;

	/**
	 * Not annotated, so it is never read from or written to the XML. Only the constructors and
	 * setImageSegment set it.
	 */
	private ImageSegment imageSegment;

	@Attribute(name = "byte_order", required = false)
	private String byteOrder = "";

	/**
	 * Constructor for the class.
	 * @param id The id of the struct.
	 * @param label The label.
	 * @param description The description.
	 * @param offset The offset.
	 * @param size The size.
	 * @param header The header.
	 * @param customHeader The custom header.
	 * @param reserved The reserved.
	 * @param components The components.
	 * @param options The options.
	 * @param byteOrder The byte order.
	 * @param expressionComponents The expression components.
	 * @param messages The messages.
	 */
	public ConfigStructSetting(String id, String label, @Nullable Description description, String offset, String size,
			ImageHeader header, @Nullable CustomHeader customHeader, @Nullable ReservedSetting reserved,
			@Nullable CustomComponents components, String options, String byteOrder,
			@Nullable ExpressionComponents expressionComponents, @Nullable MessagesSetting messages) {

		super(id, label, description, header, customHeader, reserved, components, options,
				expressionComponents, messages);
		this.offset = offset;
		this.size = size;
		this.byteOrder = byteOrder;
		// offset, size and byte order must be assigned before this call, because the segment takes
		// their parsed values, getBufferToWrite allocates its buffer from the size and converts it
		// to the byte order.
		imageSegment = new ImageSegment(getId(), getOffsetValue(), getSizeValue(),
				ByteBuffer.wrap(this.getBufferToWrite()));
	}

	/**
	 * Constructor for the class.
	 */
	public ConfigStructSetting() {

		this.offset = "";
		this.size = "";
		// The segment captures offset, size and content as they are at construction time. It is
		// not rebuilt when attributes are read later; setImageSegment replaces it.
		this.imageSegment = new ImageSegment(getId(), this.getOffsetValue(), this.getSizeValue(),
				ByteBuffer.wrap(this.getBufferToWrite()));
		this.byteOrder = "be";
	}

	/**
	 * Method that returns the start offset.
	 * @return The start offset.
	 */
	public int getOffsetValue() {

		// Accepts either the XML hex form or a plain decimal string. Hex is tried first.
		int offsetVal = 0;
		if (NumberFormatValidator.isValidXmlHexFormat(this.offset)) {
			offsetVal = NumberFormatValidator.getDecimalIntegerFromXmlHex(this.offset);
		} else {
			offsetVal = NumberFormatValidator.getIntFromStringDecimal(this.offset);
		}
		return offsetVal;
	}

	/**
	 * Method that returns the size.
	 * @return The size.
	 */
	public int getSizeValue() {

		// Returns 0 when the text does not match SIZE_BYTE_UNIT_VALUE_REGEXP, when the pattern has
		// fewer than two groups, or when group 1 does not fit in an int. Only the last case logs a
		// warning.
		int sizeVal = 0;
		Matcher matcher = BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(this.size);
		assert matcher != null;
		if (matcher.matches() && matcher.groupCount() > 1) {
			try {
				sizeVal = Integer.parseInt(matcher.group(1));
			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, "Error parsing  ", err);
			}
		}

		return sizeVal;
	}

	/**
	 * Method that sets the byte order.
	 * @param byteOrder The byte order.
	 */
	public void setByteOrder(String byteOrder) {

		this.byteOrder = byteOrder;
	}

	/**
	 * Method that returns the byte order.
	 * @return The byte order.
	 */
	public String getByteOrder() {

		return this.byteOrder;
	}

	/**
	 * Method that returns the buffer to write.
	 * @return The buffer to write.
	 */
	public byte[] getBufferToWrite() {

		// Bytes that no child writes keep the zero from allocate. An absolute put past
		// getSizeValue() throws IndexOutOfBoundsException.
		ByteBuffer bufferToWrite = ByteBuffer.allocate(this.getSizeValue());
		byte defaultMemValue = IVTController.getInstance().getDefaultMemoryValue();

		CustomComponents structComponents = this.getComponents();
		if (structComponents != null) {
			List<StructSetting> structSettingList = structComponents.getStructSettingsList();

			for (StructSetting structSetting : structSettingList) {
				for (StructSetting childStructSetting : structSetting.getStructSettingList()) {
					// Each child struct is written at its own offset, counted from the start of
					// this struct.
					byte[] childSettingBuffer = childStructSetting.getBufferToWrite(IVTController.getInstance().getDefaultMemoryValue());

					for (int i = 0; i < childSettingBuffer.length; i++) {
						// A child whose components are all disabled is written as the default
						// memory value across its full length, not as its own data.
						if (childStructSetting.areAllComponentsDisabled()) {
							bufferToWrite.put(childStructSetting.getOffsetValue() + i, defaultMemValue);
						} else {
							bufferToWrite.put(childStructSetting.getOffsetValue() + i, childSettingBuffer[i]);
						}
					}
				}
			}

			// Reserved spaces are written after the children, so they overwrite any child bytes
			// they overlap. They are only written when components is non-null.
			ReservedSetting currentReserved = this.getReserved();
			if (currentReserved != null) {
				List<ReservedSpaceSetting> reservedSpaceList = currentReserved.getReservedSpace();

				for (ReservedSpaceSetting reservedSpace : reservedSpaceList) {
					// Configurable size buffer
					byte[] reservedBuffer = new byte[reservedSpace.getSizeValue()];
					Arrays.fill(reservedBuffer, defaultMemValue);
					for (int i = 0; i < reservedBuffer.length; i++) {
						bufferToWrite.put(reservedSpace.getOffsetValue() + i, reservedBuffer[i]);
					}
				}
			}
		}
		// The byte order is applied last, over the whole buffer of getSizeValue() bytes.
		return NumberFormatter.convertEndianness(
				Objects.requireNonNull(bufferToWrite.array()), this.getSizeValue(), this.byteOrder);
	}

	/**
	 * Method that gets the image segment.
	 * @return The image segment.
	 */
	public ImageSegment getImageSegment() {

		return this.imageSegment;
	}

	/**
	 * Method that sets the image segment.
	 * @param imageSegment The image segment.
	 */
	public void setImageSegment(ImageSegment imageSegment) {

		this.imageSegment = imageSegment;
	}

}

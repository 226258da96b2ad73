/*
 * A header setting, mapped from an XML "header" element, that describes a region of an image by
 * offset and size strings and builds the bytes written there. Its bytes come either from a single
 * literal value or from placing the tag, image-length and version sub-settings at their own
 * offsets inside the header, after which the whole buffer goes through an endianness conversion
 * chosen by byte_order. Each constructor builds an ImageSegment from these values once, and
 * nothing in this class rebuilds it when the fields change later; only setImageSegment replaces
 * it.
 */
package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.ivt.IVTXmlConstants;
import com.ralvelor.swtools.ivt.utils.NumberFormatValidator;

import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, elements and attributes that this class does not map are ignored
 * instead of failing the read.
 */
@Root(name = "header", strict = false)
public class ImageHeader extends ABaseComponentSetting {
	
	@NonNull
	private final static Logger		LOGGER	= LogManager.getLogger(ImageHeader.class);
	
	@Attribute(name = "offset", required = true)
	@NonNull
	private String						offset;
	
	@Attribute(name = "size", required = true)
	@NonNull
	private String						size;
	
	@Element(name = "tag", required = false)
	@NonNull
	private ImageTagSetting				tag;
	
	@Element(name = "img_length", required = false)
	@NonNull
	private ImageLengthSetting			imageLength;
	
	@Element(name = "version", required = false)
	@NonNull
	private VersionSetting				version;
	
	@Attribute(name = "value", required = false)
	@NonNull
	private String						value;
	
	/**
	 * Defaults to "be" when the attribute is absent and in every constructor that takes no byte
	 * order.
	 */
	@Attribute(name = "byte_order", required = false)
	@NonNull
	private String 						byteOrder = "be";
	
	@NonNull
	private ImageSegment				imageSegment;


	public ImageHeader(@NonNull String id, @Nullable String label, @Nullable IVTDescription description, @NonNull String offset, @NonNull String size,
			@NonNull ImageTagSetting tag, @NonNull ImageLengthSetting imageLength, @NonNull VersionSetting version, @NonNull String value) {
		super(id, label, description);
		this.offset = offset;
		this.size = size;
		this.tag = tag;
		this.imageLength = imageLength;
		this.version = version;
		this.value = value;
		// The byte order is still the "be" default here, so the segment's buffer is built in that
		// order.
		imageSegment = new ImageSegment(getId(), getOffsetValue(), getSizeValueInBytes(), getBufferToWrite());
	}
	
	public ImageHeader() {
		this.size = "";
		this.offset = "";
		this.tag = new ImageTagSetting();
		this.imageLength = new ImageLengthSetting();
		this.version = new VersionSetting();
		this.value = "";
		// The placeholder segment has offset 0, size 0 and an eight-byte zero buffer, and is not
		// derived from the empty fields set above.
		imageSegment = new ImageSegment(getId(), 0, 0, ByteBuffer.allocate(Long.BYTES).array());
	}
	
	public ImageHeader(@NonNull String id, @Nullable String label, @Nullable IVTDescription description, @NonNull String offset, @NonNull String size,
			@NonNull ImageTagSetting tag, @NonNull ImageLengthSetting imageLength, @NonNull VersionSetting version, @NonNull String value, @NonNull String byteOrder) {
		super(id, label, description);
		this.offset = offset;
		this.size = size;
		this.tag = tag;
		this.imageLength = imageLength;
		this.version = version;
		this.value = value;
		this.byteOrder = byteOrder;
		// The segment is built after all fields are set, so its buffer uses the given byte order.
		imageSegment = new ImageSegment(getId(), getOffsetValue(), getSizeValueInBytes(), getBufferToWrite());
	}

	/**
	 * @return the offset
	 */
	@NonNull
	public String getOffset() {
		return offset;
	}

	/**
	 * @return the size
	 */
	@NonNull
	public String getSize() {
		return size;
	}

	/**
	 * @return the tag
	 */
	@NonNull
	public ImageTagSetting getTag() {
		return tag;
	}

	/**
	 * @return the imageLength
	 */
	@NonNull
	public ImageLengthSetting getImageLength() {
		return imageLength;
	}

	/**
	 * @return the version
	 */
	@NonNull
	public VersionSetting getVersion() {
		return version;
	}

	/**
	 * @return the value
	 */
	@NonNull
	public String getValue() {
		return value;
	}

	/**
	 * XML hex format is tried before decimal; any other text yields 0 rather than an error.
	 */
	public int getOffsetValue() {
		int offsetVal = 0;
		if (NumberFormatValidator.isValidXmlHexFormat(offset)) {
			offsetVal = NumberFormatValidator.getXmlHexToDecIntValue(offset);
		} else if (NumberFormatValidator.isValidDecimal(offset)) {
			offsetVal = NumberFormatValidator.getIntFromDecimal(offset);
		}
		return offsetVal;
	}

	public int getSizeValueInBytes() {
		int sizeVal = 0;
		Matcher matcher = IVTXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(size);
		// Group 1 of the size pattern is taken as the byte count. A size that does not match, or
		// whose number overflows an int, yields 0, and only the overflow is logged.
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
	 * These three accessors delegate to the sub-settings, which do their own parsing.
	 */
	public long getTagValue() {
		return getTag().getTagValue();
	}
	
	public long getVersionValue() {
		return getVersion().getVersionValue();
	}
	
	public int getImageLengthValue() {
		return getImageLength().getImageLengthValue();
	}

	public long getHeaderValue() {
		long headerValue = 0;
		if (NumberFormatValidator.isValidXmlHexFormat(value)) {
			headerValue = NumberFormatValidator.getXmlHexToDecIntValue(value);
		} else if (NumberFormatValidator.isValidDecimal(value)) {
			headerValue = NumberFormatValidator.getIntFromDecimal(value);
		}
		return headerValue;
	}
	
	@NonNull
	public ImageSegment getImageSegment(){
		return imageSegment;
	}
	
	/**
	 * Replaces the segment built by the constructor without checking it against the current
	 * offset, size or value.
	 */
	public void setImageSegment(@NonNull ImageSegment imageSegment){
		this.imageSegment = imageSegment;
	}
	
	/**
	 * Allocates a zero-filled buffer of the header size. With no literal value, each sub-setting's
	 * first getSizeValue bytes are copied at that sub-setting's offset from the start of the
	 * header. For example, with a 16-byte header and tag, length and version of 4 bytes each at
	 * offsets 0, 4 and 8, bytes 0 to 11 are filled and 12 to 15 stay zero. A sub-setting whose
	 * offset plus size exceeds the header size makes the indexed put throw
	 * IndexOutOfBoundsException.
	 */
	public byte[] getBufferToWrite() {
		ByteBuffer bufferToWrite = ByteBuffer.allocate(getSizeValueInBytes());
		if (value.equals("")) {
		byte[] tagBuffer = tag.getBufferToWrite();
			for (int i = 0; i < tag.getSizeValue(); i++) {
				bufferToWrite.put(tag.getOffsetValue()+i, tagBuffer[i]);
			}
			byte[] imageLenBuffer = imageLength.getBufferToWrite();
			for (int i = 0; i < imageLength.getSizeValue(); i++) {
				bufferToWrite.put(imageLength.getOffsetValue()+i, imageLenBuffer[i]);
			}
			byte[] versionBuffer = version.getBufferToWrite();
			for (int i = 0; i < version.getSizeValue(); i++) {
				bufferToWrite.put(version.getOffsetValue()+i, versionBuffer[i]);
			}
		} else {
			// Writes all eight bytes of the long big-endian at index 0, so a header smaller than
			// eight bytes throws IndexOutOfBoundsException; in a 16-byte header, bytes 8 to 15
			// stay zero.
			bufferToWrite.putLong(0, getHeaderValue());
		}
		
		// The conversion covers the full header length, using the byte_order string.
		return NumberFormatter.convertEndianness(Objects.requireNonNull(bufferToWrite.array()), getSizeValueInBytes(), byteOrder);
	}
	
	@NonNull
	public String getByteOrder() {
		return byteOrder;
	}

}

/*
 * Models a header element read by Simple XML. Its bytes are either an explicit numeric value or a
 * layout of tag, image length and version fields at offsets inside the header. Offsets, sizes and
 * values are kept as strings and parsed again on each call, and a string that cannot be parsed
 * yields 0. getBufferToWrite fills a buffer of the header's byte size, then converts the
 * endianness of the whole buffer using byteOrder. Only the full first constructor builds the
 * ImageSegment from real data; the other constructors leave a placeholder until setImageSegment
 * replaces it.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.bootimage.utils.BootXmlConstants;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class that models information on header for each image.
 *
 */
@SuppressWarnings("EI_EXPOSE_REP")
@Root(name = "header", strict = false)
public class ImageHeader extends ABaseComponentSetting {
    private static final Logger LOGGER = LogManager.getLogger(ImageHeader.class);
    /**
     * Header start as hex or decimal text, read through getOffsetValue, which falls back to 0 when
     * neither format matches.
     */
    @Attribute(name = "offset", required = true)
    private String offset;

    /**
     * Header length text matched against the size pattern; getSizeValueInBytes turns it into the
     * byte count used to allocate the output buffer.
     */
    @Attribute(name = "size", required = true)
    private String size;

    @Element(name = "tag", required = false)
    private ImageTagSetting tag;

    @Element(name = "img_length", required = false)
    @Nullable
    private ImageLengthSetting imageLength;

    @Element(name = "version", required = false)
    private VersionSetting version;

    /**
     * Stays "be" when the attribute is absent, and is passed as-is to the endianness conversion at
     * the end of getBufferToWrite.
     */
    @Attribute(name = "byte_order", required = false)
    private String byteOrder = "be";

    /**
     * Fallback length, used by getImageLengthValue only when no img_length element is present.
     */
    @Attribute(name = "image_length", required = false)
    @Nullable
    private String imageLengthValue;

    /**
     * Has no XML annotation, so it is set only by the constructors or setImageSegment.
     */
    private ImageSegment imageSegment;

    public ImageHeader(String id, String label, @Nullable Description description, String offset, String size, ImageTagSetting tag, @Nullable ImageLengthSetting imageLength,
                       VersionSetting version, String value, String options, @Nullable MessagesSetting messages) {
        super(id, label, description, value, options, messages, -1, "");
        this.offset = offset;
        this.size = size;
        this.tag = tag;
        this.imageLength = imageLength;
        this.version = version;
        // Computed once here, after tag, imageLength and version are assigned, because
        // getBufferToWrite reads them. At this point byteOrder still holds its "be" initializer,
        // and later changes to any field do not update the segment.
        this.imageSegment = new ImageSegment(getId(), getOffsetValue(), getSizeValueInBytes(), ByteBuffer.wrap(getBufferToWrite()));
    }

    public ImageHeader() {
        this.size = "";
        this.offset = "";
        this.tag = new ImageTagSetting();
        this.imageLength = null;
        this.version = new VersionSetting();
        // Placeholder segment with address 0, size 0 and an 8-byte zeroed buffer; values filled in
        // later from XML are not reflected in it until setImageSegment is called.
        this.imageSegment = new ImageSegment(getId(), 0, 0, ByteBuffer.allocate(8));
    }

    /**
     * Constructor with explicit byte order.
     */
    public ImageHeader(String id, String label, @Nullable Description description, String offset, String size, ImageTagSetting tag, ImageLengthSetting imageLength,
                       VersionSetting version, String value, String byteOrder, String options, @Nullable MessagesSetting messages) {
        super(id, label, description, value, options, messages, -1, "");
        this.offset = offset;
        this.size = size;
        this.tag = tag;
        this.imageLength = imageLength;
        this.version = version;
        // Placeholder as in the no-argument constructor, created before byteOrder is assigned
        // below.
        this.imageSegment = new ImageSegment(getId(), 0, 0, ByteBuffer.allocate(8));
        this.byteOrder = byteOrder;
    }

    public String getOffset() {
        return offset;
    }

    public String getSize() {
        return size;
    }

    public ImageTagSetting getTag() {
        return tag;
    }

    /**
     * Get image length as ImageLengthSetting.
     */
    @SuppressWarnings("PMD.NullAssignment")
    public @Nullable ImageLengthSetting getImageLength() {
        return imageLength;
    }

    public VersionSetting getVersion() {
        return version;
    }

    /**
     * Get offset value of data
     *
     * @return offset of data value to be written to file
     */
    public int getOffsetValue() {
        // Hex is tried before decimal, so text valid in both is read as hex; text in neither form
        // gives offset 0.
        int offsetVal = 0;
        if (NumberFormatValidator.isValidXmlHexFormat(offset)) {
            offsetVal = NumberFormatValidator.getDecimalIntegerFromXmlHex(offset);
        } else if (NumberFormatValidator.isValidDecimal(offset)) {
            offsetVal = NumberFormatValidator.getIntFromStringDecimal(offset);
        }
        return offsetVal;
    }

    /**
     * Get size value
     *
     * @return size value in int
     */
    public int getSizeValueInBytes() {
        int sizeVal = 0;
        // groupCount counts the pattern's groups, so that check depends only on the pattern and
        // only group 1 is parsed. An int overflow is logged and the size stays 0, which makes
        // getBufferToWrite allocate an empty buffer.
        Matcher matcher = BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(size);
        if (matcher.matches()) {
            if (matcher.groupCount() > 1) {
                try {
                    sizeVal = Integer.parseInt(matcher.group(1));
                } catch (NumberFormatException err) {
                    LOGGER.log(Level.WARNING, "Error parsing  ", err);
                }
            }
        }
        return sizeVal;
    }

    /**
     * Get value of Tag
     */
    public long getTagValue() {
        return getTag().getTagValue();
    }

    /**
     * Get list of Tag possible values
     */
    public List<Long> getPossibleTagValues() {
        return getTag().getPossibleTagValues();
    }

    /**
     * Get value of Version
     */
    public long getVersionValue() {
        return getVersion().getVersionValue();
    }

    /**
     * Get value of image length, depending on availability of img_length tag or image_length attribute.
     */
    public int getImageLengthValue() {
        // The img_length element wins over the image_length attribute; with neither, or with an
        // attribute in neither hex nor decimal form, the length is 0.
        if (imageLength != null) {
            return imageLength.getImageLengthValue();
        } else if (imageLengthValue != null) {
            if (NumberFormatValidator.isValidXmlHexFormat(imageLengthValue)) {
                return NumberFormatValidator.getDecimalIntegerFromXmlHex(UtilsText.safeString(imageLengthValue));
            } else if (NumberFormatValidator.isValidDecimal(imageLengthValue)) {
                return NumberFormatValidator.getIntFromStringDecimal(UtilsText.safeString(imageLengthValue));
            }
        }
        return 0;
    }

    /**
     * Get long value of image header
     *
     * @return header value as long
     */
    public long getHeaderValue() {
        // Parses the init value as hex first, then decimal; a non-empty value in neither form
        // yields 0, which getBufferToWrite then writes as the header.
        long headerValue = 0;
        if (NumberFormatValidator.isValidXmlHexFormat(getInitValue())) {
            headerValue = NumberFormatValidator.getDecimalLongFromXmlHex(getInitValue());
        } else if (NumberFormatValidator.isValidDecimal(getInitValue())) {
            headerValue = NumberFormatValidator.getLongFromStringDecimal(getInitValue());
        }
        return headerValue;
    }

    /**
     * Get image segment
     *
     * @return ImageSegment that represents the header
     */
    public ImageSegment getImageSegment() {
        return imageSegment;
    }

    /**
     * Set image segment that represents the header
     */
    public void setImageSegment(ImageSegment imageSegment) {
        this.imageSegment = imageSegment;
    }

    /**
     * Get data to write in output file (in one line according to byte_order)
     *
     * @return byte array that contains image header data to write to output file
     */
    public byte[] getBufferToWrite() {
        // Every write below is bounded by this size: a sub-field whose offset plus size passes it
        // makes ByteBuffer throw IndexOutOfBoundsException.
        int sizeInBytes = getSizeValueInBytes();
        ByteBuffer bufferToWrite = ByteBuffer.allocate(sizeInBytes);

        // An empty init value means the header is composed from its sub-fields; otherwise the
        // parsed header value is written from position 0 as sizeInBytes bytes.
        if (getInitValue().equals("")) {
            // Compose header from tag, image length and version
            byte[] tagBuffer = tag.getBufferToWrite();
            for (int i = 0; i < tag.getSizeValue(); i++) {
                // Absolute put leaves the buffer position at 0 and places each field relative to
                // the header start, not the file. For an 8-byte header with a 4-byte tag at offset
                // 0 and a 4-byte version at offset 4, the tag fills bytes 0-3 and the version
                // fills bytes 4-7.
                bufferToWrite.put(tag.getOffsetValue() + i, tagBuffer[i]);  // copy bytes
            }

            // Without an img_length element no length bytes are written and those positions stay
            // zero; the image_length attribute is not used here.
            if (imageLength != null) {
                byte[] imageLenBuffer = imageLength.getBufferToWrite();
                assert imageLength != null;
                int imageLengthSize = imageLength.getSizeValue();
                for (int i = 0; i < imageLengthSize; i++) {
                    assert imageLength != null;
                    int imageLengthOffset = imageLength.getOffsetValue();
                    bufferToWrite.put(imageLengthOffset + i, imageLenBuffer[i]);        // copy bytes
                }
            }

            byte[] versionBuffer = version.getBufferToWrite();
            for (int i = 0; i < version.getSizeValue(); i++) {
                bufferToWrite.put(version.getOffsetValue() + i, versionBuffer[i]);      // copy bytes
            }
        } else {
            // Write the explicitly set header value
            bufferToWrite.put(NumberFormatter.getValueBytes(BigInteger.valueOf(this.getHeaderValue()), sizeInBytes));
        }

        // Endianness is converted over the whole header in one pass, after all fields are placed,
        // using the header's own byteOrder.
        return NumberFormatter.convertEndianness(Objects.requireNonNull(bufferToWrite.array()), sizeInBytes, this.byteOrder);
    }

    /**
     * Get the byte order selected for the header.
     *
     * @return byte order as String
     */
    public String getByteOrder() {
        return byteOrder;
    }
}

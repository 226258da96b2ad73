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

/**
 * Class that models the information on image length for each image.
 */
@SuppressWarnings("EI_EXPOSE_REP")
@Root(name = "img_length", strict = false)
public class ImageLengthSetting extends ABaseComponentSetting {
    private static final Logger LOGGER = LogManager.getLogger(ImageLengthSetting.class);
    @Attribute(name = "size")
    private String size;
    @Attribute(name = "offset")
    private String offset;
    @Attribute(name = "max_length", required = false)
    private String maxLength;
    @Attribute(name = "reserved_space", required = false)
    private String reservedSpace;
    /**
     * Both flags are false unless the XML attributes set them, because neither constructor sets
     * them true.
     */
    @Attribute(name = "include_reserved_space", required = false)
    private boolean includeReservedSpace;
    @Attribute(name = "include_custom_field_space", required = false)
    private boolean includeCustomFieldSpace;

    public ImageLengthSetting(String id, String label, @Nullable Description description, String size, String value,
                              String offset, String maxLength, String reservedSpace, String options, @Nullable MessagesSetting messages) {
        super(id, label, description, value, options, messages, -1, "");
        this.size = size;
        this.offset = offset;
        this.maxLength = maxLength;
        this.reservedSpace = reservedSpace;
        this.includeReservedSpace = false;
        this.includeCustomFieldSpace = false;
    }

    public ImageLengthSetting() {
        this.size = "";
        this.offset = "";
        this.maxLength = "";
        this.reservedSpace = "";
        this.includeReservedSpace = false;
        this.includeCustomFieldSpace = false;
    }

    /**
     * Get size value.
     *
     * @return size value in int
     */
    public int getSizeValue() {
        // This parses the same size syntax as ImageHeader.getSizeValueInBytes. No match, or a
        // number beyond int range (logged), gives 0.
        int sizeVal = 0;
        Matcher matcher = BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(size);
        if (matcher.matches()) {
            if (matcher.groupCount() > 1) {
                try {
                    return Integer.parseInt(matcher.group(1));
                } catch (NumberFormatException err) {
                    LOGGER.log(Level.WARNING, "Error parsing  ", err);
                }
            }
        }
        return sizeVal;
    }

    /**
     * Get offset value of data.
     *
     * @return offset of data value to be written to file
     */
    public int getOffsetValue() {
        int offsetVal = 0;
        // Decimal is tried before hex here, the reverse of ImageHeader.getOffsetValue, so
        // whichever check passes first decides the value. Unparseable text gives offset 0.
        if (NumberFormatValidator.isValidDecimal(offset)) {
            offsetVal = NumberFormatValidator.getIntFromStringDecimal(offset);
        } else if (NumberFormatValidator.isValidXmlHexFormat(offset)) {
            offsetVal = NumberFormatValidator.getDecimalIntegerFromXmlHex(offset);
        }
        return offsetVal;
    }

    /**
     * Get image length value.
     *
     * @return image length value
     */
    public int getImageLengthValue() {
        int imageLenVal = 0;
        // Case where an explicit image length value is given
        if (!getInitValue().isEmpty()) {
            if (NumberFormatValidator.isValidXmlHexFormat(getInitValue())) {
                imageLenVal = NumberFormatValidator.getDecimalIntegerFromXmlHex(getInitValue());
            } else if (NumberFormatValidator.isValidDecimal(getInitValue())) {
                imageLenVal = NumberFormatValidator.getIntFromStringDecimal(getInitValue());
            }
        } else {
            // A calculated value beyond int range does not survive the cast to int unchanged.
            imageLenVal = (int) getValueToWrite(); // case where the image length is the calculated size
        }
        return imageLenVal;
    }

    /**
     * Get maximum length value.
     * @return max length value string
     */
    public String getMaxLength() {
        return maxLength;
    }

    /**
     * Get maximum length value as int.
     *
     * @return max length value in int
     */
    public int getMaxLengthValue() {
        // Hex is tried first. A missing or unparseable max_length gives 0.
        int maxLengthVal = 0;
        if (NumberFormatValidator.isValidXmlHexFormat(maxLength)) {
            maxLengthVal = NumberFormatValidator.getDecimalIntegerFromXmlHex(maxLength);
        } else if (NumberFormatValidator.isValidDecimal(maxLength)) {
            maxLengthVal = NumberFormatValidator.getIntFromStringDecimal(maxLength);
        }
        return maxLengthVal;
    }

    /**
     * Get reserved space value.
     *
     * @return reservedSpace value string
     */
    public String getReservedSpace() {
        return reservedSpace;
    }

    /**
     * Get reserved space value in int.
     *
     * @return reservedSpace value in int
     */
    public int getReservedSpaceValue() {
        int reservedSpaceVal = 0;
        // reserved_space uses the same size syntax as size. A value that does not match, or a
        // number beyond int range (logged), gives 0.
        Matcher matcher = BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(reservedSpace);
        if (matcher.matches()) {
            if (matcher.groupCount() > 1) {
                try {
                    return Integer.parseInt(matcher.group(1));
                } catch (NumberFormatException err) {
                    LOGGER.log(Level.WARNING, "Error parsing  ", err);
                }
            }
        }
        return reservedSpaceVal;
    }

    /**
     * Get flag includeCustomFieldSpace.
     * @return flag of includeCustomFieldSpace attribute
     */
    public boolean includeCustomFieldSpace() {
        return includeCustomFieldSpace;
    }

    /**
     * Get flag includeReservedSpace.
     * @return flag of includeReservedSpace attribute
     */
    public boolean includeReservedSpace() {
        return includeReservedSpace;
    }

    /**
     * Get image length buffer ready to write to file
     *
     * @return byte array that contains data to write to output file
     */
    public byte[] getBufferToWrite() {
        // The length is written big-endian and right-aligned in a field of getSizeValue() bytes,
        // with byte 7 of the 8-byte long going to the last position. For example, size 2 and
        // length 0x1234 give 0x12 0x34. Fields wider than 8 bytes get leading zeros. Narrower
        // fields lose the upper bytes, so 0x10000 in 2 bytes becomes 0x00 0x00. Negative values
        // are two's complement, so -1 in 2 bytes is 0xFF 0xFF.
        ByteBuffer bufferToWrite = ByteBuffer.allocate(getSizeValue());
        ByteBuffer imgLengthBuffer = ByteBuffer.allocate(8).putLong(getImageLengthValue());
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

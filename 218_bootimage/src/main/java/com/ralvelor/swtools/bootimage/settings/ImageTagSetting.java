/*
 * Models a tag element read by Simple XML. Size and offset text give the tag's byte length and its
 * position inside the header, the init value gives the tag number, and possible_values lists
 * allowed numbers separated by '|'. getBufferToWrite turns the tag number into big-endian bytes
 * sized to the tag, which ImageHeader copies at getOffsetValue. Every numeric getter parses its
 * string again on each call and returns 0 when it cannot.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.bootimage.utils.BootXmlConstants;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Class that models information on image tag for each image.
 */
@SuppressWarnings("EI_EXPOSE_REP")
@Root(name = "tag", strict = false)
public class ImageTagSetting extends ABaseComponentSetting {
    private static final Logger LOGGER = LogManager.getLogger(ImageTagSetting.class);

    @Attribute(name = "size")
    private String size;
    @Attribute(name = "offset")
    private String offset;

    @Attribute(name = "possible_values", required = false)
    private String possibleValues;

    public ImageTagSetting(String id, String label, @Nullable Description description, String size, String value, String possibleValues,
                           String offset, String options, @Nullable MessagesSetting messages) {
        super(id, label, description, value, options, messages, -1, "");
        this.possibleValues = possibleValues;
        this.size = size;
        this.offset = offset;
    }

    public ImageTagSetting() {
        this.possibleValues = "";
        this.size = "";
        this.offset = "";
    }

    /**
     * Get size value.
     *
     * @return size value in int
     */
    public int getSizeValue() {
        int sizeVal = 0;
        // groupCount reflects the pattern, so only group 1 is read; an int overflow is logged and
        // 0 is returned.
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
        // Decimal is tried before hex here, the reverse of getTagValue; text in neither form gives
        // 0.
        if (NumberFormatValidator.isValidDecimal(offset)) {
            offsetVal = NumberFormatValidator.getIntFromStringDecimal(offset);
        } else if (NumberFormatValidator.isValidXmlHexFormat(offset)) {
            offsetVal = NumberFormatValidator.getDecimalIntegerFromXmlHex(offset);
        }
        return offsetVal;
    }

    /**
     * Get value of tag setting.
     *
     * @return tag value
     */
    public long getTagValue() {
        long tagValue = 0;
        // An empty or unparseable init value gives tag 0.
        if (NumberFormatValidator.isValidXmlHexFormat(getInitValue())) {
            tagValue = NumberFormatValidator.getDecimalLongFromXmlHex(getInitValue());
        } else if (NumberFormatValidator.isValidDecimal(getInitValue())) {
            tagValue = NumberFormatValidator.getLongFromStringDecimal(getInitValue());
        }
        return tagValue;
    }

    /**
     * Get list of possible tag values.
     *
     * @return List of tag values
     */
    public List<Long> getPossibleTagValues() {
        List<String> values = parsePossibleValues();

        // An empty possible_values string splits into one empty piece, which is dropped, so the
        // result is an empty list.
        if (values.isEmpty()) {
            return new ArrayList<>();
        }

        List<Long> tagValues = new ArrayList<>();
        for (String value : values) {
            Long tagValue = null;
            if (NumberFormatValidator.isValidXmlHexFormat(value)) {
                tagValue = NumberFormatValidator.getDecimalLongFromXmlHex(value);
            } else if (NumberFormatValidator.isValidDecimal(value)) {
                tagValue = NumberFormatValidator.getLongFromStringDecimal(value);
            } else {
                // Parsing stops at the first piece in neither form: values before it are returned
                // and later ones are dropped.
                LOGGER.log(Level.SEVERE, "Parsing of the tag value failed");
                return tagValues;
            }
            tagValues.add(tagValue);
        }
        return tagValues;
    }


    private List<String> parsePossibleValues() {
        List<String> values = new ArrayList<>();
        // split takes a regex, so the pipe is escaped; empty pieces from doubled or trailing pipes
        // are skipped, so "1||2|" gives "1" and "2".
        String[] tempValuesBuffer = this.possibleValues.split("\\|");
        for (String tempStr : tempValuesBuffer) {
            if (!tempStr.equals("")) {
                values.add(tempStr);
            }
        }

        return values;
    }

    /**
     * Get image tag buffer ready to write to file
     *
     * @return byte array that contains data to write to output file
     */
    public byte[] getBufferToWrite() {
        ByteBuffer bufferToWrite = ByteBuffer.allocate(getSizeValue());
        // putLong writes the tag big-endian into 8 bytes, so index 7 holds the lowest byte.
        ByteBuffer tagBuffer = ByteBuffer.allocate(8).putLong(getTagValue());
        // Bytes are copied from the low end backwards into the tag's last positions. Tag 0x1234
        // with size 2 gives 12 34, and size 1 keeps only 34. Size 10 leaves bytes 0-1 zero and
        // puts the 8 value bytes in 2-9.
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

/*
 * Maps a version XML element onto a setting with its own required size and offset attributes and
 * turns its init value into bytes. getSizeValue and getOffsetValue parse those attributes,
 * getVersionValue parses the init value as XML hex or decimal, and getBufferToWrite combines the
 * size and the version into a big-endian byte array of exactly the parsed size.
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

/***************************************************************************************************
 *
 * Represents a xml version component.
 *
 **************************************************************************************************/
@Root(name = "version", strict = false)
public class VersionSetting extends ABaseComponentSetting {
    private final static Logger LOGGER = LogManager.getLogger(VersionSetting.class);

    @Attribute(name = "size")
    private String size;

    @Attribute(name = "offset")
    private String offset;

    public VersionSetting(String id, String label, @Nullable Description description, String size, String value,
            String offset, String options, @Nullable MessagesSetting messages) {
        super(id, label, description, value, options, messages, -1, "");

        this.size = size;
        this.offset = offset;
    }

    /**
     * Public default constructor required by SimpleXML xml deserialization.
     */
    public VersionSetting() {
        this.size = "";
        this.offset = "";
    }

    /**
     * Returns 0 unless the size matches the byte-unit pattern, the pattern has at least two groups
     * and group 1 parses as an int; a parse failure is also logged as a warning.
     */
    public int getSizeValue() {
        int sizeVal = 0;

        Matcher matcher = BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(this.size);

        if (matcher.matches()) {
            /* Make sure that the pattern from this property has at least 2 (numbered) groups */
            if (!(matcher.groupCount() > 1)) {
                return sizeVal;
            }

            try {
                /* The value to be returned is always found in the first number of the matcher result */
                sizeVal = Integer.parseInt(matcher.group(1));

            } catch (NumberFormatException err) {
                /* If the number is not valid then log the error and return the default value */
                LOGGER.log(Level.WARNING, "Error parsing  ", err);
            }

        }

        return sizeVal;
    }

    /**
     * Tries decimal before XML hex and falls back to 0 when neither format fits, so an unparsable
     * offset silently becomes 0.
     */
    public int getOffsetValue() {
        int offsetValue = 0;

        if (NumberFormatValidator.isValidDecimal(this.offset)) {
            offsetValue = NumberFormatValidator.getIntFromStringDecimal(this.offset);
        } else if (NumberFormatValidator.isValidXmlHexFormat(this.offset)) {
            offsetValue = NumberFormatValidator.getDecimalIntegerFromXmlHex(this.offset);
        }

        return offsetValue;
    }

    /**
     * Checks XML hex before decimal, the reverse of getOffsetValue, and yields 0 when the init
     * value fits neither format.
     */
    public long getVersionValue() {
        long versionVal = 0;

        if (NumberFormatValidator.isValidXmlHexFormat(this.getInitValue())) {
            versionVal = NumberFormatValidator.getDecimalLongFromXmlHex(this.getInitValue());
        } else if (NumberFormatValidator.isValidDecimal(this.getInitValue())) {
            versionVal = NumberFormatValidator.getLongFromStringDecimal(this.getInitValue());
        }

        return versionVal;
    }

    public byte[] getBufferToWrite() {
        ByteBuffer bufferToWrite = ByteBuffer.allocate(this.getSizeValue());

        // putLong writes big-endian by default, so index 7 holds the least significant byte of the
        // version.
        ByteBuffer versionBuffer = ByteBuffer.allocate(Long.BYTES).putLong(this.getVersionValue());

        /*
         * Copy the low-order bytes of the version value right-aligned into the buffer
         */
        if (this.getSizeValue() > Long.BYTES) {
            // A size above 8 copies all eight value bytes into the last eight positions and leaves
            // the leading bytes zero; size 10 fills indices 9 down to 2.
            for (int i = 0; i < Long.BYTES; i++) {
                bufferToWrite.put(((this.getSizeValue()) - 1) - i, versionBuffer.get((Long.BYTES - 1) - i));
            }
        } else {
            // A size of 8 or less keeps only the low-order bytes: version 0x123456 with size 2
            // yields [0x34, 0x56], dropping 0x12.
            for (int i = 0; i < this.getSizeValue(); i++) {
                bufferToWrite.put(((this.getSizeValue()) - 1) - i, versionBuffer.get((Long.BYTES - 1) - i));
            }
        }

        return bufferToWrite.array();
    }
}

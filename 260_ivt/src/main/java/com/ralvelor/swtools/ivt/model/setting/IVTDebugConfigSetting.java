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
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Model class that represents an IVT debug config in the IVT Table. <br/>
 * The IVT Table should contains another structure dedicated to debugging support. <br/>
 * This field is the control logic with 64bits memory mapping for debugging feature <br/>
 */
@Root(name = "debug_config", strict = false)
public class IVTDebugConfigSetting extends ABaseComponentSetting {

    /**
     * Logger object. Allow logging information and log error messages
     */
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(IVTDebugConfigSetting.class);

    /**
     * The offset is given in XML hex or decimal form, and size is a byte count matched against
     * SIZE_BYTE_UNIT_VALUE_REGEXP.
     */
    @Attribute(name = "offset", required = true)
    @NonNull
    private String offset;

    @Attribute(name = "size", required = true)
    @NonNull
    private String size;

    @Element(name = "debug_en", required = true)
    @NonNull
    private IVTDebugEnabled debugEn;

    /**
     * This field contains the image segment associated to this setting.
     */
    @NonNull
    private ImageSegment imageSegment;

    /**
     * Constructor for creating instance of this class. Nothing else is initialised.
     */
    public IVTDebugConfigSetting(@NonNull final String id, @Nullable final String label, @Nullable final IVTDescription description,
            @NonNull final String offset, @NonNull final String size, @NonNull final IVTDebugEnabled debugEn) {
        super(id, label, description);
        this.offset = offset;
        this.size = size;
        this.debugEn = debugEn;
        // The segment is built right away, so offset, size and debugEn must already be set and
        // parsable at this point.
        this.imageSegment = new ImageSegment(this.getId(), this.getOffsetValue(), this.getSizeValue(), this.getBufferToWrite());
    }


    /**
     * Default constructor for creating instance of this class. Nothing else is initialised.
     */
    public IVTDebugConfigSetting() {
        offset = "";
        size = "";
        debugEn = new IVTDebugEnabled();
        // This placeholder segment has address 0 and size 0 until getImageSegmentsList replaces
        // it.
        this.imageSegment = new ImageSegment(this.getId(), 0, 0, ByteBuffer.allocate(8).array());
    }

    /**
     * See {@link #offset}
     * @return the int value of the offset attribute.
     */
    public int getOffsetValue() {
        int offsetVal = 0;
        // The hex form is tried first, and anything else goes to the decimal parser.
        if (NumberFormatValidator.isValidXmlHexFormat(offset)) {
            offsetVal = NumberFormatValidator.getXmlHexToDecIntValue(offset);
        } else {
            offsetVal = NumberFormatValidator.getIntFromDecimal(offset);
        }
        return offsetVal;
    }

    /**
     * See {@link #size}
     * @return the int value of the size attribute, or 0 if it cannot be parsed.
     */
    public int getSizeValue() {
        // Returns 0 when the text does not match or the number overflows an int. A size of 0
        // yields an empty buffer.
        int sizeVal = 0;
        final Matcher matcher = IVTXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(size);
        // Group 1 of the pattern holds the numeric byte count, for example "8" gives 8.
        if (matcher.matches() && (matcher.groupCount() > 1)) {
            try {
                return Integer.parseInt(matcher.group(1));
            } catch (final NumberFormatException err) {
                LOGGER.log(Level.WARNING, "Error parsing  ", err);
                return 0;
            }
        }
        return sizeVal;
    }

    /**
     * @return the {@link #imageSegment} attribute.
     */
    public @NonNull ImageSegment getImageSegment() {
        return imageSegment;
    }

    /**
     * Set the {@link #imageSegment} attribute.
     * @param imageSegment
     *            - the {@link ImageSegment} associated to the debug config field.
     */
    public void setImageSegment(@NonNull final ImageSegment imageSegment) {
        this.imageSegment = imageSegment;
    }

    /**
     * This method contains the logic for the debug config. Currently only 1 bit to set. The value is written as the
     * lowest bytes of a 64bit value.
     * @return the buffer to write in the segment associated to this setting (or all its child settings)
     */
    public byte[] getBufferToWrite() {
        // The output length equals the size in bytes. Sizes above 8 would index before the start
        // of the 8-byte intermediate buffer and throw.
        final ByteBuffer bufferToWrite = ByteBuffer.allocate(this.getSizeValue());
        long valueToWrite = 0;
        if (debugEn.isDebugEnabled()){
            // This sets the single bit at debugEn's offset, for example offset 3 gives 8. Java
            // uses only the low 6 bits of a long shift count, so offset 64 sets bit 0.
            valueToWrite = valueToWrite + (1L << debugEn.getOffsetValue());
            valueToWrite = valueToWrite & 0xFFFFFFFFFFFFFFFFL;
        }
        // putLong writes big-endian. The loop copies the lowest size bytes, right-aligned, so size
        // 4 with offset 3 gives 00 00 00 08.
        final ByteBuffer intermediateBuff = ByteBuffer.allocate(8).putLong(valueToWrite);
        for (int i=0 ;i<this.getSizeValue(); i++) {
            bufferToWrite.put(this.getSizeValue()-1-i, intermediateBuff.get(7-i));
        }
        return bufferToWrite.array();
    }

    /**
     * This class holds the setting for test configuration via the debug IVT register <br/>
     *
     * It contains the setting to define a Debug Config value setting <br/>
     *
     */
    @Root(name = "debug_en", strict = false)
    public static class IVTDebugEnabled extends ABaseComponentSetting {

        @Attribute(name = "value")
        @NonNull
        private String value;

        @Attribute(name = "offset")
        @NonNull
        private String offset;

        /**
         * Constructor for creating instance of this class. Nothing else is initialised
         *
         * @param id
         * @param label
         * @param description
         * @param value
         * @param offset
         */
        public IVTDebugEnabled(@NonNull final String id, @Nullable final String label, @Nullable final IVTDescription description,
                @NonNull final String value, @NonNull final String offset) {
            super(id, label, description);
            this.value = value;
            this.offset = offset;
        }

        /**
         * Constructor for creating default instance of this class. Empty values to avoid nullpointerexceptions
         */
        public IVTDebugEnabled() {
            // Empty values mean debugging is off and the offset goes to the decimal parser.
            super("", "", new IVTDescription(""));
            this.value = "";
            this.offset = "";
        }

        /**
         * Get the debug enabled status for this IVT instance
         *
         * @return The boolean true for True, false in any other string value
         */
        public boolean isDebugEnabled() {
            // Only "true" in any case enables debugging. Every other string, including the empty
            // one, disables it.
            if (value.equalsIgnoreCase("false") == true) {
                return false;
            } else if (value.equalsIgnoreCase("true") == true) {
                return true;
            }
            return false;
        }

        /**
         * Get the decimal int value for the offset for this IVT instance
         *
         * @return the int value for the associated offset
         */
        public int getOffsetValue() {
            int offsetVal = 0;
            if (NumberFormatValidator.isValidXmlHexFormat(offset)) {
                offsetVal = NumberFormatValidator.getXmlHexToDecIntValue(offset);
            } else {
                offsetVal = NumberFormatValidator.getIntFromDecimal(offset);
            }
            return offsetVal;
        }
    }
}

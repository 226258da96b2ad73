/*
 * Maps a struct_config XML element through Simple XML attributes, parsing its offset and size, and
 * builds its byte image. getBufferToWrite allocates the struct's size and copies in each child
 * struct's bytes at the child's offset, filling fully disabled children and reserved spaces with
 * the default memory value. It then converts the result to the configured byte order. It also
 * holds the ImageSegment for the struct.
 */
package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.ReservedSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSpaceSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootXmlConstants;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.ivt.utils.IVTUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * @brief Initializes an entry in the boot image IVT model elements for struct_config.
 */
@Root(name = "struct_config", strict = false)
public class ConfigStructSetting extends AModuleStructSetting {

    /**
     * Logger.
     */
    private static final Logger LOGGER = LogManager.getLogger(ConfigStructSetting.class);

    @Attribute(name = "offset", required = true)
    private String offset;

    @Attribute(name = "size", required = true)
    private String size;

    private ImageSegment imageSegment;

    @Attribute(name = "byte_order", required = false)
    private String byteOrder;

    private int sizeValue;


    /**
     * @brief Initializes struct config objects and ImageSegment with default data
     */
    public ConfigStructSetting() {
        // Fields are set before the ImageSegment is built because getOffsetValue, getSizeValue and
        // getBufferToWrite read them. With size empty, getSizeValue returns 0, so the initial
        // segment wraps a zero-length buffer; it reflects these defaults, not the XML attributes
        // injected later.
        this.byteOrder = "";
        this.offset = "";
        this.size = "";
        this.sizeValue = 0;
        this.imageSegment = new ImageSegment(this.getId(), this.getOffsetValue(), this.getSizeValue(), ByteBuffer.wrap(this.getBufferToWrite()));
        // Big-endian stays the default when the optional byte_order attribute is absent.
        this.byteOrder = "be";
    }


    /**
     * @return the offset
     */
    public int getOffsetValue() {
        int offsetVal = 0;
        // Parsed as XML hex when it has that format, otherwise as a decimal string.
        if (NumberFormatValidator.isValidXmlHexFormat(this.offset)) {
            offsetVal = NumberFormatValidator.getDecimalIntegerFromXmlHex(this.offset);
        } else {
            offsetVal = NumberFormatValidator.getIntFromStringDecimal(this.offset);
        }

        return offsetVal;
    }


    /**
     * Returns the size of the selected struct in decimal.
     */
    public int getSizeValue() {
        // With no size attribute, the last value from setSize (or 0) is returned.
        if (this.size.isEmpty()) {
            return this.sizeValue;
        }

        final Matcher matcher = BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(size);
        assert matcher != null;
        // On a match, group 1 is parsed and overwrites sizeValue on every call, so setSize only
        // lasts while the size string is empty or does not match. On a parse failure, the previous
        // value is kept.
        if (matcher.matches() && matcher.groupCount() > 1) {
            try {
                this.sizeValue = Integer.parseInt(matcher.group(1));
            } catch (NumberFormatException err) {
                LOGGER.log(Level.WARNING, "Error parsing  ", err);
            }
        }

        return this.sizeValue;
    }

    
    /**
     * Returns the size of the selected struct.
     */
    public String getSizeInStringFormat() {
    	return this.size;
    }
    

    /**
     * Changes the sizeValue of the struct_config.
     */
    public void setSize(int sizeValue) {
        this.sizeValue = sizeValue;
    }


    /**
     * @param byteOrder - the byteOrder to set
     */
    public void setByteOrder(String byteOrder) {
        this.byteOrder = byteOrder;
    }


    /**
     * @return the byteOrder
     */
    public String getByteOrder() {
        return byteOrder;
    }


    /**
     * @brief Returns a buffer that can be written at a given offset
     */
    public byte[] getBufferToWrite() {
        // Absolute puts below throw IndexOutOfBoundsException when a child or reserved space
        // extends past this size.
        ByteBuffer bufferToWrite = ByteBuffer.allocate(this.getSizeValue());
        // The struct's own default memory value fills disabled children and reserved space, while
        // child buffers are built with the global IVTUtils default.
        byte defaultMemoryValue = this.hasDefaultMemoryValue() ? (byte) (int) this.getDefaultMemoryValue()
                : IVTUtils.getDefaultMemoryValue();

        CustomComponents structComponents = this.getComponents();
        if (structComponents != null) {
            for (StructSetting structSetting : structComponents.getStructSettingsList()) {
                for (StructSetting childStructSetting : structSetting.getStructSettingList()) {
                    byte[] childSettingBuffer = childStructSetting.getBufferToWrite(IVTUtils.getDefaultMemoryValue());

                    for (int i = 0; i < childSettingBuffer.length; i++) {
                        // A child with all components disabled keeps its byte span, but every byte
                        // becomes the default value.
                        if (childStructSetting.areAllComponentsDisabled()) {
                            bufferToWrite.put(childStructSetting.getOffsetValue() + i, defaultMemoryValue);
                        } else {
                            bufferToWrite.put(childStructSetting.getOffsetValue() + i, childSettingBuffer[i]);
                        }
                    }
                }
            }

            // Reserved spaces are written after the children, so they overwrite any child bytes
            // they overlap.
            ReservedSetting currentReserved = this.getReserved();
            if (currentReserved != null) {
                for (ReservedSpaceSetting reservedSpace : currentReserved.getReservedSpace()) {
                    byte[] reservedBuffer = new byte[reservedSpace.getSizeValue()];
                    Arrays.fill(reservedBuffer, defaultMemoryValue);

                    for (int i = 0; i < reservedBuffer.length; i++) {
                        bufferToWrite.put(reservedSpace.getOffsetValue() + i, reservedBuffer[i]);
                    }
                }
            }
        }

        // The whole buffer, getSizeValue() bytes long, is converted according to byteOrder.
        return NumberFormatter.convertEndianness(Objects.requireNonNull(bufferToWrite.array()), this.getSizeValue(), this.byteOrder);
    }


    /**
     * @return - the image segment.
     */
    public ImageSegment getImageSegment() {
        return this.imageSegment;
    }


    /**
     * @brief Set the image segment.
     */
    public void setImageSegment(ImageSegment imageSegment) {
        this.imageSegment = imageSegment;
    }


}

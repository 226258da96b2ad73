/*
 * Adds offset, size and initial value attributes, read from XML as strings, to the base setting,
 * plus an in-memory numeric value to write. The getters turn the offset into an int and the size
 * into a byte or bit count, returning 0 whenever the text cannot be parsed. Subclasses set
 * valueToWrite from the user's choice.
 */
package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.ivt.IVTXmlConstants;
import com.ralvelor.swtools.ivt.utils.NumberFormatValidator;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.simpleframework.xml.Attribute;

public abstract class ABaseCustomComponentSetting
    extends ABaseComponentSetting {

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(ABaseCustomComponentSetting.class);

    @Attribute(name = "offset", required = false)
    @NonNull
    private String              offset;
    @Attribute(name = "size", required = false)
    @NonNull
    private String              size;
    @Attribute(name = "value", required = false)
    @NonNull
    private String              initValue;
    /**
     * Not mapped to XML, so it stays 0 after the no-argument constructor until a subclass assigns
     * it, either directly or through setValueToWrite.
     */
    protected long              valueToWrite;

    public ABaseCustomComponentSetting(@NonNull String id, @Nullable String label, @Nullable IVTDescription description, @NonNull String offset, @NonNull String size,
        @NonNull String initValue, long valueToWrite) {
        super(id, label, description);

        this.offset = offset;
        this.size = size;
        this.initValue = initValue;
        this.valueToWrite = valueToWrite;
    }

    public ABaseCustomComponentSetting() {
        // Passes an empty label and description rather than nulls, unlike the base no-argument
        // constructor.
        super("", "", new IVTDescription(""));
        this.offset = "";
        this.size = "";
        this.initValue = "";
    }

    /**
     * Gets the custom component label.
     * @return the custom component label
     */
    @NonNull
    public String getCustomComponentLabel() {
        String currentLabel = getLabel();
        // Falls back to an empty string for a null label, so callers such as EnumSetting can call
        // equals on the result without a null check.
        return currentLabel != null ? currentLabel : "";
    }

    /**
     * Gets the offset.
     * @return the offset
     */
    @NonNull
    public String getOffset() {
        return this.offset;
    }

    /**
     * Gets the size.
     * @return the size
     */
    @NonNull
    public String getSize() {
        return this.size;
    }

    /**
     * Gets the inits the value.
     * @return the inits the value
     */
    @NonNull
    public String getInitValue() {
        return this.initValue;
    }

    /**
     * Gets the offset value.
     * @return the offset value
     */
    public int getOffsetValue() {
        int offsetVal = 0;
        // Hex format is tested before decimal, so a string valid as both is read as hex; an empty
        // or unrecognised offset yields 0.
        if (NumberFormatValidator.isValidXmlHexFormat(this.offset)) {
            offsetVal = NumberFormatValidator.getXmlHexToDecIntValue(this.offset);
        } else if (NumberFormatValidator.isValidDecimal(this.offset)) {
            offsetVal = NumberFormatValidator.getIntFromDecimal(this.offset);
        }
        return offsetVal;
    }

    /**
     * Gets the size value.
     * @return the size value
     */
    public int getSizeValueInBytes() {
        int sizeVal = 0;
        Matcher matcher = IVTXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(this.size);
        // The pattern must define at least two groups, and only group 1, the digits, is parsed; a
        // non-matching size gives 0.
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
     * Gets the size value in bits.
     * @return the size value in bits
     */
    public int getSizeValueInBits() {
        int sizeVal = 0;
        // Uses the bit-unit pattern, so a size string that does not match it gives 0 here.
        Matcher matcher = IVTXmlConstants.SIZE_BIT_UNIT_VALUE_REGEXP.matcher(this.size);
        if (matcher.matches() && matcher.groupCount() > 1) {
            try {
                sizeVal = Integer.parseInt(matcher.group(1));
            } catch (NumberFormatException err) {
                LOGGER.log(Level.WARNING, "Error parsing  ", err);
            }
        }
        return sizeVal;
    }

    public long getValueToWrite() {
        return this.valueToWrite;
    }

    public void setValueToWrite(long valueToWrite) {
        // No range check is made; any long is stored as given.
        this.valueToWrite = valueToWrite;
    }

}

package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.ivt.IVTXmlConstants;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A named alignment constraint. Its value attribute is required, so reading fails for an element
 * without it.
 */
@Root(name = "align_to_value", strict = false)
public class AlignToValueSetting extends ABaseComponentSetting  {

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(AlignToValueSetting.class);

    @Attribute(name = "value")
    @NonNull
    private String value;

    /**
     * Instantiates a new align to value setting.
     *
     * @param id the id
     * @param label the label
     * @param description the description
     * @param value the value
     */
    public AlignToValueSetting(@NonNull String id, @Nullable String label, @Nullable IVTDescription description, @NonNull String value) {
        super(id, label, description);
        this.value = value;
    }

    /**
     * Instantiates a new align to value setting.
     */
    public AlignToValueSetting() {
        super();
        this.value = "";
    }

    /**
     * Gets the value.
     *
     * @return the value
     */
    @NonNull
    public String getValue() {
        return this.value;
    }

    /**
     * Gets the align value.
     *
     * @return the align value
     */
    public int getValueInBytes() {
        int sizeVal = 0;
        Matcher matcher = IVTXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(this.value);
        // Same parsing as the size getters: group 1 of a full byte-unit match, otherwise 0. An
        // oversized number is logged and also gives 0.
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
     * Gets the size in bits.
     *
     * @return the size in bits
     */
    public int getValueInBits() {
        int sizeVal = 0;
        Matcher matcher = IVTXmlConstants.SIZE_BIT_UNIT_VALUE_REGEXP.matcher(this.value);
        // Text in the byte unit gives 0 here, and text in the bit unit gives 0 from
        // getValueInBytes. So 0 can also mean the other unit was used.
        if (matcher.matches() && matcher.groupCount() > 1) {
            try {
                sizeVal = Integer.parseInt(matcher.group(1));
            } catch (NumberFormatException err) {
                LOGGER.log(Level.WARNING, "Error parsing  ", err);
            }
        }
        return sizeVal;
    }
}

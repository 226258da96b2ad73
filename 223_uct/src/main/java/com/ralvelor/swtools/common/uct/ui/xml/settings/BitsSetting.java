package com.ralvelor.swtools.common.uct.ui.xml.settings;

import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The class {@link BitsSetting} contains data about a <b>bits</b> settings type.
 */
@Root(name = "bits", strict = false)
public class BitsSetting extends ABaseUIComponentSetting {
    /**
     * Attribute that describes the number of displayed bits of the setting.
     */
    @Attribute(name = "count", required = true)
    private String count = "";

    /**
     * Constructor.
     */
    public BitsSetting() {
        super();
    }

    /**
     * Return the count of the bits that will be displayed.
     *
     * @return the count of bits
     */
    public int getCount() {
        // The count attribute is required. Deserialization fails if it is missing from the XML.
        return NumberFormatValidator.getIntValueFromString(count);
    }

    /** {@inheritDoc} */
    @Override
    public long getValueToWrite() {
        // A bits component always reports -1 here rather than a value derived from its state.
        return -1;
    }

}

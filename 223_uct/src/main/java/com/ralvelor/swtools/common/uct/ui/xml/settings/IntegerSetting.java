package com.ralvelor.swtools.common.uct.ui.xml.settings;

import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The class {@link IntegerSetting} contains data about an <b>int</b> settings type.
 */
@Root(name = "integer", strict = false)
public class IntegerSetting extends ABaseUIComponentSetting implements IProblemSource {

    /**
     * Attribute that describes the size used to encode the numeric value.
     */
    @Attribute(name = "size", required = false)
    private String size;

    /**
     * Reference to the parent setting. This attribute is not loaded from the XML file.
     */
    private @Nullable ABaseUIComponentSetting parent;

    /**
     * Constructor.
     */
    public IntegerSetting() {
        super();
        size = "";
        parent = null;
    }

    /**
     * Constructor.
     *
     * @param copiedIntegerSetting
     */
    public IntegerSetting(IntegerSetting copiedIntegerSetting) {
        super(copiedIntegerSetting.getId(), copiedIntegerSetting);
        // Only the size is copied beyond the base attributes. The parent stays null.
        size = copiedIntegerSetting.size;
    }

    /**
     * Return the default value.
     *
     * @return the default value
     */
    public int getDefaultValue() {
        // Parsed from the init value on each call, not from the current value.
        return NumberFormatValidator.getIntValueFromString(getInitValue());
    }

    /**
     * Return the size.
     *
     * @return the size
     */
    public String getSize() {
        return size;
    }

    /**
     * Return the number of bits of the size attribute for integer type.
     *
     * @return the number of bits of the size for integer type
     */
    public int getSizeInBits() {
        // Derived from the size text on each call. An empty size is passed through as "".
        return NumberFormatValidator.getSizeInBitsFromString(size);
    }

    /** {@inheritDoc} */
    @Override
    public long getValueToWrite() {
        // Parsed from the current value on each call, so the current value must be set before
        // writing.
        return UctUtils.getLongValueFromString(getCurrentValue());
    }

    /**
     * Return the parent.
     *
     * @return the parent
     */
    public @Nullable ABaseUIComponentSetting getParent() {
        return parent;
    }

    /**
     * Set the parent.
     *
     * @param parent the parent
     */
    public void setParent(@Nullable ABaseUIComponentSetting parent) {
        this.parent = parent;
    }
}

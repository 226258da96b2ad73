/*
 * Holds a minimum and a maximum for the component with the given id, read from XML as text, with
 * an optional condition. The limit-value getters turn that text into numbers and accept either the
 * XML hexadecimal form or decimal.
 */
package com.ralvelor.swtools.common.uct.xml.settings;

import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "limit_values", strict = false)
public class LimitValues
{
    @Attribute(name = "id", required = true)
    private String id;

    @Attribute(name = "min_value", required = true)
    private String minValue;

    @Attribute(name = "max_value", required = true)
    private String maxValue;

    @Attribute(name = "condition", required = false)
    private String condition;

    public LimitValues(String id, String minValue, String maxValue, String condition)
    {
        super();
        this.id = id;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.condition = condition;
    }

    /**
     * Starts every attribute as an empty string, so no getter returns null before the XML is
     * applied.
     */
    public LimitValues()
    {
        super();
        this.id = "";
        this.minValue = "";
        this.maxValue = "";
        this.condition = "";
    }

    public String getId()
    {
        return id;
    }

    public String getMinValue()
    {
        return minValue;
    }

    public String getMaxValue()
    {
        return maxValue;
    }

    public String getCondition()
    {
        return condition;
    }

    /**
     * The XML hex form is tried first, then decimal. Text that matches neither gives 0, which
     * cannot be told apart from a real limit of 0.
     */
    public long getMinLimitValue()
    {
        long value = 0;

        if (NumberFormatValidator.isValidXmlHexFormat(minValue))
        {
            value = NumberFormatValidator.getDecimalLongFromXmlHex(minValue);
        }
        else if (NumberFormatValidator.isValidDecimal(minValue))
        {
            value = NumberFormatValidator.getLongFromStringDecimal(minValue);
        }

        return value;
    }

    /**
     * Uses the same parsing rules as the minimum, applied to maxValue.
     */
    public long getMaxLimitValue()
    {
        long value = 0;

        if (NumberFormatValidator.isValidXmlHexFormat(maxValue))
        {
            value = NumberFormatValidator.getDecimalLongFromXmlHex(maxValue);
        }
        else if (NumberFormatValidator.isValidDecimal(maxValue))
        {
            value = NumberFormatValidator.getLongFromStringDecimal(maxValue);
        }

        return value;
    }
}

package com.ralvelor.swtools.provider.toolui;

import org.simpleframework.xml.Attribute;

/**
 * Base of conditions that compare the value of one context property with a given value.
 *
 */
public abstract class ACompareCondition implements IToolUiCondition {

    /**
     * @see #getProperty()
     */
    @Attribute(required = true, name = "property")
    private String property;

    /**
     * @see #getValue()
     */
    @Attribute(required = true, name = "value")
    private String value;

    /**
     * No-argument form for XML loading; both attributes start empty rather than null.
     */
    protected ACompareCondition() {
        super();
        this.property = "";
        this.value = "";
    }

    protected ACompareCondition(final String property, final String value) {
        super();
        this.property = property;
        this.value = value;
    }

    /**
     * @return name of the context property that is compared
     */
    public String getProperty() {
        return this.property;
    }

    /**
     * @return value the property is compared with
     */
    public String getValue() {
        return this.value;
    }

}

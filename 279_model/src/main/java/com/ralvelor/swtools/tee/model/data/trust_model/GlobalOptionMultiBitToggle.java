/*
 * Models an on/off option whose bit field holds configurable enabled and disabled values, 1 and 0
 * unless the XML sets them. The value ids yes and no, and booleans, are translated to those
 * numbers and back. asBoolean is the shared reverse step.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;

public class GlobalOptionMultiBitToggle extends AGlobalOption implements IBitFieldValueStorable {
    private static final Logger LOGGER = LogManager.getLogger(GlobalOptionMultiBitToggle.class);
    public static final String ENABLED_VALUE_ID = "yes";
    public static final String DISABLED_VALUE_ID = "no";
    public static final boolean DEFAULT_VALUE = true;
    @Attribute(name = "enabled", required = false)
    private int enabledValue = 1;
    @Attribute(name = "disabled", required = false)
    private int disabledValue = 0;

    public GlobalOptionMultiBitToggle() {
        super();
    }

    public GlobalOptionMultiBitToggle(String id, String peripheralName, String registerName, String bitfieldName,
            int enabledValue, int disabledValue) {
        super(id, peripheralName, registerName, bitfieldName);
        this.enabledValue = enabledValue;
        this.disabledValue = disabledValue;
    }

    public GlobalOptionMultiBitToggle(String id, String peripheralName, String registerName, String bitfieldName) {
        super(id, peripheralName, registerName, bitfieldName);
    }

    /**
     * With enabled 3 and disabled 0, a value of 3 gives true and 0 gives false. Any other value
     * trips the assertion when assertions are enabled and otherwise yields DEFAULT_VALUE. If both
     * values are equal, the enabled check wins.
     */
    public boolean asBoolean(int bitFieldValue) {
        if (bitFieldValue == enabledValue)
            return true;
        else if (bitFieldValue == disabledValue)
            return false;
        assert false;
        return DEFAULT_VALUE;
    }

    public int booleanToBitFieldValue(boolean value) {
        return value ? this.enabledValue : this.disabledValue;
    }

    @Override
    public int valueIdToBitField(String valueId) {
        if (valueId.equals(ENABLED_VALUE_ID))
            return this.enabledValue;
        else if (valueId.equals(DISABLED_VALUE_ID))
            return this.disabledValue;
        // Uses the supplier form, so the message string is built only when severe logging is
        // active.
        LOGGER.severe(() -> {
            return new StringBuilder().append("Loaded unsupported value ID: ").append(valueId).toString();
        });

        // asBoolean(enabledValue) always matches its first check, so an unknown id falls back to
        // the enabled value.
        return asBoolean(enabledValue) ? this.enabledValue : this.disabledValue;
    }

    @Override
    public String bitFieldToValueId(int value) {
        // A value matching neither setting goes through asBoolean's fallback, which gives "yes"
        // when assertions are off.
        return asBoolean(value) ? ENABLED_VALUE_ID : DISABLED_VALUE_ID;
    }

    @Override
    public int hashCode() {
        // Adds only enabledValue; equals also compares disabledValue, which a matching hash does
        // not require.
        return super.hashCode() + enabledValue;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // Reached only after super.equals accepted obj; the cast relies on that check.
        assert obj != null;
        GlobalOptionMultiBitToggle other = (GlobalOptionMultiBitToggle) obj;
        if (disabledValue != other.disabledValue)
            return false;
        if (enabledValue != other.enabledValue)
            return false;
        return true;
    }
}

/*
 * Pairs a setting's stored value with the text shown for it. N_A, FREQ_N_A and UNDEFINED are
 * shared instances that isN_A and isUndefined recognize by identity, not by content. Equality and
 * hashing both use the value and the UI text.
 */
package com.ralvelor.swtools.clocks.data.settings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

public class SettingValue
{
    private final @NonNull
    Object value;
    private final @NonNull
    String uiValue;

    public static final @NonNull
    SettingValue N_A = new SettingValue("N/A");
    /**
     * Holds a zero-hertz frequency shown as "Inactive"; isN_A also reports it as not available.
     */
    public static final @NonNull
    SettingValue FREQ_N_A = new SettingValue(Frequency.parseNonNull("0 Hz"), "Inactive");
    public static final @NonNull
    SettingValue UNDEFINED = new SettingValue("UNDEFINED");

    /**
     * The UI text is the value's own toString.
     */
    public SettingValue(final @NonNull Object value)
    {
        this(value, UtilsText.safeString(value.toString()));
    }

    public SettingValue(final @NonNull Object value, final @NonNull String uiValue)
    {
        super();
        this.value = value;
        this.uiValue = uiValue;
    }

    public @NonNull Object getValue()
    {
        return value;
    }

    public @NonNull String getUiValue()
    {
        return uiValue;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Gives 31 + Objects.hash(value, uiValue). Equal objects always have equal value and
        // uiValue, so this agrees with equals.
        result = prime * result + Objects.hash(value, uiValue);

        return result;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final SettingValue other = (SettingValue) obj;
        // Because the sentinels are matched by identity, new SettingValue("N/A") has the same
        // content as N_A but is not equal to it.
        if (this.isN_A() != other.isN_A())
        {
            return false;
        }
        if (this.isUndefined() != other.isUndefined())
        {
            return false;
        }
        if (!value.equals(other.value))
            return false;
        if (!uiValue.equals(other.uiValue))
            return false;
        return true;
    }

    @Override
    public String toString()
    {
        return uiValue + "[" + value + "]";
    }

    /**
     * The test is by reference only, so a new instance with the same content never counts as N/A.
     */
    public boolean isN_A()
    {
        return (this == SettingValue.N_A) || (this == SettingValue.FREQ_N_A) || (this == SettingValue.UNDEFINED);
    }

    public boolean isUndefined()
    {
        return (this == SettingValue.UNDEFINED);
    }

}

package com.ralvelor.swtools.tee.model.data.trust_model.crossbar_switch;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithId;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One selectable value of a crossbar option: its id and name, and the value written to the
 * bit-field. Configs use the value as the index of the option in the list of its CrossbarOptions.
 */
@Root(name = "option", strict = false)
public class CrossbarOption extends ElementWithId {

    @Attribute(name = "value", required = true)
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + Integer.hashCode(value);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        assert obj != null;
        CrossbarOption other = (CrossbarOption) obj;
        return value == other.value;
    }

    @Override
    public String toString() {
        return String.format("%s [%s, %s=%s]", CrossbarOption.class.getSimpleName(), super.toString(), "value", value);
    }
}

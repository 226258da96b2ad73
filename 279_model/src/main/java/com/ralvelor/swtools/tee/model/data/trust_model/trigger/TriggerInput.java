package com.ralvelor.swtools.tee.model.data.trust_model.trigger;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithBitField;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithId;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Each trigger_input corresponds to security controller of the corresponding each IPs. These trigger_inputs are
 * connected to the RDC inputs, and they are used to control the RDC’s. They could be compared with the pins on a chip,
 * and each TRDC makes their connections with these pins.
 *
 */
@Root(name = "trigger_input", strict = false)
public class TriggerInput extends ElementWithId {

    /**
     * The XML requires this element, and the field starts non-null so a newly built instance has a
     * value.
     */
    @Element(name = "trigger_selected", required = true)
    private ElementWithBitField selected = new ElementWithBitField();

    @Element(name = "trigger_writable", required = true)
    private ElementWithBitField writable = new ElementWithBitField();

    /**
     * Return the trigger selected
     */
    public ElementWithBitField getSelected() {
        return selected;
    }

    public void setSelected(ElementWithBitField selected) {
        this.selected = selected;
    }

    /**
     * Return the trigger writable
     */
    public ElementWithBitField getWritable() {
        return writable;
    }

    public void setWritable(ElementWithBitField writable) {
        this.writable = writable;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal inputs always hash the same.
        return 31 * super.hashCode() + Objects.hash(selected, writable);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // This is an instanceof check, so a subclass instance can also pass it.
        if (!(obj instanceof TriggerInput))
            return false;
        TriggerInput other = (TriggerInput) obj;
        return Objects.equals(selected, other.selected) && Objects.equals(writable, other.writable);
    }

    @Override
    public String toString() {
        // Labels use the XML element names rather than the field names.
        return String.format("%s [%s, %s=%s, %s=%s]", TriggerInput.class.getSimpleName(), super.toString(), "trigger_selected", selected, "trigger_writable", writable);
    }
}

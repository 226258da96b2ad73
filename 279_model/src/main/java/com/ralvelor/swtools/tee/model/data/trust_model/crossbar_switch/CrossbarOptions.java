/*
 * Holds one crossbar setting as read by Simple XML: the inherited bit-field, an optional
 * description, a default value and the inline list of option elements. Equality, hashing and text
 * output cover all of these on top of ElementWithBitField's fields. The getter hands out the
 * stored list itself, and the setters replace fields without copying.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.crossbar_switch;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithBitField;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * A crossbar setting (arbitration length, priority, park ...): the bit-field written for each
 * master or slave index, the options to choose from and the default value.
 */
public class CrossbarOptions extends ElementWithBitField {

    /**
     * Null when the description attribute is absent; the GUI then shows the bit-field description.
     */
    @Attribute(name = "description", required = false)
    private @Nullable String description;

    /**
     * Optional; without the default attribute the value stays 0, and it is not checked against the
     * option values.
     */
    @Attribute(name = "default", required = false)
    private int defaultValue;

    /**
     * Options appear as option child elements directly, with no wrapper element; the field starts
     * as an empty list.
     */
    @ElementList(entry = "option", type = CrossbarOption.class, required = false, inline = true)
    private List<CrossbarOption> options = new ArrayList<>();

    public CrossbarOptions() {
        super();
    }

    public @Nullable String getDescription() {
        return description;
    }

    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public List<CrossbarOption> getOptions() {
        return options;
    }

    public void setOptions(List<CrossbarOption> options) {
        this.options = options;
    }

    @Override
    public int hashCode() {
        // The description and the options are hashed together, then the inherited hash and the
        // default value are added.
        return super.hashCode() + Objects.hash(description, options) + Integer.hashCode(defaultValue);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        assert obj != null;
        CrossbarOptions other = (CrossbarOptions) obj;
        // The option lists are compared in order, so the same options listed in another order make
        // the settings unequal.
        return Objects.equals(description, other.description) && (defaultValue == other.defaultValue)
            && Objects.equals(options, other.options);
    }

    @Override
    public String toString() {
        return String.format("%s [%s, %s=%s, %s=%s, %s=%s]", CrossbarOptions.class.getSimpleName(), super.toString(),
            "description", description, "default", defaultValue, "options", options);
    }
}

/*
 * Maps one enum_member element to a pair of strings, a name and a value, through Simple XML. Both
 * attributes are required, and the pair as a whole defines equality and hashing.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One item of an enum option: the name shown to the user and the value the option takes.
 *
 * <pre>
 * {@code
 *       <enum_member name="Disabled" value="0"/>
 * }
 * </pre>
 */
@Root(name = "enum_member", strict = false)
public class EnumMember {

    @Attribute(name = "name", required = true)
    private String name = "";

    /**
     * The value is kept as text, not parsed to a number, so "0" and "00" make different members.
     */
    @Attribute(name = "value", required = true)
    private String value = "";

    /**
     * Simple XML uses this no-argument constructor and then fills the fields from the attributes.
     */
    public EnumMember() {}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        final EnumMember other = (EnumMember) obj;
        // Plain String.equals is used on both fields because the empty defaults keep them non-null
        // in a newly built member.
        return name.equals(other.name) && value.equals(other.value);
    }

    @Override
    public String toString() {
        return String.format("%s [%s=%s, %s=%s]", EnumMember.class.getSimpleName(), "name", name, "value", value);
    }
}

/*
 * Describes an option whose type is kept as the raw type attribute string and mapped to a
 * JsOptionType on each read. It also holds an optional default, enum members, a text validator and
 * a component dependency. It reports no bit field. Equality and hashing add only the type string
 * to the inherited part.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.data.Dependency;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class GlobalOptionJs extends AGlobalOption {
    /**
     * Maps the XML type names boolean, text and enum to constants.
     */
    public enum JsOptionType {
        BOOLEAN("boolean"),
        TEXT("text"),
        ENUM("enum");

        String name;

        private JsOptionType(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Matches the XML name case-sensitively; any other string, null included, falls back to
         * BOOLEAN, so "Enum" yields BOOLEAN.
         */
        public static JsOptionType fromName(String name) {
            for (JsOptionType optionType : values()) {
                if (optionType.getName().equals(name)) {
                    return optionType;
                }
            }
            return BOOLEAN;
        }
    }

    @Attribute(name = "type", required = true)
    private String type = "";
    @Attribute(name = "default", required = false)
    private String def = "";
    /**
     * Inline enum_member entries, gathered in document order.
     */
    @ElementList(type = EnumMember.class, entry = "enum_member", required = false, inline = true)
    private List<EnumMember> items = new ArrayList<>();
    @Element(name = "validator", required = false)
    private @Nullable TextValidator textValidator;
    @Element(name = "dependency", required = false)
    private @Nullable Dependency componentDependency;

    public GlobalOptionJs() {
        super();
    }

    public JsOptionType getType() {
        // Converted on every call; a name stored through setTypeString that matches no constant
        // comes back as BOOLEAN.
        return JsOptionType.fromName(type);
    }

    public void setType(JsOptionType type) {
        this.type = type.getName();
    }

    public String getTypeString() {
        return this.type;
    }

    public void setTypeString(String type) {
        this.type = type;
    }

    // default is a reserved keyword
    public String getDefault() {
        return def;
    }

    public void setDefault(String def) {
        this.def = def;
    }

    public List<EnumMember> getItems() {
        return items;
    }

    public void setItems(List<EnumMember> items) {
        this.items = items;
    }

    public @Nullable TextValidator getTextValidator() {
        return this.textValidator;
    }

    public void setTextValidator(@Nullable TextValidator textValidator) {
        this.textValidator = textValidator;
    }

    public @Nullable Dependency getComponentDependency() {
        return this.componentDependency;
    }

    public void setComponentDependency(Dependency componentDependency) {
        this.componentDependency = componentDependency;
    }

    @Override
    public boolean hasBitfield() {
        return false;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Only the type string is added; the default, items, validator and dependency do not
        // affect the hash.
        result = prime * result + Objects.hash(type);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // Checked in addition to whatever super.equals did, so only exact GlobalOptionJs instances
        // compare equal.
        if (obj == null || getClass() != obj.getClass())
            return false;
        GlobalOptionJs other = (GlobalOptionJs) obj;
        // Compares the same field as hashCode; the default, items, validator and dependency are
        // ignored.
        return Objects.equals(type, other.type);
    }
}

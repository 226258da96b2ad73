package com.ralvelor.swtools.tee.model.data.trust_model.buses;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * One bit range of a bus transaction field, read from XML with a required type id and an optional
 * description. The type text is mapped to FieldTypes on each call, and the code falls back to an
 * empty description and the name "other" when it matches no constant.
 */
public class Field extends AField {

    @Attribute(name = "type", required = true)
    private String type = "";

    @Attribute(name = "description", required = false)
    @Nullable
    private String description;

    public Field() {}

    /**
     * Copies other's type and description and passes from and from plus other's width to the
     * parent; for example, other covering 4..12 with from 16 passes 16 and 24.
     */
    public Field(int from, Field other) {
        super(from, from + other.width());
        this.type = other.type;
        this.description = other.description;
    }

    public @Nullable FieldTypes getType() {
        return FieldTypes.fromString(type);
    }

    public String getTypeDescription() {
        FieldTypes typeLoc = getType();
        return (typeLoc != null) ? typeLoc.getDescription() : "";
    }

    public String getTypeName() {
        FieldTypes typeLoc = getType();
        return (typeLoc != null) ? typeLoc.getName() : "other";
    }

    public String getDescription() {
        return UtilsText.safeString(description);
    }

    @Override
    public int hashCode() {
        // description stays out of the hash although equals compares it; this is consistent
        // because equal objects also have equal types.
        return super.hashCode() + type.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        Field other = (Field) obj;
        return Objects.equals(type, other.type) && Objects.equals(description, other.description);
    }

    @Override
    public String toString() {
        return String.format("%s [%s, %s=%s, %s=%s]", Field.class.getSimpleName(), super.toString(), "type", type,
            "description", description);
    }
}

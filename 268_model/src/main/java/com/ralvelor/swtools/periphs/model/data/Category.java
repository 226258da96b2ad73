/*
 * Represents an XML category element with a required id attribute, an optional description child
 * element and the UI name handled by UiName. Simple XML creates instances through the protected
 * no-argument constructor and then fills the annotated fields, while code uses the four-argument
 * constructor. toString, hashCode and equals each extend the superclass versions with description
 * and id.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;
import com.ralvelor.swtools.periphs.model.data.setting.UiName;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "category", strict = false)
@Order(attributes = "id")
public class Category extends UiName implements IID {

    /**
     * A category without an id attribute fails to load, and hashCode and equals dereference id
     * without a null check.
     */
    @Attribute(name = "id")
    private String id;

    @Element(name = "description", required = false)
    private @Nullable String description;

    /**
     * The placeholder id and name passed here are meant to be replaced by the values the
     * deserializer reads, and callers use the public constructor instead.
     */
    @Deprecated // simplexml internal use only
    protected Category() {
        this("", "", null, null);
    }

    /**
     * id must be non-null for hashCode and equals to work, while the other three arguments may be
     * null.
     */
    public Category(String id, @Nullable String uiName, @Nullable String uiNameExpr, @Nullable String description) {
        super(uiName, uiNameExpr);
        this.id = id;
        this.description = description;
    }

    // ***************** Accessor methods ******************
    @Override
    public String getId() {
        return this.id;
    }

    // *************************** element access methods ************************
    public @Nullable String getDescription() {
        return this.description;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.getClass().getSimpleName());
        builder.append(" [");
        builder.append("id");
        builder.append("=");
        builder.append(this.getId());
        builder.append(", ");
        // The inherited text, including the condition and any name fields from UiName, sits
        // between id and description.
        builder.append(super.toString());
        builder.append(", ");
        builder.append("description");
        builder.append("=");
        builder.append(this.getDescription());
        builder.append("]");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = (prime * result) + Objects.hashCode(this.description);
        // id is hashed directly, unlike the nullable description, which goes through
        // Objects.hashCode and contributes 0 when absent.
        result = (prime * result) + this.id.hashCode();
        return result;
    }

    // CECHKSTYLE:OFF
    @SuppressWarnings("null")
    @Override
    public boolean equals(@Nullable Object obj) {
        // CHECKSTYLE:ON
        if (!super.equals(obj)) {
            return false;
        }
        assert obj != null : "already checked in super.equals()";
        final Category other = (Category) obj;
        // description may be null on either side, so Objects.equals compares it, while the
        // required id is compared directly.
        if (!Objects.equals(this.description, other.description)) {
            return false;
        }
        return this.id.equals(other.id);
    }

}

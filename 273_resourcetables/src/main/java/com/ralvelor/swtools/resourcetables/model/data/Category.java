package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;
import com.ralvelor.swtools.resourcetables.model.data.setting.UiName;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Setting category. Settings in a ConfigSet or Group always have a reference to one category for User Interface purposes.
 */
@Root(name = "category", strict = false)
@Order(attributes = {"id"} )
@SuppressWarnings("squid:S2160")
public class Category extends UiName implements IID {

    /** category identifier */
    @Attribute(name = "id")
    private String id;

    /** Category text description */
    @Element(name = "description", required = false)
    @Nullable
    private String description;
    
    /** Object factory null constructor */
    @Deprecated
    protected Category() {
        // Empty ID with no name, name expression or description. Only for the object factory,
        // which fills the fields afterwards.
        this("", "", null, null);
    }
    
    /**
     * Creates a new instance of this class with a specified identifier, UI name and description
     * 
     * @param id
     *            Unique identifier
     * @param uiName
     *            UI visible name
     * @param uiNameExpr
     *            UI visible name expression string
     * @param description
     *            Optional configuration category text description
     */
    public Category(final String id, final @Nullable String uiName, final @Nullable String uiNameExpr,
            final @Nullable String description) {
        // The UI name and its expression are handled by UiName.
        super(uiName, uiNameExpr);
        this.id = id;
        this.description = description;
    }

    /**
     * @return Configuration category description
     */
    @Nullable
    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder(this.getClass().getSimpleName());
        builder.append(" [");
        builder.append("id");
        builder.append("=");
        builder.append(getId());
        builder.append(", ");
        builder.append(super.toString());
        builder.append(", ");
        builder.append("description");
        builder.append("=");
        builder.append(getDescription());
        builder.append("]");
        return builder.toString();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Combines the parent's hash with the description and the ID, the same fields equals
        // checks.
        int result = super.hashCode();
        result = prime * result + Objects.hashCode(description);
        // id is dereferenced directly, so it must not be null.
        result = prime * result + id.hashCode();
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // The cast below relies on super.equals having returned false for null and for other
        // classes.
        if (!super.equals(obj)) {
            return false;
        }
        assert obj != null;
        Category other = (Category) obj;
        if (!Objects.equals(description, other.description))
            return false;
        if (!id.equals(other.id))
            return false;
        return true;
    }
}

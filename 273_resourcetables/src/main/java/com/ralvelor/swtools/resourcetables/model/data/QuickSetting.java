/*
 * Models one quick setting: an ID attribute, an optional "from_resource" expression and an
 * optional text value, all mapped to XML by the Simple framework. The resource is held only as a
 * parsed Expression. An annotated getter and setter pair converts it to and from its string form
 * during serialization. Equality and hashing cover the ID, the parsed expression and the value.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * POJO class representing single quick setting on table's GUI.
 */
@Root(name = "set", strict = false)
@Order(attributes = { "id" })
public class QuickSetting implements IQuickSetting
{
    // --------------------------------------------------------------------------
    // Fields
    // --------------------------------------------------------------------------
    /** Id of quick setting */
    @Attribute(name = "id")
    private String id;
    
    /** Path to specific resource */
    @Attribute(name = "from_resource", required = false)
    private @Nullable String getResourceString()
    {
        // Formats the parsed expression with FormatOptions.DEFAULT; null when no resource is set.
        return resourceExpr != null ? resourceExpr.formatOutput(FormatOptions.DEFAULT) : null;
    }
    
    // Null or empty text clears the expression. Any other text is parsed, and any exception from
    // parsing is rethrown as IllegalArgumentException naming this setting's ID.
    @Attribute(name = "from_resource", required = false)
    private void setResourceString(@Nullable String newResource)
    {
        try
        {
            this.resourceExpr = newResource == null || newResource.isEmpty() ? null : Expression.create(newResource);
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("From resource of quick setting \"" + getId() + "\" caused exception: "
                    + e.getLocalizedMessage());
        }
    }
    
    private @Nullable Expression resourceExpr;

    /** Value for setting resource parameter specified in "resource"- can be null */
    @Text(required = false)
    private @Nullable String value;

    // --------------------------------------------------------------------------
    // Constructors
    // --------------------------------------------------------------------------
    public QuickSetting(String id, @Nullable String resource, @Nullable String value)
    {
        // Assigned before the resource is parsed, so a parse error message can include the ID.
        this.id = id;
        this.setResourceString(resource); 
        // Empty text is turned into null, so a setting built with "" equals one built with null.
        this.value = UtilsText.isEmpty(value) ? null : value;
    }

    @Deprecated
    protected QuickSetting()
    {
        // Produces an empty ID with no resource and no value.
        this("", null, null);
    }

    // --------------------------------------------------------------------------
    // Getters & Setters
    // --------------------------------------------------------------------------
    @Override
    public String getId()
    {
        return id;
    }
    
    @Override
    public @Nullable Expression getResourceExpr()
    {
        return resourceExpr;
    }
    
    public void setResourceExpr(Expression newResourceExpr)
    {
        // Stores the expression directly, skipping the string parsing and its error wrapping.
        this.resourceExpr = newResourceExpr;
    }
    
    @Override
    public @Nullable String getValue()
    {
        return value;
    }

    // --------------------------------------------------------------------------
    // Utility methods
    // --------------------------------------------------------------------------
    @Override
    public String toString()
    {
        String tmp = this.getClass().getSimpleName() + " [id=" + id;

        // Prints the resource as formatted by getResourceString rather than the raw attribute
        // text.
        tmp += (resourceExpr == null) ? "" : ", resource=" + getResourceString();

        tmp += (value == null) ? "" : ", value=" + value;
        tmp += "]";

        return tmp;
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + id.hashCode();
        result = prime * result
                + Objects.hashCode(resourceExpr);
        result = prime * result
                + Objects.hashCode(value);
        return result;
    }
    
    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        QuickSetting other = (QuickSetting)obj;
        if (!id.equals(other.id)) return false;
        // Relies on Expression equality for the resource.
        if (!Objects.equals(resourceExpr, other.resourceExpr)) return false;
        if (!Objects.equals(value, other.value)) return false;
        return true;
    }
}

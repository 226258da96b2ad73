/*
 * Holds one setting entry of an XML "set" element: a required id attribute, an optional resource
 * expression carried as the string attribute from_resource, and optional text content as the
 * value. Simple XML reaches the expression only through the private string getter and setter, so
 * the field keeps the parsed Expression while the XML sees its formatted text. The constructor
 * sends its resource string through that same setter, so both paths normalize input alike.
 * Equality, hashing and toString cover all three fields.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "set", strict = false)
@Order(attributes = {"id"})
@SuppressWarnings("nls")
public class QuickSetting implements IID {
	
	@Attribute(name = "id")
	private @NonNull String id;
	
	/*
	 * The resource expression is (de)serialized through its string form in the 'from_resource' attribute.
	 */
	@Attribute(name = "from_resource", required = false)  
	private @Nullable String getResourceString() {
		// When writing, the expression is formatted with default options; with no expression the
		// result is null, which the optional attribute allows.
		return resourceExpr != null ? resourceExpr.formatOutput(FormatOptions.DEFAULT) : null;
	}
	
	@Attribute(name = "from_resource", required = false)  
	private void setResourceString(@Nullable String newResource) {
		// Null or empty text clears the expression; any other text goes to Expression.tryCreate
		// and its result is stored as is.
		this.resourceExpr = (newResource != null && newResource.isEmpty() == false) 
				? Expression.tryCreate(newResource) : null;	
	}
	
	private @Nullable Expression resourceExpr;
	
	@Text(required = false)
	private @Nullable String value;
	
	public QuickSetting(@NonNull String id, @Nullable String resourceString, @Nullable String value) {
		this.id = id;
		// With this setter, a resource string of "" ends up as a null expression here too, just as
		// when read from XML.
		setResourceString(resourceString);
		// Values that UtilsText.isEmpty reports as empty are stored as null, so equals, hashCode
		// and toString treat them like a missing value.
		this.value = UtilsText.isEmpty(value) ? null : value;
	}
	
	@Deprecated() 
	protected QuickSetting() {
		// Starts with id "" and no resource or value; the id stays empty unless the id attribute
		// is later read into the field.
		this("", null, null);
	}
	
	@Override
	public String getId() {
		return id;
	}
	
	public @Nullable Expression getResourceExpr() {
		return resourceExpr;
	}
	
	// Takes only a non-null expression; the expression becomes null only through the string
	// setter.
	public void setResourceExpr(@NonNull Expression newResourceExpr) {
		this.resourceExpr = newResourceExpr;
	}
	
	public @Nullable String getValue() {
		return value;
	}
	
	@Override
	public String toString() {
		String tmp = ""
				+ getClass().getSimpleName() + " [id=" + id;
		// The resource is shown in its formatted string form, and only when an expression is
		// present.
		tmp = (resourceExpr == null) ? tmp : tmp + ", resource=" + getResourceString();
		tmp = (value == null) ? tmp : tmp + ", value=" + value;
		tmp = tmp + "]";
		return tmp;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id.hashCode();
		// Objects.hashCode gives 0 for a null field, which matches the null handling of
		// Objects.equals in equals.
		result = prime * result + Objects.hashCode(resourceExpr);
		result = prime * result + Objects.hashCode(value);
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		QuickSetting other = (QuickSetting)obj;
		if (!id.equals(other.id))
			return false;
		if (!Objects.equals(resourceExpr, other.resourceExpr))
			return false;
		if (!Objects.equals(value, other.value))
			return false;
		return true;
	}
}

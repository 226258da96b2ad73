package com.ralvelor.s32ds.cle.runtime.migration.property;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Class used to manage a list of properties.
 */
public class MigrationProperties
{
	protected static final String PREFIX = "    ";
	private final List<MigrationProperty> properties;

	public MigrationProperties(List<MigrationProperty> properties)
	{
		// The list is stored as given, not copied, and getProperties() returns this same list.
		this.properties = properties;
	}
	
	/**
	 * Get the first property with given name available in the action.
	 * 
	 * @param name The name of the property to be searched.
	 * @return the first property with given name available in the action,
	 *         <code>null</code> if the property is not present.
	 */
	public MigrationProperty getProperty(String name)
	{
		// When several properties share a name, the first in list order wins.
		return getProperties(name).stream().findFirst().orElse(null); 
	}
	
	/**
	 * Checks if the condition is equipped with a property identified by the specified name.
	 * 
	 * @param name The name of property to search.
	 * 
	 * @return {@code true} if the condition is equipped with a property identified by the specified name.
	 */
	public boolean hasProperty(String name)
	{
		return getProperty(name) != null;
	}

	/**
	 * Get the value of given property name.
	 * 
	 * @param name The name of property to get.
	 * 
	 * @return the value property of first property with given name available in the action,
	 *         null in case the property is not present.
	 */
	public String getPropertyValue(String name)
	{
		// This returns null both when no property matches and when the first match has a null
		// value. Use hasProperty to tell the two apart.
		return getProperties(name).stream().findFirst().map(p -> p.getValue()).orElse(null);
	}

	/**
	 * Get the properties matching the given name.
	 * 
	 * @param name The name of the property to search.
	 * 
	 * @return The properties matching the given name.
	 */
	public List<MigrationProperty> getProperties(String name)
	{
		// The name must not be null, or name.equals throws. A property whose own name is null
		// never matches. List order is kept, and each call builds a new list.
		return properties.stream().filter(p -> name.equals(p.getName())).collect(Collectors.toList());
	}

	/**
	 * Get the values of the properties matching the given name.
	 * @param name The name of the properties to search.
	 * @return The value of the properties matching the given name.
	 */
	public List<String> getPropertyValues(String name)
	{
		return getProperties(name).stream().map(p -> p.getValue()).collect(Collectors.toList());
	}

	/**
	 * Get the properties.
	 * @return The properties.
	 */
	public List<MigrationProperty> getProperties()
	{
		return properties;
	}

	/**
	 * Returns the String representation of the object.
	 * 
	 * @return The String representation of the object.
	 */
	@Override
	public String toString()
	{
		return toString("");
	}
	
	/**
	 * Returns the String representation of the object.
	 * 
	 * @param prefix The text to add at the begin of each line.
	 * 
	 * @return The String representation of the object.
	 */
	public String toString(String prefix)
	{
		// An empty list yields "" with no wrapper tags. With prefix "" and one property a=1, the
		// result is "<properties>\n    <property name=\"a\" value=\"1\" />\n</properties>", with
		// no newline after the closing tag.
		return properties.isEmpty() ?
				""
				: prefix + "<properties>\n"
					+ toString(PREFIX + prefix, properties) + prefix + "</properties>";
	}
	
	protected static String toString(String prefix, final List<MigrationProperty> properties)
	{
		StringBuilder builder = new StringBuilder();
		for(MigrationProperty property: properties)
		{
			builder.append(property.toString(prefix)).append("\n");
		}
		return builder.toString();
	}

	@Override
	public int hashCode()
	{
		// Two instances are equal only if they hold the same properties in the same order.
		return Objects.hash(properties);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof MigrationProperties))
		{
			return false;
		}
		MigrationProperties other = (MigrationProperties) obj;
		return Objects.equals(properties, other.properties);
	}
}

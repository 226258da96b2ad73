/*
 * A named property that is also a MigrationProperties, so it can hold nested child properties and
 * render itself as an XML-like tree. Each constructor ends in the full one, taking a missing value
 * as null and missing children as an empty list. Equality and hashing combine the inherited child
 * list with the name and value.
 */
package com.ralvelor.s32ds.cle.runtime.migration.property;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Class used to manage a property.
 */
public class MigrationProperty extends MigrationProperties
{
	private final String name;
	private final String value;

	public MigrationProperty(String name, String value, List<MigrationProperty> properties)
	{
		super(properties);
		this.name = name;
		this.value = value;
	}

	public MigrationProperty(String name, String value)
	{
		this(name, value, Collections.emptyList());
	}

	public MigrationProperty(String name, List<MigrationProperty> properties)
	{
		this(name, null, properties);
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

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
	@Override
	public String toString(String prefix)
	{
		// A null value drops the value attribute, and no children gives a self-closing tag, e.g.
		// name a, value 1 gives <property name="a" value="1" />. Otherwise the children are
		// indented one PREFIX deeper.
		return prefix + "<property name=\"" + name + "\"" +
				(value == null ?
						"" :
						" value=\"" + value + "\"") +
				(getProperties().size() == 0 ?
						" />" :
						">\n" + toString(prefix + PREFIX, getProperties()) + prefix + "</property>");
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + Objects.hash(name, value);
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		// super.equals already requires a MigrationProperties with an equal child list, and the
		// next check narrows to MigrationProperty before name and value are compared.
		if (!super.equals(obj))
		{
			return false;
		}
		if (!(obj instanceof MigrationProperty))
		{
			return false;
		}
		MigrationProperty other = (MigrationProperty) obj;
		if (Objects.equals(name, other.name) && Objects.equals(value, other.value))
		{
			return true;
		}
		return false;
	}
}

/*
 * Holds one functional_property XML element for Simple XML: two required id attributes plus a list
 * of PropertyValue children read inline, directly under the element, with equality based on the
 * values of all three fields.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "functional_property")
public class FunctionalProperty
{
	@Attribute(name = "foreign_id", required = true)
	private String foreignId;

	@Attribute(name = "ct_id", required = true)
    private String ctId;

	@ElementList(type = PropertyValue.class, required = true, inline = true)
    private List<PropertyValue> values;
	
	/**
	 * Simple XML creates the object through this constructor and then overwrites each annotated
	 * field from the document. All three are required, so a successful read replaces every one of
	 * these empty defaults.
	 */
	@SuppressWarnings("unused")
	protected FunctionalProperty()
	{
		this("", "", new ArrayList<PropertyValue>());
	}

	public FunctionalProperty(String foreignId, String cdId, List<PropertyValue> values)
	{
		this.foreignId = foreignId;
		this.ctId = cdId;
		this.values = values;
	}
	
	public String getForeignId()
	{
		return foreignId;
	}

	public String getCtId()
	{
		return ctId;
	}

	public List<PropertyValue> getValues()
	{
		return values;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(ctId, foreignId, values);
	}

	@Override
	public boolean equals(@Nullable Object obj)
	{
		// Equal only when the other object is of exactly this class and both ids and the value
		// list match, with the list compared element by element in order. hashCode uses the same
		// three fields, so equal objects hash alike.
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}

		FunctionalProperty other = (FunctionalProperty) obj;
		return Objects.equals(ctId, other.ctId)
			   && Objects.equals(foreignId, other.foreignId)
			   && Objects.equals(values, other.values);
	}
}

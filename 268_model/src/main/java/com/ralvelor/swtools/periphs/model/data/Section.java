package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A section of the code element. Its target is the id under which Code keys it and by which the
 * emitter looks it up.
 */
@Root(name = XMLConstants.SECTION, strict = false)
public class Section extends ASection
{
	@Attribute(name = XMLConstants.TARGET, required = true)
	private String id;

	public Section(String id)
	{
		this.id = id;
	}

	@Deprecated
	public Section()
	{
		this("");
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " [" + XMLConstants.TARGET + "=" + id + ", " + super.toString() + "]";
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + Objects.hashCode(id);
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj)
	{
		// The cast below assumes super.equals has already returned false for null and for objects
		// of another class.
		if(!super.equals(obj))
			return false;
		assert obj != null;
		Section other = (Section) obj;
		if(!Objects.equals(id, other.id))
			return false;
		return true;
	}
}

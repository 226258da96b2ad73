/*
 * Maps an element holding a single header child to a CustomHeader, and compares and hashes by that
 * header alone.
 */
package com.ralvelor.swtools.dcd.model.data.settings;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Objects;

import org.simpleframework.xml.Element;

/**
 *
 * Mapping for NOP tag
 *
 */
public class NopCommandSetting
{
	// ----- Attributes -----
	@Element(name = "header")
	private @NonNull CustomHeader header;

	// ----- Constructors -----

	protected NopCommandSetting()
	{
		// This protected constructor is the only one, so outside this package and its subclasses
		// instances come from the serializer, each starting with a fresh CustomHeader that reading
		// replaces.
		this.header = new CustomHeader();
	}

	// ----- Getters&Setters -----

	public @NonNull CustomHeader getHeader()
	{
		return header;
	}

	public void setHeader(@NonNull CustomHeader header)
	{
		this.header = header;
	}

	// ----- Overrides -----

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = (prime * result) + Objects.hashCode(this.header);
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		assert obj != null;
		if (getClass() != obj.getClass())
		{
			return false;
		}
		NopCommandSetting other = (NopCommandSetting) obj;
		if (!Objects.equals(this.header, other.header))
		{
			return false;
		}
		return true;
	}
}

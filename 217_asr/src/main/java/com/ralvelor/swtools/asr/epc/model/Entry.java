/*
 * Holds a key and a value read from the key and value attributes of an entry element; there are no
 * setters, so both come from the constructor or the XML reader.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One entry of peripheralsClocksMapping.xml: a key (peripheral) mapped to a value (clock).
 */
@Root(name = "entry")
public class Entry
{
	@Attribute(name = "key")
	private String key;

	@Attribute(name = "value")
	private String value;

	/**
	 * The XML reader needs this no-argument constructor; it replaces the empty strings with the
	 * attribute values it reads.
	 */
	@SuppressWarnings("unused")
	protected Entry()
	{
		this("", "");
	}

	public Entry(String key, String value)
	{
		this.key = key;
		this.value = value;
	}

	public String getKey()
	{
		return key;
	}

	public String getValue()
	{
		return value;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(key, value);
	}

	@Override
	public boolean equals(@Nullable Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		// The exact class must match, so an instance of a subclass never equals a plain Entry.
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}
		Entry other = (Entry) obj;
		return Objects.equals(key, other.key) && Objects.equals(value, other.value);
	}
}

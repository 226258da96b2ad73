/*
 * Maps a dcd_header XML element with Simple XML: the offset, size and optional byte_order
 * attributes plus the tag, length and version child elements become fields, and strict=false lets
 * unknown attributes and elements pass on read. The nested Length adds max_length to the size and
 * start position kept by its base class, and Version reuses Tag's mapping under its own element
 * name. equals and hashCode compare the whole header by value, nested parts included.
 */
package com.ralvelor.swtools.dcd.model.data.settings;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dcd_header", strict = false)
public class DcdHeader
{
	// ----- Attributes -----

	// Attributes
	@Attribute(name = "offset")
	protected @NonNull String offset;
	@Attribute(name = "size")
	protected int size;
	/**
	 * byte_order is optional and no constructor assigns it, so a header read without the
	 * attribute, or built in code, keeps "be" until setByteOrder changes it.
	 */
	@Attribute(name = "byte_order", required = false)
	private @NonNull String byteOrder = "be";

	// Elements
	@Element(name = "tag")
	protected @NonNull Tag tag;
	@Element(name = "length")
	protected @NonNull Length length;
	@Element(name = "version")
	protected @NonNull Version version;

	// ----- Constructors -----

	protected DcdHeader()
	{
		// Only for Serialization
		this("", 0, new Tag(), new Length(), new Version());
	}

	/**
	 * The byte order is not a parameter here, so it stays at its field default.
	 */
	public DcdHeader(@NonNull String offset, int size, @NonNull Tag tag, @NonNull Length length,
			@NonNull Version version)
	{
		super();

		this.offset = offset;
		this.size = size;
		this.tag = tag;
		this.length = length;
		this.version = version;
	}

	// ----- Getters&Setter ------

	public @NonNull String getOffset()
	{
		return offset;
	}

	public void setOffset(@NonNull String offset)
	{
		this.offset = offset;
	}

	public int getSize()
	{
		return size;
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	public @NonNull Tag getTag()
	{
		return tag;
	}

	public void setTag(@NonNull Tag tag)
	{
		this.tag = tag;
	}

	public @NonNull Length getLength()
	{
		return length;
	}

	public void setLength(@NonNull Length length)
	{
		this.length = length;
	}

	public @NonNull Version getVersion()
	{
		return version;
	}

	public void setVersion(@NonNull Version version)
	{
		this.version = version;
	}

	public @NonNull String getByteOrder()
	{
		return byteOrder;
	}

	public void setByteOrder(@NonNull String byteOrder)
	{
		this.byteOrder = byteOrder;
	}

	// ----- Overrides -----

	@Override
	public int hashCode()
	{
		// size is left out of the hash but checked in equals, so headers differing only in size
		// share a hash yet stay unequal, which still keeps the equals/hashCode contract.
		final int prime = 31;
		int result = 1;
		result = (prime * result) + Objects.hashCode(this.offset);
		result = (prime * result) + Objects.hashCode(this.version);
		result = (prime * result) + Objects.hashCode(this.tag);
		result = (prime * result) + Objects.hashCode(this.length);
		result = (prime * result) + Objects.hashCode(this.byteOrder);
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
		if (getClass() != obj.getClass())
		{
			return false;
		}
		DcdHeader other = (DcdHeader) obj;
		if ((this.size != other.size) || !Objects.equals(this.offset, other.offset) || !Objects.equals(this.version, other.version) || !Objects.equals(this.tag, other.tag)
				|| !Objects.equals(this.length, other.length) || !Objects.equals(this.byteOrder, other.byteOrder))
		{
			return false;
		}
		return true;
	}

	/**
	 * Holds the header's length field: the base class stores size and start position, and this
	 * class adds the max_length attribute, which must be present when reading.
	 */
	@Root(name = "length", strict = false)
	public static class Length extends ABaseAttributes
	{

		@Attribute(name = "max_length")
		private int maxLength;

		public Length()
		{
			super(0, 0);
			this.maxLength = 0;
		}

		public Length(int size, int startPosition, int maxLength)
		{
			super(size, startPosition);
			this.maxLength = maxLength;
		}

		public int getMaxLength()
		{
			return maxLength;
		}

		public void setMaxLength(int maxLength)
		{
			this.maxLength = maxLength;
		}

		// ----- Overrides -----

		@Override
		public int hashCode()
		{
			// The hash comes only from the base part, so lengths differing only in maxLength
			// collide, but equals still tells them apart.
			return super.hashCode();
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
			// The base comparison runs first, and the exact-class check and maxLength comparison
			// follow only when it passes.
			if (!super.equals(obj))
			{
				return false;
			}
			assert obj != null;
			if (getClass() != obj.getClass())
			{
				return false;
			}
			Length other = (Length) obj;
			if (maxLength != other.maxLength)
			{
				return false;
			}
			return true;
		}
	}

	/**
	 * Has no members of its own, so equality and mapping are whatever Tag defines, under the
	 * element name version.
	 */
	@Root(name = "version", strict = false)
	public static class Version extends Tag
	{

	}
}

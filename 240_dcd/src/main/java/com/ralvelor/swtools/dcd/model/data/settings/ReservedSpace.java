/*
 * Maps a reserved_space XML element to a list of reserved entries written directly inside it, each
 * with optional id, size and included attributes. The outer class compares and hashes by its list
 * in order. Each entry compares by all three fields and keeps the included flag as text, which
 * getIncluded and setIncluded turn to and from a boolean.
 */
package com.ralvelor.swtools.dcd.model.data.settings;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "reserved_space", strict = false)
public class ReservedSpace
{
	// ----- Attributes -----

	// Elements
	@ElementList(inline = true)
	private @NonNull List<@NonNull Reserved> reservedSpaces;

	// ----- Constructors -----

	protected ReservedSpace()
	{
		this.reservedSpaces = new ArrayList<Reserved>();
	}

	public ReservedSpace(@NonNull List<@NonNull Reserved> reservedSpaces)
	{
		// The constructor copies the list, whereas setReserved keeps the caller's list and
		// getReserved returns the live one.
		this.reservedSpaces = new ArrayList<Reserved>(reservedSpaces);
	}

	// ----- Getters&Setter -----

	public @NonNull List<@NonNull Reserved> getReserved()
	{
		return reservedSpaces;
	}

	public void setReserved(@NonNull List<@NonNull Reserved> reserved)
	{
		this.reservedSpaces = reserved;
	}

	// ----- Overrides -----

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = (prime * result) + Objects.hashCode(this.reservedSpaces);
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
		ReservedSpace other = (ReservedSpace) obj;
		if (!Objects.equals(this.reservedSpaces, other.reservedSpaces))
		{
			return false;
		}
		return true;
	}

	@Root(name = "reserved", strict = false)
	public static class Reserved
	{
		// ----- Attributes -----
		@Attribute(name = "id", required = false)
		private @NonNull String id;
		@Attribute(name = "size", required = false)
		protected int size;
		/**
		 * The flag is kept as text so it maps straight to the XML attribute; the no-argument
		 * constructor starts it at "false".
		 */
		@Attribute(name = "included", empty = "false", required = false)
		protected @NonNull String included;

		// ----- Constructors -----

		protected Reserved()
		{
			this("", "false", 0);
		}

		/**
		 * The parameter order is id, included, size, unlike the order in which the fields are
		 * declared.
		 */
		public Reserved(@NonNull String id, @NonNull String included, int size)
		{
			super();

			this.id = id;
			this.size = size;
			this.included = included;
		}

		// ----- Getters&Setter -----

		public @NonNull String getId()
		{
			return id;
		}

		public void setId(@NonNull String id)
		{
			this.id = id;
		}

		public int getSize()
		{
			return size;
		}

		public void setSize(int size)
		{
			this.size = size;
		}

		public boolean getIncluded()
		{
			// Only the exact lowercase text "true" reads as true; "TRUE" or "1" both give false.
			return this.included.equals("true");
		}

		public void setIncluded(boolean included)
		{
			// Writes only the two lowercase texts, so a flag read as "TRUE" comes back as "false"
			// after a get and set round trip.
			this.included = included ? "true" : "false";
		}

		// ----- Overrides -----

		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;
			// size is not hashed but is compared in equals, so entries differing only in size
			// share a hash yet stay unequal.
			result = (prime * result) + Objects.hashCode(this.id);
			result = (prime * result) + Objects.hashCode(this.included);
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
			Reserved other = (Reserved) obj;
			if (!Objects.equals(this.id, other.id) || !Objects.equals(this.included, other.included) || (this.size != other.size))
			{
				return false;
			}
			return true;
		}

	}

}

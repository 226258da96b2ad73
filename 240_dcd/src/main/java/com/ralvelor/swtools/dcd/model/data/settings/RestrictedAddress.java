/*
 * Maps a restricted_address XML element to a list of address entries written directly inside it,
 * each naming an id with lower and upper boundaries. The boundaries stay as text, so this model
 * neither parses them nor checks their order. Both the list holder and each entry compare and hash
 * by value, with list order significant.
 */
package com.ralvelor.swtools.dcd.model.data.settings;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "restricted_address", strict = false)
public class RestrictedAddress
{
	// ----- Attributes -----
	// Elements
	@ElementList(inline = true)
	private @NonNull List<@NonNull Address> restrictedAddresses;

	// ----- Constructors -----

	protected RestrictedAddress()
	{
		this(new ArrayList<Address>());
	}

	public RestrictedAddress(@NonNull List<@NonNull Address> restrictedAddresses)
	{
		// The constructor copies the list, while setRestrictedAddresses keeps the given list and
		// the getter hands out the live one, so changes through those references show up in equals
		// and hashCode.
		this.restrictedAddresses = new ArrayList<Address>(restrictedAddresses);
	}

	// ----- Getters&Setters -----

	public @NonNull List<@NonNull Address> getRestrictedAddresses()
	{
		return restrictedAddresses;
	}

	public void setRestrictedAddresses(@NonNull List<@NonNull Address> restrictedAddresses)
	{
		this.restrictedAddresses = restrictedAddresses;
	}

	// ----- Overrides -----

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = (prime * result) + Objects.hashCode(this.restrictedAddresses);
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
		RestrictedAddress other = (RestrictedAddress) obj;
		if (!Objects.equals(this.restrictedAddresses, other.restrictedAddresses))
		{
			return false;
		}
		return true;
	}

	/**
	 * One entry of the list, whose id, lower_boundary and upper_boundary all come from attributes
	 * of an address element.
	 */
	@Root(name = "address", strict = false)
	public static class Address
	{
		// ----- Attributes -----

		// Attributes

		@Attribute(name = "id", required = true)
		private @NonNull String id;

		/**
		 * All three attributes are marked required, so reading an address element that lacks any
		 * of them fails instead of keeping the constructor's defaults.
		 */
		@Attribute(name = "lower_boundary", required = true)
		private @NonNull String lowerBoundary;

		@Attribute(name = "upper_boundary", required = true)
		private @NonNull String upperBoundary;

		// ----- Constructors -----

		protected Address()
		{
			this("", "", "");
		}

		/**
		 * Values are stored exactly as given, with no parsing or trimming of the boundary texts.
		 */
		public Address(@NonNull String id, @NonNull String lowerBoundary, @NonNull String upperBoundary)
		{
			this.id = id;
			this.lowerBoundary = lowerBoundary;
			this.upperBoundary = upperBoundary;
		}

		// ----- Getters&Setter-----

		public @NonNull String getId()
		{
			return id;
		}

		public void setId(@NonNull String id)
		{
			this.id = id;
		}

		public @NonNull String getLowerBoundary()
		{
			return lowerBoundary;
		}

		public void setLowerBoundary(@NonNull String lowerBoundary)
		{
			this.lowerBoundary = lowerBoundary;
		}

		public @NonNull String getUpperBoundary()
		{
			return upperBoundary;
		}

		public void setUpperBoundary(@NonNull String upperBoundary)
		{
			this.upperBoundary = upperBoundary;
		}

		// ----- Overrides -----

		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;
			result = (prime * result) + Objects.hashCode(this.id);
			result = (prime * result) + Objects.hashCode(this.lowerBoundary);
			result = (prime * result) + Objects.hashCode(this.upperBoundary);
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
			Address other = (Address) obj;
			// Equality needs the id and both boundaries to match as exact text, so "10" and "010"
			// count as different boundaries.
			if (!Objects.equals(this.id, other.id) || !Objects.equals(this.upperBoundary, other.upperBoundary) || !Objects.equals(this.lowerBoundary, other.lowerBoundary))
			{
				return false;
			}
			return true;
		}

	}

}

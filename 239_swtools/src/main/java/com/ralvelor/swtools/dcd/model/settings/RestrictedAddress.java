package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Holds the address elements listed directly under restricted_address: address ranges that the
 * listed command types must not target.
 */
@Root(name = "restricted_address", strict = false)
public class RestrictedAddress {

	@ElementList(inline = true, entry = "address", type = Address.class)
	private List<Address> restrictedAddresses;

	public RestrictedAddress() {
		this(new ArrayList<>());
	}

	public RestrictedAddress(List<Address> restrictedAddresses) {
		this.restrictedAddresses = restrictedAddresses;
	}

	public List<Address> getRestrictedAddresses() {
		return restrictedAddresses;
	}

	public void setRestrictedAddresses(List<Address> restrictedAddresses) {
		this.restrictedAddresses = restrictedAddresses;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(restrictedAddresses);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		return Objects.equals(restrictedAddresses, ((RestrictedAddress) obj).restrictedAddresses);
	}

	/**
	 * One restricted range. The boundaries are hexadecimal text; the command types are the
	 * space-separated ids of the command types the restriction applies to.
	 */
	@Root(name = "address", strict = false)
	public static class Address {

		@Attribute(name = "id", required = true)
		private String id;

		@Attribute(name = "lower_boundary", required = true)
		private String lowerBoundary;

		@Attribute(name = "upper_boundary", required = true)
		private String upperBoundary;

		@Attribute(name = "command_types", required = false)
		private String commandTypes;

		public Address() {
			// Only for the XML reader.
			this("", "", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}

		public Address(String id, String lowerBoundary, String upperBoundary, String commandTypes) {
			this.id = id;
			this.lowerBoundary = lowerBoundary;
			this.upperBoundary = upperBoundary;
			this.commandTypes = commandTypes;
		}

		public String getId() {
			return id;
		}

		public String getLowerBoundary() {
			return lowerBoundary;
		}

		public String getUpperBoundary() {
			return upperBoundary;
		}

		/**
		 * @return the ids of the command types the restriction applies to
		 */
		public List<String> getCommandTypes() {
			String trimmed = commandTypes.trim();
			return trimmed.isEmpty() ? new ArrayList<>() : Arrays.asList(trimmed.split("\\s+")); //$NON-NLS-1$
		}

		@Override
		public int hashCode() {
			return Objects.hash(id, lowerBoundary, upperBoundary, commandTypes);
		}

		@Override
		public boolean equals(@Nullable Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Address other = (Address) obj;
			return Objects.equals(id, other.id) && Objects.equals(lowerBoundary, other.lowerBoundary)
					&& Objects.equals(upperBoundary, other.upperBoundary)
					&& Objects.equals(commandTypes, other.commandTypes);
		}
	}
}

package com.ralvelor.swtools.dcd.model.data;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * A class providing several information about a particular register.
 * 
 */
public class RegisterInfo {

	/**
	 * This names represents the Name given to the Register
	 */
	@NonNull
	private String name;
	/**
	 * This is the register description
	 */
	@NonNull
	private String description;
	/**
	 * This is the size of the register
	 */
	@NonNull
	private String size;
	/**
	 * This is the address offset, if any
	 */
	@NonNull
	private String offset;
	/**
	 * Is the register address, always prefixed with "0x"
	 */
	@NonNull
	private String address;
	/**
	 * This is the register access type
	 */
	@NonNull
	private ContentProvider.AccessMode access;
	/**
	 * The map of available bitfields in this register, accessible by name.
	 */
	@NonNull
	private Map<@NonNull String, @NonNull BitFieldInfo> bitfields;


	/**
	 * Constructor
	 */
	public RegisterInfo() {
		// Every text field starts empty and access starts uninitialized, so each getter has a
		// value before the register is filled in.
		name = "";
		description = "";
		size = "";
		offset = "";
		address = "";
		access = ContentProvider.AccessMode.MODE_UNITIALIZED;
		bitfields = new HashMap<>();
	}

	@NonNull
	public String getName() {
		return name;
	}

	public void setName(@NonNull String name) {
		this.name = name;
	}

	@NonNull
	public String getDescription() {
		return description;
	}

	public void setDescription(@NonNull String description) {
		this.description = description;
	}

	@NonNull
	public String getSize() {
		return size;
	}

	public void setSize(@NonNull String size) {
		this.size = size;
	}

	@NonNull
	public String getOffset() {
		return offset;
	}

	public void setOffset(@NonNull String offset) {
		this.offset = offset;
	}

	@NonNull
	public String getAddress() {
		return address;
	}

	/**
	 * Adds "0x" only when it is missing: "1A0" becomes "0x1A0", and "0x1A0" is kept as is. The
	 * comparator below relies on this two-character prefix.
	 */
	public void setAddress(@NonNull String address) {
		if (address.startsWith("0x")) { //$NON-NLS-1$
			this.address = address;
		} else {
			this.address = "0x" + address; //$NON-NLS-1$
		}
	}

	@NonNull
	public ContentProvider.AccessMode getAccess() {
		return access;
	}

	public void setAccess(@NonNull ContentProvider.AccessMode access) {
		this.access = access;
	}

	/**
	 * Returns the map held by this register, so bitfields that callers add through it belong to
	 * this register.
	 */
	@NonNull
	public Map<@NonNull String, @NonNull BitFieldInfo> getBitfields() {
		return bitfields;
	}

	/**
	 * A comprator that orders two {@link RegisterInfo} by their hexadecimal register address, highest first.
	 * 
	 */
	@NonNull
	public static final Comparator<@NonNull RegisterInfo> compareByAddressDescending = new Comparator<@NonNull RegisterInfo>() {
		@Override
		public int compare(@NonNull RegisterInfo o1, @NonNull RegisterInfo o2) {
			String first = o1.getAddress();
			String second = o2.getAddress();
			// substring(2) drops the "0x" prefix. The rest must be hex digits, so both registers
			// need an address set before they are compared.
			long firstLong = Long.parseLong(first.substring(2), 16);
			long secondLong = Long.parseLong(second.substring(2), 16);
			// The arguments are swapped to get descending order. For 0x20 against 0x10 this is
			// compare(16, 32) = -1, so 0x20 sorts first.
			return Long.compare(secondLong, firstLong);
		}
	};

}

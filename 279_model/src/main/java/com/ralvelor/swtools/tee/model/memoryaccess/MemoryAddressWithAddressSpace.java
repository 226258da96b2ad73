/*
 * Pairs an address with an optional address-space name and compares and hashes on both, so equal
 * pairs collapse under distinct() when region boundaries are gathered per address space.
 */
package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.common.utils.Nullable;

import java.math.BigInteger;
import java.util.Objects;

public class MemoryAddressWithAddressSpace {
	private BigInteger address;
	@Nullable
	private String addressSpace;

	public MemoryAddressWithAddressSpace(BigInteger address, @Nullable String addressSpace) {
		this.address = address;
		this.addressSpace = addressSpace;
	}

	public BigInteger getAddress() {
		return address;
	}

	public void setAddress(BigInteger address) {
		this.address = address;
	}

	@Nullable
	public String getAddressSpace() {
		return addressSpace;
	}

	public void setAddressSpace(@Nullable String addressSpace) {
		this.addressSpace = addressSpace;
	}

	/**
	 * Hash and equality use both fields; changing either through a setter while the object is in a
	 * hash-based collection leaves it filed under its old hash.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(addressSpace, address);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof MemoryAddressWithAddressSpace)) {
			return false;
		}

		MemoryAddressWithAddressSpace other = (MemoryAddressWithAddressSpace) obj;
		if (Objects.equals(this.addressSpace, other.addressSpace) && Objects.equals(this.address, other.address)) {
			return true;
		}

		return false;
	}

	@Override
	public String toString() {
		return "MemoryAddressWithAddressSpace" + " [" + "address=" + address + ", addressSpace=" + addressSpace + "]";
	}

}

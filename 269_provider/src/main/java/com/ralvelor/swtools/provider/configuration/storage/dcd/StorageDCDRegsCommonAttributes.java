/*
 * Shared register attributes for DCD elements: address, mask, name and an advanced-only flag, all
 * optional in XML. The constructor gives the defaults "0x0", "0x0", empty and false, which remain
 * when an attribute is missing. Equality requires the same concrete class and all four values
 * equal, and hashCode mixes the same four values.
 */
package com.ralvelor.swtools.provider.configuration.storage.dcd;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
@SuppressWarnings("nls")
public class StorageDCDRegsCommonAttributes {
	
	
	static private final @NonNull String HEX_ZERO = "0x0";
	static final long serialVersionUID = 1L;
	
	
	@Attribute(name = "address", required = false)
	@NonNull String address;
	
	@Attribute(name = "mask", required = false)
	@NonNull String mask;
	
	@Attribute(name = "name", required = false)
	@NonNull String name;
	
	@Attribute(name = "advanced_only", required = false)
	boolean advancedOnly = false;
	
	
	public @NonNull String getAddress() {
		return this.address;
	}
	
	
	public void setAddress(@NonNull String address) {
		this.address = address;
	}
	
	
	public @NonNull String getMask() {
		return this.mask;
	}
	
	
	public void setMask(@NonNull String mask) {
		this.mask = mask;
	}
	
	
	public boolean isAdvancedOnly() {
		return this.advancedOnly;
	}
	
	
	public void setAdvancedOnly(boolean advancedOnly) {
		this.advancedOnly = advancedOnly;
	}
	
	
	public @NonNull String getName() {
		return this.name;
	}
	
	
	public void setName(@NonNull String name) {
		this.name = name;
	}
	
	
	public StorageDCDRegsCommonAttributes() {
		this.address = HEX_ZERO;
		this.mask = HEX_ZERO;
		this.name = "";
	}
	
	
	@Override
	public int hashCode() {
		final int prime = 101;
		int result = 1;
		result = prime * result + this.address.hashCode();
		result = prime * result + this.mask.hashCode();
		result = prime * result + this.name.hashCode();
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (this.advancedOnly ? 1231 : 1237);
		return result;
	}
	
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class match: a write register and a check register with identical attributes are
		// never equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		StorageDCDRegsCommonAttributes other = (StorageDCDRegsCommonAttributes)obj;
		// All four values must match; for example, the same address, mask and name but
		// advancedOnly true versus false gives false.
		if (Objects.equals(this.address, other.address) && Objects.equals(this.mask, other.mask)
				&& this.advancedOnly == other.advancedOnly && Objects.equals(this.name, other.name)) {
			return true;
		}
		return false;
	}
	
}

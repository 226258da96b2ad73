/*
 * A check_register element made of the shared register attributes plus an optional count string,
 * which is empty when the attribute is missing and takes part in equality and hashing.
 */
package com.ralvelor.swtools.provider.configuration.storage.dcd;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="check_register",strict=false)
public class StorageDCDCheckRegister extends StorageDCDRegsCommonAttributes {

	@Attribute(name="count",required = false)
	@NonNull private String countAttribute = "";

	public @NonNull String getCount() {
		return this.countAttribute;
	}

	public void setCount(@NonNull String count) {
		this.countAttribute = count;
	}

	@Override
	public int hashCode() {
		final int prime = 1117;
		// Built on the base hash, which already mixes address, mask, name and the advanced flag,
		// so the count is added last.
		int result = super.hashCode();
		result = prime * result + this.countAttribute.hashCode();
		return result;
	}

	@SuppressWarnings("nls")
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		assert obj != null : "nonnull checked in parent class";
		// Base equals already rejects other classes; this repeat guards the cast.
		if (getClass() != obj.getClass()) {
			return false;
		}
		StorageDCDCheckRegister other = (StorageDCDCheckRegister)obj;
		if (Objects.equals(this.countAttribute, other.countAttribute)) {
			return true;
		}
		return false;
	}

}

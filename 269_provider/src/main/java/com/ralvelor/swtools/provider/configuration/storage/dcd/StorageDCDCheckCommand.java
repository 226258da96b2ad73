/*
 * Adds one check_register child element to the common DCD command attributes and folds that
 * register into equality and hashing on top of the inherited ones.
 */
package com.ralvelor.swtools.provider.configuration.storage.dcd;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Objects;

import org.simpleframework.xml.Element;

/** Command group for the DCDx utility */
public class StorageDCDCheckCommand extends StorageDCDCommonAttributes {
	
	
	@Element(name = "check_register")
	@NonNull private StorageDCDCheckRegister checkRegister = new StorageDCDCheckRegister();
	
	
	public @NonNull StorageDCDCheckRegister getCheckRegister() {
		return checkRegister;
	}
	
	
	public void setCheckRegister(@NonNull StorageDCDCheckRegister checkRegister) {
		this.checkRegister = checkRegister;
	}
	
	
	@Override
	public int hashCode() {
		final int prime = 1117;
		// Seeding with the superclass hash keeps inherited attributes in the result, matching
		// equals, which checks them first.
		int result = super.hashCode();
		result = prime * result + this.checkRegister.hashCode();
		return result;
	}
	
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Per the assertion below, this call is expected to reject null, so the class check and
		// cast can follow.
		if (!super.equals(obj)) {
			return false;
		}
		assert obj != null : "nonnull checked in parent class";
		if (getClass() != obj.getClass()) {
			return false;
		}
		StorageDCDCheckCommand other = (StorageDCDCheckCommand)obj;
		if (Objects.equals(this.checkRegister, other.checkRegister)) {
			return true;
		}
		return false;
	}
	
}

/*
 * Extends the clock id/value record with an accuracy text, read and written as an optional XML
 * attribute and included in equality and hashing.
 */
package com.ralvelor.swtools.provider.configuration.storage.clock;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * data storage class for the clock tool.
 */
@Root(strict = false)
public class StorageClocksOutput extends StorageClocksIdValue {
	static final long serialVersionUID = 1L;
	/**
	 * readable descriptor for the output's value
	 */
	@NonNull
	@Attribute(name = "accuracy", required = false)
	String accuracy = "";

	public @NonNull String getAccuracy() {
		return accuracy;
	}
	
	public void setAccuracy(@NonNull String accuracy) {
		this.accuracy = accuracy;
	}
	
	@Override
	public int hashCode() {
		// Scales the parent hash by 89 and adds the accuracy hash, so two outputs differing only
		// in accuracy usually hash apart.
		return 89 * super.hashCode() + this.accuracy.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		assert obj != null : "nonnull checked in parent class";
		// Exact class check, so only two instances of the same class can compare equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		StorageClocksOutput other = (StorageClocksOutput) obj;
		if (!this.accuracy.equals(other.accuracy)) {
			return false;
		}
		return true;
	}
}

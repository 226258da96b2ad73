/*
 * A DCD write command made of the common command attributes plus an optional list of
 * write_register entries, with the list included in equality and hashing.
 */
package com.ralvelor.swtools.provider.configuration.storage.dcd;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class StorageDCDWriteCommand extends StorageDCDCommonAttributes {


	/**
	 * When write_registers is missing, the field keeps its initial empty list.
	 */
	@ElementList(name="write_registers", entry = "write_register",empty=false,required=false)
	@NonNull private ArrayList<@NonNull StorageDCDWriteRegister> writeRegisters = new ArrayList<>();


	public @NonNull ArrayList<@NonNull StorageDCDWriteRegister> getWriteRegisters() {
		return this.writeRegisters;
	}


	public void setWriteRegisters(@NonNull ArrayList<@NonNull StorageDCDWriteRegister> writeRegisters) {
		// Keeps the caller's list itself, unlike the copying setters of StorageDCDCommand, so
		// later edits to that list show through.
		this.writeRegisters = writeRegisters;
	}


	@Override
	public int hashCode() {
		final int prime = 1117;
		int result = super.hashCode();
		result = prime * result + this.writeRegisters.hashCode();
		return result;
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		StorageDCDWriteCommand other = (StorageDCDWriteCommand)obj;
		// Element-wise, order-sensitive list comparison.
		if (Objects.equals(this.writeRegisters, other.writeRegisters)) {
			return true;
		}
		return false;
	}

}

/*
 * Holds the list of structs that the Simple XML framework reads from a boot_configuration element,
 * with a lookup of a struct by name and access to a boot target value. The boot target is stored
 * as a setting named boot_target that can sit inside any struct. The getter hands out the live
 * list, so callers' changes alter this object and its equality.
 */
package com.ralvelor.swtools.provider.configuration.storage.ivt;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="boot_configuration",strict = false)
public class StorageIVTBootConfiguration {

	@ElementList(name="struct",required = false)
	private @NonNull ArrayList<@NonNull StorageIVTStruct> stStructList = new ArrayList<>();
	
	public final static @NonNull String BOOT_TARGET_ID = "boot_target";

	public @NonNull ArrayList<@NonNull StorageIVTStruct> getIvtStructList() {
		return stStructList;
	}
	
	/**
	 * Returns the first struct whose name matches exactly, or null when none matches or the list
	 * is empty.
	 */
	public @Nullable StorageIVTStruct getStructFromStorageByName(@NonNull String structName) {
		for (StorageIVTStruct entry : stStructList) {
			if (entry.getName().equals(structName)) {
				return entry;
			}
		}
		return null;
	}
	

	/**
	 * Searches structs in list order and returns the value of the first component named
	 * boot_target, or an empty string when there is none.
	 */
	public @NonNull String getTarget() {
		for (StorageIVTStruct entryStruct : stStructList) {
			for (StorageIVTStructComponent entryComponent : entryStruct.getIvtStructComponents()) {
				if (entryComponent.getName().equals(BOOT_TARGET_ID)) {
					return entryComponent.getValue();
				}
			}
		}
		return "";
	}
	
	/**
	 * Unlike getTarget, overwrites every matching component in every struct. If no boot_target
	 * component exists, nothing is added and the call has no effect.
	 */
	public void setTarget(@NonNull String target) {
		for (StorageIVTStruct entry : stStructList) {
			for (StorageIVTStructComponent entryComponent : entry.getIvtStructComponents()) {
				if (entryComponent.getName().equals(BOOT_TARGET_ID)) {
					entryComponent.setValue(target);
				}
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StorageIVTBootConfiguration other = (StorageIVTBootConfiguration) obj;
		// List equality is element by element in order, so the same structs in a different order
		// compare unequal.
		if (Objects.equals(this.stStructList, other.stStructList))
			return true;
		else
			return false;
	} 
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(stStructList);
		return result;
	}
}

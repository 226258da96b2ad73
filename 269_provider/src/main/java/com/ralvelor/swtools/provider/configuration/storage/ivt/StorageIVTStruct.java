/*
 * Models one named struct element as a name attribute plus a list of setting components, both
 * optional in the XML. The no-argument constructor starts the name as an empty string, and the
 * component list is created empty, so a missing attribute or missing settings leave non-null
 * values behind.
 */
package com.ralvelor.swtools.provider.configuration.storage.ivt;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="struct",strict = false)
public class StorageIVTStruct {
	

	@Attribute(name="name",required = false)
	private @NonNull String name;
	
	@ElementList(name="setting",required = false)
	private @NonNull ArrayList<@NonNull StorageIVTStructComponent> structComponents =  new ArrayList<>();

	public StorageIVTStruct() {
		this.name = "";
	}
	
	public StorageIVTStruct(@NonNull String name) {
		this.name = name;
	}
	
	public @NonNull String getName() {
		return name;
	}

	public void setName(@NonNull String name) {
		this.name = name;
	}


	public @NonNull ArrayList<@NonNull StorageIVTStructComponent> getIvtStructComponents() {
		return structComponents;
	}


	/**
	 * Returns the first component whose name matches exactly, or null when none matches or the
	 * list is empty.
	 */
	public @Nullable StorageIVTStructComponent getSettingFromStorageByName(@NonNull String componentName) {
		for (StorageIVTStructComponent entry : structComponents) {
			if (entry.getName().equals(componentName)) {
				return entry;
			}
		}
		return null;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StorageIVTStruct other = (StorageIVTStruct) obj;
		// Two structs are equal only when their names match and their component lists match
		// element by element in the same order.
		if (Objects.equals(this.name, other.name) && Objects.equals(this.structComponents, other.structComponents))
			return true;
		else
			return false;
	} 
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The name is left out of the hash. Structs that are equal still hash alike, because their
		// component lists are equal.
		result = prime * result + Objects.hashCode(structComponents);
		return result;
	}
}

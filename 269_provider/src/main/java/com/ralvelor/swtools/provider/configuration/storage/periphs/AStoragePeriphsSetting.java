package com.ralvelor.swtools.provider.configuration.storage.periphs;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Attribute;

/**
 * Base class of the peripheral settings stored in the configuration: scalar, struct, set, array
 * settings and config sets. Each setting is identified by its name.
 */
public abstract class AStoragePeriphsSetting {

	@Attribute(name = "name")
	@NonNull
	private String name = "";

	public @NonNull String getName() {
		return name;
	}

	public void setName(@NonNull String name) {
		this.name = name;
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so settings of two kinds with the same name are not equal.
		if (getClass() != obj.getClass())
			return false;
		AStoragePeriphsSetting other = (AStoragePeriphsSetting) obj;
		return name.equals(other.name);
	}
}

package com.ralvelor.swtools.provider.configuration.storage.periphs;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.UUID;

import org.simpleframework.xml.Attribute;

/**
 * Base class of the stored components and component instances: the name and the UUID that
 * identifies the component across renames.
 */
public abstract class AStoragePeriphsComponent {

	@Attribute(name = "name")
	@NonNull
	private String name = "";

	// Each new component gets a random UUID. Because equals compares uuid, two separately built
	// components are equal only after one's UUID is set to the other's.
	@Attribute(name = "uuid", required = false)
	@NonNull
	private String uuid = UtilsText.safeString(UUID.randomUUID().toString());

	public @NonNull String getName() {
		return name;
	}

	public void setName(@NonNull String name) {
		this.name = name;
	}

	public @NonNull String getUUID() {
		return uuid;
	}

	public void setUUID(@NonNull String uuid) {
		this.uuid = uuid;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + name.hashCode();
		result = prime * result + uuid.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AStoragePeriphsComponent other = (AStoragePeriphsComponent) obj;
		return name.equals(other.name) && uuid.equals(other.uuid);
	}
}

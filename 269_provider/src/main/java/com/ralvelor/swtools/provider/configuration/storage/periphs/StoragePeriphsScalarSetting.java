package com.ralvelor.swtools.provider.configuration.storage.periphs;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/** Class describing scalar profile setting in Project configuration StoragePeriphsScalarSetting */
@Root(strict = false, name = "setting")
public class StoragePeriphsScalarSetting extends AStoragePeriphsSetting {

	/**
	 * Value in its stored text form; empty when absent from the file.
	 */
	@Attribute(name = "value", required = false)
	@NonNull
	private String value = "";

	public StoragePeriphsScalarSetting() {}

	public StoragePeriphsScalarSetting(@NonNull String name, @NonNull String value) {
		setName(name);
		this.value = value;
	}

	/**
	 * Copy constructor; the value is an immutable string, so the copy shares nothing mutable.
	 */
	public StoragePeriphsScalarSetting(@NonNull StoragePeriphsScalarSetting original) {
		setName(original.getName());
		this.value = original.value;
	}

	public @NonNull String getValue() {
		return value;
	}

	public void setValue(@NonNull String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [name=" + getName() + ", value=" + value + "]";
	}

	@Override
	public int hashCode() {
		return 31 * super.hashCode() + value.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;

		assert obj != null : "nonnull should be checked in parent class";

		if (getClass() != obj.getClass())
			return false;
		StoragePeriphsScalarSetting other = (StoragePeriphsScalarSetting) obj;
		return value.equals(other.value);
	}
}

/*
 * Holds one named setting of an IVT struct as two optional XML attributes mapped by Simple XML,
 * with equality, hashing and text form all based on the name and value.
 */
package com.ralvelor.swtools.provider.configuration.storage.ivt;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One setting of an IVT struct: its name and its value as text.
 */
@Root(name = "setting", strict = false)
public class StorageIVTStructComponent {

	/**
	 * Optional: when the attribute is missing, the empty string set by the no-arg constructor
	 * stays.
	 */
	@Attribute(name = "name", required = false)
	private @NonNull String name;

	@Attribute(name = "value", required = false)
	private @NonNull String value;

	/**
	 * Used when reading from XML; starts both fields empty so they are never null.
	 */
	public StorageIVTStructComponent() {
		this.name = "";
		this.value = "";
	}

	public StorageIVTStructComponent(@NonNull String name, @NonNull String value) {
		this.name = name;
		this.value = value;
	}

	public @NonNull String getName() {
		return name;
	}

	public void setName(@NonNull String name) {
		this.name = name;
	}

	public @NonNull String getValue() {
		return value;
	}

	public void setValue(@NonNull String value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so an instance of a subclass never equals a plain instance.
		if (getClass() != obj.getClass())
			return false;
		StorageIVTStructComponent other = (StorageIVTStructComponent) obj;
		return Objects.equals(this.name, other.name) && Objects.equals(this.value, other.value);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields equals compares, so equal settings share a hash.
		return Objects.hash(this.name, this.value);
	}

	@Override
	public String toString() {
		return "StorageIVTStructComponent [name=" + name + ", value=" + value + "]";
	}
}

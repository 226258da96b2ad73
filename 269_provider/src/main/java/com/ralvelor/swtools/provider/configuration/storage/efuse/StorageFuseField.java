/*
 * Holds one fuse field for XML storage by the Simple framework: id, label and value as text. The
 * id and name default to empty text and the value to "0x0", so a missing attribute leaves that
 * default in place. Equality needs the exact class and all three strings equal.
 */
package com.ralvelor.swtools.provider.configuration.storage.efuse;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Fuse field of a fuse word: its id, label and value (as "0x" hexadecimal text).
 */
@Root(name = "fuse_field", strict = false)
public class StorageFuseField {

	@Attribute(name = "id", required = false)
	@NonNull
	private String id = "";

	@Attribute(name = "name", required = false)
	@NonNull
	private String name = "";

	@Attribute(name = "value", required = false)
	@NonNull
	private String value = "0x0";

	public @NonNull String getId() {
		return id;
	}

	public void setId(@NonNull String id) {
		this.id = id;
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
		if (getClass() != obj.getClass())
			return false;
		StorageFuseField other = (StorageFuseField) obj;
		// Calls equals directly on the fields, with no null checks, relying on the non-null
		// defaults and NonNull setters.
		return id.equals(other.id) && name.equals(other.name) && value.equals(other.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name, value);
	}
}

package com.ralvelor.swtools.provider.configuration.storage.clock;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * data storage class for one clock setting: its id, value and lock flag.
 */
@Root(strict = false)
public class StorageClocksIdValue {
	static final long serialVersionUID = 1L;

	/**
	 * id of the setting
	 */
	@NonNull
	@Attribute(name = "id")
	String id = "";

	/**
	 * value of the setting as text
	 */
	@NonNull
	@Attribute(name = "value", required = false)
	String value = "";

	/**
	 * whether the user locked the value
	 */
	@Attribute(name = "locked", required = false)
	boolean locked = false;

	public @NonNull String getId() {
		return id;
	}

	public void setId(@NonNull String id) {
		this.id = id;
	}

	public @NonNull String getValue() {
		return value;
	}

	public void setValue(@NonNull String value) {
		this.value = value;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	@Override
	public String toString() {
		return new StringBuilder(id).append("=").append(value).append(locked ? " (locked)" : "").toString();
	}

	@Override
	public int hashCode() {
		int result = id.hashCode();
		result = 89 * result + value.hashCode();
		result = 89 * result + Boolean.hashCode(locked);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class match, so a source never equals a plain setting with the same fields.
		if (getClass() != obj.getClass()) {
			return false;
		}
		StorageClocksIdValue other = (StorageClocksIdValue) obj;
		return this.id.equals(other.id) && this.value.equals(other.value) && this.locked == other.locked;
	}
}

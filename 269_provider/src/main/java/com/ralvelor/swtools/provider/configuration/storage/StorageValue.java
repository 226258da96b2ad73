package com.ralvelor.swtools.provider.configuration.storage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Key/value pair kept in the configuration, e.g. an option, a power domain or a pin feature.
 * <p>
 * Inside option lists it is written by the options converter as an element named by the key; in
 * element lists it is written with the key and value as attributes.
 */
@Root(name = "value", strict = false)
public class StorageValue {
	static final long serialVersionUID = 1L;

	/**
	 * Key of the value.
	 */
	@NonNull
	@Attribute(name = "name")
	private String key;

	/**
	 * The value; null when the stored element has no text.
	 */
	@Nullable
	@Attribute(name = "value", required = false)
	private String value;

	/**
	 * Creates serialized object
	 */
	StorageValue() {
		// The key is filled by the XML reader.
		this.key = "";
	}

	/**
	 * Creates a value with the given key
	 *
	 * @param key   - key of the value
	 * @param value - the value
	 */
	public StorageValue(@NonNull String key, @Nullable String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * @return key of the value
	 */
	public @NonNull String getKey() {
		return key;
	}

	/**
	 * @return the value, null when not set
	 */
	public @Nullable String getValue() {
		return value;
	}

	/**
	 * @param value - new value
	 */
	public void setValue(@Nullable String value) {
		this.value = value;
	}

	@Override
	@SuppressWarnings("nls")
	public String toString() {
		return key + "=" + value;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		StorageValue other = (StorageValue) obj;
		return key.equals(other.key) && Objects.equals(value, other.value);
	}

	@Override
	public int hashCode() {
		return key.hashCode() * 31 + Objects.hashCode(value);
	}
}

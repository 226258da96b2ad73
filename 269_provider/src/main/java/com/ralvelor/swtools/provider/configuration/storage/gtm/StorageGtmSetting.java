/*
 * Holds one GTM container setting as an id and a text value that are read from and written to XML,
 * with equality and hashing both based on the two fields.
 */
package com.ralvelor.swtools.provider.configuration.storage.gtm;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One setting of a GTM container: its id and its value as text.
 */
@NonNullByDefault
@Root(name = "setting", strict = false)
public class StorageGtmSetting {

	/**
	 * Required attribute: reading XML that lacks an id fails rather than keeping the empty
	 * default.
	 */
	@Attribute(name = "id")
	private String id;

	/**
	 * Optional. When it is absent, the empty value from the no-argument constructor stays.
	 */
	@Attribute(name = "value", required = false)
	private String value;

	public StorageGtmSetting(String id, String value) {
		this.id = id;
		this.value = value;
	}

	public StorageGtmSetting() {
		this.id = "";
		this.value = "";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Hashes the same two fields that equals compares, so equal settings always hash alike.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(id, value);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		StorageGtmSetting other = (StorageGtmSetting) obj;
		return Objects.equals(id, other.id) && Objects.equals(value, other.value);
	}

	@Override
	public String toString() {
		// Renders the setting as id=value; for example, id "mode" with value "1" gives "mode=1".
		return id + "=" + value; //$NON-NLS-1$
	}
}

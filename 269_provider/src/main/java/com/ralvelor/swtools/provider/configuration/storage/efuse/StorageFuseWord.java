/*
 * Holds one fuse word for XML storage by the Simple framework: id, label, value text defaulting to
 * "0x0", an ECC protection flag and the list of its fuse fields. Callers add or edit fields
 * through the list returned by getFieldsList, and getFuseFieldById scans that same list. Equality
 * and hashing include the field list, so two words differ when their fields differ in content or
 * in order.
 */
package com.ralvelor.swtools.provider.configuration.storage.efuse;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Fuse word: its id, label, value (as "0x" hexadecimal text), ECC protection and its fuse fields.
 */
@Root(name = "fuse_word", strict = false)
public class StorageFuseWord {

	@Attribute(name = "id", required = false)
	@NonNull
	private String id = "";

	@Attribute(name = "name", required = false)
	@NonNull
	private String name = "";

	@Attribute(name = "value", required = false)
	@NonNull
	private String value = "0x0";

	@Attribute(name = "ecc_protected", required = false)
	private boolean eccProtected = false;

	/**
	 * When the element is absent on reading, the list created here stays, so the field list is
	 * never null.
	 */
	@ElementList(name = "fuse_fields", entry = "fuse_field", empty = false, required = false)
	@NonNull
	private ArrayList<@NonNull StorageFuseField> fields = new ArrayList<StorageFuseField>();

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

	public boolean isEccProtected() {
		return eccProtected;
	}

	public void setEccProtected(boolean eccProtected) {
		this.eccProtected = eccProtected;
	}

	/**
	 * Returns the live list, so added fields are stored with the word.
	 */
	public @NonNull List<@NonNull StorageFuseField> getFieldsList() {
		return fields;
	}

	/**
	 * Returns the first field whose id equals fieldId, or null if none match.
	 */
	public @Nullable StorageFuseField getFuseFieldById(String fieldId) {
		// Scans in list order, so when ids repeat the earliest field wins; fieldId must not be
		// null, because equals is called on it.
		for (StorageFuseField field : fields) {
			if (fieldId.equals(field.getId())) {
				return field;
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
		StorageFuseWord other = (StorageFuseWord) obj;
		// List equals compares the fields pairwise in order, using StorageFuseField.equals.
		return id.equals(other.id) && name.equals(other.name) && value.equals(other.value)
				&& eccProtected == other.eccProtected && fields.equals(other.fields);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name, value, Boolean.valueOf(eccProtected), fields);
	}
}

/*
 * Holds an id and an optional name. A name that is empty or equal to the id is stored as null, so
 * getName falls back to the id and equals and hashCode compare the normalized pair.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

public class IdWithOptionalName implements IIdWithOptionalName {
	private String id;
	@Nullable
	private String name;

	public IdWithOptionalName(String id, @Nullable String name) {
		this.id = id;
		this.name = name;
		updateRawName();
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String value) {
		this.id = value;
		updateRawName();
	}

	@Override
	public String getName() {
		if (!UtilsText.isEmpty(name)) return UtilsText.safeString(name);
		return getId();
	}

	@Override
	public void setName(@Nullable String value) {
		this.name = value;
		updateRawName();
	}

	@Override
	public @Nullable String getRawName() {
		return this.name;
	}

	/**
	 * Runs after every change. For example, id "A" with name "A" stores null, and a later new id
	 * does not bring that name back.
	 */
	private void updateRawName() {
		if(getName().equals(getId())) this.name = null;
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name);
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
		IdWithOptionalName other = (IdWithOptionalName)obj;
		if (Objects.equals(id, other.id) && Objects.equals(name, other.name))
			return true;
		return false;
	}

	@Override
	public String toString() {
		return String.format("IdWithOptionalName [id=%s, name=%s]", id, name);
	}

	@Override
	public void setIdName(String id, @Nullable String name) {
		this.id = id;
		this.name = name;
		updateRawName();
	}
}

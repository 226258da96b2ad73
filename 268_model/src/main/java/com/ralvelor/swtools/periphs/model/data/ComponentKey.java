/*
 * Pairs an identification string with a KeyType so that one map can index components by type,
 * folder and category at the same time. The constructor is private, so instances come only from
 * the three static factories. Equality and hash combine both fields. The same string under TYPE
 * and under FOLDER therefore gives two different keys.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

/**
 * Key of a component, made of an identification and a {@link KeyType} telling whether the identification
 * is a type, a folder or a category.
 */
public class ComponentKey {

	public static enum KeyType {TYPE, FOLDER, CATEGORY}
	
	private String identification;
	private KeyType type;
	
	/**
	 * Private, so every key is built through type, folder or category and always carries one of
	 * the three KeyType values.
	 */
	private ComponentKey(String identification, KeyType type) {
		super();
		this.identification = identification;
		this.type = type;
	}

	public String getIdentification() {
		return identification;
	}

	public KeyType getType() {
		return type;
	}

	public static ComponentKey type(String identification) {
		return new ComponentKey(identification, KeyType.TYPE);
	}

	public static ComponentKey folder(String identification) {
		return new ComponentKey(identification, KeyType.FOLDER);
	}

	public static ComponentKey category(String categoryId) {
		return new ComponentKey(categoryId, KeyType.CATEGORY);
	}
	
	@Override
	public int hashCode() {
		// Hash uses the same two fields as equals, which keeps the two consistent for use as a map
		// key.
		return Objects.hash(identification, type);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof ComponentKey)) {
			return false;
		}
		ComponentKey other = (ComponentKey) obj;
		// Objects.equals treats two null identifications as equal and does not throw.
		if (!Objects.equals(identification, other.identification)) {
			return false;
		}
		if (!Objects.equals(type, other.type)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return new StringBuilder(ComponentKey.class.getSimpleName())
		           .append("[").append("identification: ").append(this.identification)
		           .append(", type: ").append(this.type)
		           .append("]")
		           .toString();
	}
	
}

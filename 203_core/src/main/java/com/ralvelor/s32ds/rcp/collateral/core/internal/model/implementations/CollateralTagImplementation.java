/*
 * Collateral tag whose identity is its id alone. Two tags with equal ids are equal even when their
 * names, descriptions or images differ, and the hash follows the same rule, so tags behave
 * consistently as set or map keys.
 */
package com.ralvelor.s32ds.rcp.collateral.core.internal.model.implementations;

import com.ralvelor.s32ds.rcp.collateral.CollateralTag;

import java.util.Objects;

/**
 * A tag that groups collateral resources.
 */
public class CollateralTagImplementation extends CollateralObjectImplementation implements CollateralTag {

	public CollateralTagImplementation(String id, String name, String description, String imagePath) {
		super(id, name, description, imagePath);
	}

	/**
	 * Tags with the same id are the same tag.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(getId());
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof CollateralTagImplementation)) {
			return false;
		}
		// Objects.equals lets a null id match only another null id.
		return Objects.equals(getId(), ((CollateralTagImplementation) obj).getId());
	}
}

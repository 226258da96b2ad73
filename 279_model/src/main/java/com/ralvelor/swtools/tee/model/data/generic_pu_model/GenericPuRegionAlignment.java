/*
 * Lists the region alignment rules a checker can impose, each identified by a string id that is
 * also its name and its toString value. getValidators turns a rule into the region validators that
 * enforce it, and fromString maps an id back to a constant or null.
 */
package com.ralvelor.swtools.tee.model.data.generic_pu_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.tee.model.region.validation.AddressAlignFixedValidator;
import com.ralvelor.swtools.tee.model.region.validation.AddressOnSizeValidator;
import com.ralvelor.swtools.tee.model.region.validation.IRegionValidator;
import com.ralvelor.swtools.tee.model.region.validation.SizeAlignFixedValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Region Alignment restrictions used by some checkers.
 *
 */
public enum GenericPuRegionAlignment implements EnumUtils.IEnumWithIdAndName {
	ON_8_BYTES("8_bytes"),
	ON_32_BYTES("32_bytes"),
	ON_SIZE("size");

	private final String id;

	private GenericPuRegionAlignment(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public String getName() {
		return this.id;
	}

	/**
	 * @return the list of validators that match this restrictions
	 */
	public List<IRegionValidator> getValidators() {
		// A new list is built on each call. ON_8_BYTES and ON_32_BYTES each add an address and a
		// size validator for their byte count, while ON_SIZE adds a single address-on-size
		// validator.
		List<IRegionValidator> validators = new ArrayList<>();
		if (this == ON_8_BYTES) {
			validators.add(AddressAlignFixedValidator.create8BytesAlignValidator());
			validators.add(SizeAlignFixedValidator.create8BytesAlignValidator());
		} else if (this == ON_32_BYTES) {
			validators.add(AddressAlignFixedValidator.create32BytesAlignValidator());
			validators.add(SizeAlignFixedValidator.create32BytesAlignValidator());
		} else if (this == ON_SIZE) {
			validators.add(new AddressOnSizeValidator());
		}
		return validators;
	}

	public static @Nullable GenericPuRegionAlignment fromString(String id) {
		return EnumUtils.findById(GenericPuRegionAlignment.values(), id);
	}

	/**
	 * Returns the id, not the constant name, so ON_SIZE prints as "size".
	 */
	@Override
	public String toString() {
		return id;
	}
}

/*
 * Lists the region size restrictions a checker can impose, each with a string id and a minimum
 * size in bytes. A restrictions string is parsed with split and rebuilt with join. The static
 * getMinSize combines several restrictions into one minimum, and getValidators turns each
 * restriction into the validators that enforce it.
 */
package com.ralvelor.swtools.tee.model.data.generic_pu_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.model.region.validation.IRegionValidator;
import com.ralvelor.swtools.tee.model.region.validation.SizeMinValidator;
import com.ralvelor.swtools.tee.model.region.validation.SizePowerOfValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Size restrictions used by some checkers.
 *
 */
public enum GenericPuSizeRestriction implements EnumUtils.IEnumWithIdAndName {
	MIN_8_BYTES("8_bytes_min", 8),
	MIN_32_BYTES("32_bytes_min", 32),
	/**
	 * The minimum of 1 lets a power-of-two restriction count toward the combined minimum without
	 * raising it above the other restrictions.
	 */
	POW_OF_2("pow_of_2", 1);

	private final String id;
	private final int minSize;

	private GenericPuSizeRestriction(String id, int minSize) {
		this.id = id;
		this.minSize = minSize;
	}

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public String getName() {
		return this.id;
	}

	public int getMinSize() {
		return minSize;
	}

	/**
	 * Takes the largest minimum, so [POW_OF_2, MIN_32_BYTES] gives max(1, 32) = 32, and an empty
	 * list gives 0.
	 */
	public static int getMinSize(List<GenericPuSizeRestriction> list) {
		int max = 0;
		for (GenericPuSizeRestriction restrict : list) {
			max = Math.max(restrict.getMinSize(), max);
		}
		return max;
	}

	/**
	 * @return the list of validators that match these restrictions
	 */
	public List<IRegionValidator> getValidators() {
		// Each constant matches exactly one of these tests, so each returns a new list holding a
		// single validator.
		List<IRegionValidator> validators = new ArrayList<>();
		if (this == MIN_8_BYTES) {
			validators.add(SizeMinValidator.create8BytesMinSizeValidator());
		}
		if (this == MIN_32_BYTES) {
			validators.add(SizeMinValidator.create32BytesMinSizeValidator());
		}
		if (this == POW_OF_2) {
			validators.add(SizePowerOfValidator.createPowerOf2Validator());
		}
		return validators;
	}

	public static @Nullable GenericPuSizeRestriction fromString(String id) {
		return EnumUtils.findById(GenericPuSizeRestriction.values(), id);
	}

	public static String join(GenericPuSizeRestriction... values) {
		return EnumUtils.joinIds(values);
	}

	/**
	 * Splits on spaces and silently drops unknown ids, so "pow_of_2 bad" yields only POW_OF_2.
	 */
	public static List<GenericPuSizeRestriction> split(String values) {
		List<GenericPuSizeRestriction> result = new ArrayList<>();
		for (String value : UtilsText.splitBySpace(values)) {
			GenericPuSizeRestriction item = fromString(value);
			if (item != null) {
				result.add(item);
			}
		}
		return result;
	}
}

/*
 * Lists the ways a checker can resolve overlapping regions, each identified by a string id that
 * also serves as its name. fromString looks a constant up by id, join builds one string from
 * several ids, and split parses them back.
 */
package com.ralvelor.swtools.tee.model.data.generic_pu_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.List;

/**
 * Strategy used by a checker to resolve an overlap between its regions.
 *
 */
public enum GenericPuOverlapResolution implements EnumUtils.IEnumWithIdAndName {
	LOWER_INDEX_WINS("lower_index_wins"),
	HIGHER_INDEX_WINS("higher_index_wins");

	private final String id;

	private GenericPuOverlapResolution(String id) {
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

	public static @Nullable GenericPuOverlapResolution fromString(String id) {
		return EnumUtils.findById(GenericPuOverlapResolution.values(), id);
	}

	public static String join(GenericPuOverlapResolution... values) {
		return EnumUtils.joinIds(values);
	}

	/**
	 * Splits on spaces and silently drops tokens with no matching id, so "lower_index_wins foo"
	 * yields only LOWER_INDEX_WINS.
	 */
	public static List<GenericPuOverlapResolution> split(String values) {
		List<GenericPuOverlapResolution> result = new ArrayList<>();
		for (String value : UtilsText.splitBySpace(values)) {
			GenericPuOverlapResolution item = fromString(value);
			if (item != null) {
				result.add(item);
			}
		}
		return result;
	}
}

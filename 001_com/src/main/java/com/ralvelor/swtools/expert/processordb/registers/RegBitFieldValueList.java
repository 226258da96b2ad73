/*
 * A bit-field value made of several simpler values. It matches a field value when any one of its
 * members matches.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;

import java.util.List;
import java.util.Map;

/**
 * An implementation for {@link IRegBitFieldValueAPI} where this is saved as a list of contained values.
 *
 */
public class RegBitFieldValueList extends RegBitFieldValueBase {

	@NonNull
	private final List<@NonNull IRegBitFieldValueAPI> list;

	RegBitFieldValueList(
		@NonNull String name, @NonNull Map<String, String> aliases,
		@NonNull String description, @NonNull List<@NonNull IRegBitFieldValueAPI> list)
	{
		super(name, aliases, description);
		// Rejected because getValue reads the first member, which would fail on an empty list.
		if (list.isEmpty())
			throw new IllegalArgumentException("list cannot be empty");
		this.list = list;
	}

	@Override
	public long getValue() {
		// For a list loaded from "1 5" this returns 1, the first member's value.
		return list.get(0).getValue();
	}

	@Override
	public boolean matchesValue(long bitFieldValue) {
		// matches if any of the contained values matches
		for (IRegBitFieldValueAPI bitFV : list) {
			if (bitFV.matchesValue(bitFieldValue)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RegBitFieldValueList)) {
			return false;
		}
		if (!super.equals(obj)) {
			return false; // early-end
		}

		RegBitFieldValueList objValue = (RegBitFieldValueList) obj;
		// List equality depends on order, so the same members in a different order make two lists
		// unequal. The base check has already compared their first members' values through
		// getValue.
		return list.equals(objValue.list);
	}

	@Override
	public int hashCode() {
		return super.hashCode()*17 + list.hashCode();
	}
}

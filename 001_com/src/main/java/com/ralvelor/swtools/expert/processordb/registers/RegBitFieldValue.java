package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Map;

/**
 * An implementation for {@link IRegBitFieldValueAPI} where this is saved as a single value field.
 *
 */
class RegBitFieldValue extends RegBitFieldValueBase {

	final long value;

	RegBitFieldValue(
		@NonNull String name, @NonNull Map<String, String> aliases,
		long value, @NonNull String description)
	{
		super(name, aliases, description);
		this.value = value;
	}

	@Override
	public long getValue() {
		return value;
	}

	@Override
	public boolean matchesValue(long bitFieldValue) {
		// Exact match only. Masked values clear bits before delegating here.
		if (value == bitFieldValue) {
			return true;
		}
		return false;
	}
}

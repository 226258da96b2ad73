/*
 * Enumerated bit field value standing for one number: it matches only that number and, when paged,
 * lists it as its sole entry.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.List;
import java.util.Map;

public class RegBitFieldValue extends RegBitFieldValueBase {

	final long value;

	RegBitFieldValue(@NonNull String name,
			@NonNull Map<String, String> aliases, long value,
			@NonNull String description) {
		super(name, aliases, description);
		this.value = value;
	}

	@Override
	public long getValue() {
		return value;
	}

	@Override
	public boolean matchesValue(long bitFieldValue) {
		if(value == bitFieldValue) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public long numberOfValues() {
		return 1L;
	}

	@Override
	public @NonNull List<@NonNull Long> getValues(long firstIndex, int maxSize) {
		// Only index 0 exists: getValues(0, 5) gives the value, while getValues(1, 5) or a maxSize
		// of 0 gives an empty list.
		if(maxSize > 0 && firstIndex == 0L) {
			return CollectionsUtils.asList(value);
		} else {
			return CollectionsUtils.emptyList();
		}
	}
}

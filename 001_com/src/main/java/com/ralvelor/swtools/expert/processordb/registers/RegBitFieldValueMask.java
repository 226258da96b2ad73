package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Map;

/**
 * An implementation for {@link IRegBitFieldValueAPI} where this is saved as a pair of
 * masked value and mask.
 *
 */
class RegBitFieldValueMask extends RegBitFieldValue {

	long mask;

	RegBitFieldValueMask(
		@NonNull String name, @NonNull Map<String, String> aliases,
		long value, long mask, @NonNull String description)
	{
		// The stored value is masked, so bits outside the mask never affect equals or hashCode.
		super(name, aliases, value & mask, description);
		this.mask = mask;

		// Callers must already have cleared bits outside the mask. The masking above still
		// normalises the value when assertions are disabled.
		assert (value & (~mask)) == 0;
	}

	@Override
	public boolean matchesValue(long bitFieldValue) {
		// Example: mask 10, value 8, input 0b1101 = 13 gives 13 & 10 = 8, which matches.
		return super.matchesValue(bitFieldValue & mask);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RegBitFieldValueMask)) {
			return false;
		}
		if (!super.equals(obj)) {
			return false; // early-end
		}

		RegBitFieldValueMask objValue = (RegBitFieldValueMask) obj;
		if (mask != objValue.mask) {
			return false; // Not equal
		}
		return true;
	}

	@Override
	public int hashCode() {
		return super.hashCode() * 17 + (int) mask;
	}
}

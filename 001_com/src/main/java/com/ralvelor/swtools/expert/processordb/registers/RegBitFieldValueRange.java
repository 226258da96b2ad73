/*
 * A bit-field value covering an inclusive span of field values, whose single value is its low
 * limit.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Map;

/**
 * An implementation for {@link IRegBitFieldValueAPI} where this is saved as a range of values.
 *
 */
class RegBitFieldValueRange extends RegBitFieldValueBase {

	long lowLimit;
	long highLimit;

	RegBitFieldValueRange(
		@NonNull String name, @NonNull Map<String, String> aliases,
		long lowLimit, long highLimit, @NonNull String description)
	{
		super(name, aliases, description);
		assert lowLimit <= highLimit;
		this.lowLimit  = lowLimit;
		this.highLimit = highLimit;
	}

	@Override
	public long getValue() {
		return lowLimit;
	}

	@Override
	public boolean matchesValue(long bitFieldValue) {
		// Both limits are included: a range of 2 to 5 matches 2, 3, 4 and 5.
		if ((lowLimit <= bitFieldValue) && (highLimit >= bitFieldValue)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RegBitFieldValueRange)) {
			return false;
		}
		if (!super.equals(obj)) {
			return false; // early-end
		}

		RegBitFieldValueRange objValue = (RegBitFieldValueRange) obj;
		if ((lowLimit != objValue.lowLimit) ||
			(highLimit != objValue.highLimit))
		{
			return false; // Not equal
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Each cast binds before its multiply, so each limit contributes only its low 32 bits;
		// equal ranges still hash alike.
		return super.hashCode()*17 + (int) lowLimit*17 + (int) highLimit;
	}
}

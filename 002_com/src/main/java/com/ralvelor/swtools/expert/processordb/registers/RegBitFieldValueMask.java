/*
 * One value that compares only the bits set in its mask, so input bits outside the mask are
 * ignored.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Map;

class RegBitFieldValueMask extends RegBitFieldValue {

	long mask;

	RegBitFieldValueMask(@NonNull String name, @NonNull Map<String, String> aliases, long value, long mask, @NonNull String description) {
		// Storing value & mask keeps bits outside the mask out of the stored value even when
		// assertions are off.
		super(name, aliases, value & mask, description);
		this.mask = mask;
		
		// make sure that value has no bits set outside of the mask
		assert (value & ~mask) == 0;
	}

	public long getMask() {
		return mask;
	}

	@Override
	public boolean matchesValue(long bitFieldValue) {
		// Example with value 0b1000 and mask 0b1010: the input 0b1101 masks to 0b1000, so it
		// matches.
		return super.matchesValue(bitFieldValue & mask);
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof RegBitFieldValueMask))
			return false;
		if(!super.equals(obj))
			return false;
		RegBitFieldValueMask objValue = (RegBitFieldValueMask)obj;
		if(mask != objValue.mask)
			return false;
		return true;
	}
	
	@Override
	public int hashCode() {
		return (super.hashCode() * 17) + (int)mask; 
	}
}

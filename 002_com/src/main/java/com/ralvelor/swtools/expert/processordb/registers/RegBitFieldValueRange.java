/*
 * Models a bit-field value that covers an inclusive span of numbers, lowLimit to highLimit, rather
 * than a single number. It matches any value inside the span, reports lowLimit as its value, and
 * hands out its members in pages through numberOfValues and getValues.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class RegBitFieldValueRange extends RegBitFieldValueBase{

	long lowLimit;
	long highLimit;
	
	RegBitFieldValueRange(@NonNull String name, @NonNull Map<String, String> aliases, long lowLimit, long highLimit, @NonNull String description) {
		super(name, aliases, description);
		assert lowLimit <= highLimit;
		this.lowLimit = lowLimit;
		this.highLimit = highLimit;
	}
	
	public long getLowLimit() {
		return lowLimit;
	}
	
	public long getHighLimit() {
		return highLimit;
	}

	@Override
	public long getValue() {
		return lowLimit;
	}
	
	@Override
	public boolean matchesValue(long bitFieldValue) {
		if(lowLimit <= bitFieldValue && highLimit >= bitFieldValue)
			return true;
		return false;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof RegBitFieldValueRange))
			return false;
		if(!super.equals(obj))
			return false;
		RegBitFieldValueRange objValue = (RegBitFieldValueRange)obj;
		if(lowLimit == objValue.lowLimit && highLimit == objValue.highLimit)
			return true;
		return false;
	}
	
	@Override
	public int hashCode() {
		return (super.hashCode() * 17) + ((int)lowLimit) * 17 + (int)highLimit; 
	}

	@Override
	public long numberOfValues() {
		long count = highLimit - lowLimit + 1;
		// When the span covers every long, count wraps to 0 (for example MAX_VALUE minus MIN_VALUE
		// plus 1), so Long.MAX_VALUE is reported instead.
		return (count > 0) ? count : Long.MAX_VALUE;
	}

	@Override
	public @NonNull List<@NonNull Long> getValues(long firstIndex, int maxSize) {
		if(firstIndex >= numberOfValues() || maxSize <= 0)
			return CollectionsUtils.emptyList();
		long firsValue = lowLimit + firstIndex;
		// The unsigned compare keeps very wide spans from looking negative. With limits 10..14,
		// firstIndex 2 and maxSize 2 this yields 12 and 13; with maxSize 10 only 12, 13 and 14
		// remain.
		int countToGenerate = (Long.compareUnsigned(highLimit - firsValue, maxSize) >= 0) ? maxSize : (int)(highLimit - firsValue + 1);
		List<@NonNull Long> result = new LinkedList<Long>();
		for(int i = 0; i < countToGenerate; ++i)
			result.add(firsValue + i);
		return result;
	}
}

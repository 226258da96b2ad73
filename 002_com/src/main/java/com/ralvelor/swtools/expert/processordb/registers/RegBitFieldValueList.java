/*
 * A bit-field value made of several member values. It matches a number when any member matches,
 * reports the first member's value as its own, and enumerates values by walking the members in
 * order. The total count is summed once in the constructor, so the members must not change
 * afterwards.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegBitFieldValueList extends RegBitFieldValueBase {

	@NonNull private final List<@NonNull IRegBitFieldValueAPI> list;
	/**
	 * Sum of the members' numberOfValues; getValues uses it to return early.
	 */
	private long numberOfValues;
	
	RegBitFieldValueList(@NonNull String name, @NonNull Map<String, String> aliases, @NonNull String description,
			@NonNull List<@NonNull IRegBitFieldValueAPI> list) {
		super(name, aliases, description);
		// Rejected because getValue reads element 0.
		if(list.isEmpty())
			throw new IllegalArgumentException("list cannot be empty");
		this.list = list;
		for(IRegBitFieldValueAPI value : list)
			numberOfValues += value.numberOfValues();
	}

	public @NonNull List<@NonNull IRegBitFieldValueAPI> getList() {
		return list;
	}

	@Override
	public long getValue() {
		return list.get(0).getValue();
	}
	
	@Override
	public boolean matchesValue(long bitFieldValue) {
		for(IRegBitFieldValueAPI bitFV : list)
			if(bitFV.matchesValue(bitFieldValue))
				return true;
		return false;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof RegBitFieldValueList))
			return false;
		if(!super.equals(obj))
			return false;
		return list.equals(((RegBitFieldValueList)obj).list);
	}
	
	@Override
	public int hashCode() {
		return (super.hashCode() * 17) + list.hashCode();
	}

	@Override
	public List<@NonNull Long> getValues(long firstIndex, int maxSize) {
		if(firstIndex >= numberOfValues || maxSize <= 0)
			return CollectionsUtils.emptyList();
		List<@NonNull Long> result = new ArrayList<Long>();
		long locIndex = firstIndex;
		for(IRegBitFieldValueAPI values : list){
			if(locIndex >= values.numberOfValues()){
				// Skips whole members until the index falls inside one.
				locIndex -= values.numberOfValues();
			}else{
				int valuesCount = (values.numberOfValues() - locIndex) < maxSize ? (int)(values.numberOfValues() - locIndex) : maxSize;
				if(valuesCount >= maxSize){
					result.addAll(values.getValues(locIndex, maxSize));
					break;
				}else{
					maxSize -= valuesCount;
					result.addAll(values.getValues(locIndex, valuesCount));
					// Every later member is read from its start.
					locIndex = 0;
				}
			}
		}
		return result;
	}

	@Override
	public long numberOfValues() {
		return numberOfValues;
	}
}

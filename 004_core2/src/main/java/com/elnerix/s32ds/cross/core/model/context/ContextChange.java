package com.elnerix.s32ds.cross.core.model.context;

import com.elnerix.s32ds.cross.core.model.data.DataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data sets and values one parameter, named by its tag, changes in a context. Nothing is
 * changed until {@link #apply()} runs.
 */
public class ContextChange {

	private final AbstractContext context;
	private final String tag;
	private final List<DataSet> dataSets = new ArrayList<DataSet>();
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public ContextChange(AbstractContext context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	public AbstractContext getContext() {
		return context;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * Adds a data set to put in the context under the tag; a null set is ignored.
	 */
	public void addDataSet(DataSet dataSet) {
		if (dataSet != null) {
			dataSets.add(dataSet);
		}
	}

	/**
	 * Adds a value to set in the context under the key; a later value for the key wins.
	 */
	public void addValue(String key, Object value) {
		values.put(key, value);
	}

	public Map<String, Object> getValues() {
		return Collections.unmodifiableMap(values);
	}

	/**
	 * True when the change carries at least one data set or value.
	 */
	public boolean hasChanges() {
		return !dataSets.isEmpty() || !values.isEmpty();
	}

	/**
	 * Puts the data sets (the last one wins) under the tag and sets the values in the context.
	 */
	public void apply() {
		for (DataSet dataSet : dataSets) {
			context.setDataSet(tag, dataSet);
		}
		for (Map.Entry<String, Object> value : values.entrySet()) {
			context.setValue(value.getKey(), value.getValue());
		}
	}
}

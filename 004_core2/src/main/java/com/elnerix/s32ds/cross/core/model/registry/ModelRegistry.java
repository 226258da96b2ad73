package com.elnerix.s32ds.cross.core.model.registry;

import com.elnerix.s32ds.cross.core.model.data.DataSet;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data sets the wizard model knows, by group (e.g. "fpuSet", "languageSet") and id.
 */
public class ModelRegistry {

	private final Map<String, Map<String, DataSet>> dataSets = new HashMap<String, Map<String, DataSet>>();

	/**
	 * Adds the set under its group and id, replacing a set of the same group and id.
	 */
	public void addDataSet(DataSet dataSet) {
		Map<String, DataSet> group = dataSets.get(dataSet.getGroup());
		if (group == null) {
			group = new LinkedHashMap<String, DataSet>();
			dataSets.put(dataSet.getGroup(), group);
		}
		group.put(dataSet.getId(), dataSet);
	}

	/**
	 * The set of the group with the id, or null when the registry holds none.
	 */
	public DataSet getDataSet(String groupId, String id) {
		Map<String, DataSet> group = dataSets.get(groupId);
		return group != null ? group.get(id) : null;
	}
}

package com.elnerix.s32ds.cross.core.model.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A named list of values from one group of the model registry, e.g. the "c_cpp" entry of the
 * "languageSet" group holding "c" and "c++".
 */
public class DataSet {

	private final String group;
	private final String id;
	private final List<String> values;

	public DataSet(String group, String id, List<String> values) {
		this.group = group;
		this.id = id;
		this.values = new ArrayList<String>(values);
	}

	public String getGroup() {
		return group;
	}

	public String getId() {
		return id;
	}

	/**
	 * The values of the set, in their given order; not changeable.
	 */
	public List<String> getValues() {
		return Collections.unmodifiableList(values);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DataSet)) {
			return false;
		}
		DataSet other = (DataSet) obj;
		return Objects.equals(group, other.group) && Objects.equals(id, other.id) && values.equals(other.values);
	}

	@Override
	public int hashCode() {
		return Objects.hash(group, id, values);
	}
}

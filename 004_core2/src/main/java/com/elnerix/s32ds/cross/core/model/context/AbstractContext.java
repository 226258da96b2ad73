package com.elnerix.s32ds.cross.core.model.context;

import com.elnerix.s32ds.cross.core.model.Parameter;
import com.elnerix.s32ds.cross.core.model.data.DataSet;
import com.elnerix.s32ds.cross.core.model.registry.ModelRegistry;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The state the project wizard builds up: parameter values, the data sets offered for them and
 * the parameters themselves, all by id, with the registry the data sets come from.
 */
public abstract class AbstractContext {

	private final ModelRegistry registry;
	private final Map<String, Object> values = new HashMap<String, Object>();
	private final Map<String, DataSet> dataSets = new HashMap<String, DataSet>();
	private final Map<String, Parameter> parameters = new LinkedHashMap<String, Parameter>();

	protected AbstractContext(ModelRegistry registry) {
		this.registry = registry;
	}

	public ModelRegistry getRegistry() {
		return registry;
	}

	/**
	 * The parameter with the id, or null when the context has none.
	 */
	public Parameter getParameter(String id) {
		return parameters.get(id);
	}

	public boolean containsParameter(String id) {
		return parameters.containsKey(id);
	}

	public void setDataSet(String id, DataSet dataSet) {
		dataSets.put(id, dataSet);
	}

	/**
	 * The data set offered for the id, or null when there is none.
	 */
	public DataSet getDataSet(String id) {
		return dataSets.get(id);
	}

	/**
	 * Sets the value of the id; a null value removes it.
	 */
	public void setValue(String id, Object value) {
		if (value == null) {
			values.remove(id);
		} else {
			values.put(id, value);
		}
	}

	public Object getValue(String id) {
		return values.get(id);
	}

	/**
	 * Every value of the context by id; not changeable.
	 */
	public Map<String, Object> getValues() {
		return Collections.unmodifiableMap(values);
	}

	/**
	 * The value as text; "" when the id has no value.
	 */
	public String getStringValue(String id) {
		Object value = values.get(id);
		return value != null ? value.toString() : ""; //$NON-NLS-1$
	}

	/**
	 * A Boolean value, or text read as a boolean; false when the id has no value.
	 */
	public boolean getBooleanValue(String id) {
		Object value = values.get(id);
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		return value != null && Boolean.parseBoolean(value.toString());
	}

	/**
	 * A number value, or text read as a number (decimal, or hex with "0x"); 0 when the id has
	 * no value.
	 */
	public long getLongValue(String id) {
		Object value = values.get(id);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		if (value == null || value.toString().trim().isEmpty()) {
			return 0L;
		}
		return Long.decode(value.toString().trim()).longValue();
	}
}

package com.ralvelor.s32ds.mdt.ide.internal.c.evaluation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.emf.ecore.EObject;

/**
 * The values of the scripts evaluated for the models of one resource, by script text. A script
 * holds the constants of the defines it uses, so a changed define gives a new script and a new
 * evaluation.
 *
 * @param <T> the class of the model objects the scripts are evaluated for
 */
public class MdtDefineValuesCache<T extends EObject> {

	/** The most scripts kept; the least recently used one is dropped first. */
	private static final int MAX_ENTRIES = 1024;

	private final Map<String, Object> values = new LinkedHashMap<String, Object>(16, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
			return size() > MAX_ENTRIES;
		}
	};

	/**
	 * @param script the script to evaluate
	 * @param evaluation evaluates the script when its value is not kept yet
	 * @return the value of the script, as kept or as evaluated now
	 */
	public synchronized Object getValue(String script, Function<String, Object> evaluation) {
		Object value = values.get(script);
		if (value == null) {
			value = evaluation.apply(script);
			if (value != null) {
				values.put(script, value);
			}
		}
		return value;
	}
}

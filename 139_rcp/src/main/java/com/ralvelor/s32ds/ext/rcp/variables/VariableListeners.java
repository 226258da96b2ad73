/*
 * Thread-safe registry that maps variable names to their listeners. It is shared between
 * VariableManager and the Eclipse event bridge.
 */
package com.ralvelor.s32ds.ext.rcp.variables;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class VariableListeners {

	private final Map<String, Set<RcpVariableListener>> variablesMap = new ConcurrentHashMap<String, Set<RcpVariableListener>>();

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, Set<RcpVariableListener>> getVariablesMap() {
		return variablesMap;
	}

	public void addListener(RcpVariable variable, RcpVariableListener listener) {
		// computeIfAbsent creates the set atomically on first use. CopyOnWriteArraySet ignores a
		// duplicate listener and lets event loops iterate while others add or remove.
		variablesMap.computeIfAbsent(variable.getName(), k -> new CopyOnWriteArraySet<RcpVariableListener>()).add(listener);

	}

	public void removeListener(RcpVariable variable, RcpVariableListener listener) {
		Set<RcpVariableListener> set = variablesMap.get(variable.getName());
		if (set != null) {
			// An emptied set stays in the map, and removing an unregistered listener does nothing.
			set.remove(listener);
		}

	}

	/**
	 * Returns null for a name with no registrations.
	 */
	public Set<RcpVariableListener> get(String name) {
		return variablesMap.get(name);
	}

}

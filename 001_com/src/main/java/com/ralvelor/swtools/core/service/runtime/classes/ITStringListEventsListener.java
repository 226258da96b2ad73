/*
 * Callback contract with a single change notification for listeners on string-list events.
 */
package com.ralvelor.swtools.core.service.runtime.classes;

public interface ITStringListEventsListener {
	void changed();
}

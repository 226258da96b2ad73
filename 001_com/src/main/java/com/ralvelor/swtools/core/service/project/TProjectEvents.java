/*
 * Wraps one IPEProjectEvents handler in a TObject; the constructor runs _init, which defers to
 * super._init unless _init_called is already set.
 */
package com.ralvelor.swtools.core.service.project;

import com.ralvelor.swtools.core.service.application.IPEProjectEvents;
import com.ralvelor.swtools.core.service.runtime.system.TObject;

public class TProjectEvents extends TObject {
	/**
	 * Handler notified about project events
	 */
	public IPEProjectEvents Event;

	public TProjectEvents() {
		_init();
	}

	@Override
	public void _init() {
		if (_init_called)
			return;
		super._init();
	}

}

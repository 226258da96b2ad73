/*
 * Holds an object type and component id for a project object event; _init skips its work when
 * _init_called is already set.
 */
package com.ralvelor.swtools.core.service.project;

import com.ralvelor.swtools.core.service.runtime.system.TObject;

public class TPEAPIProjectObjectEventInfo extends TObject {
	public int ObjectType;
	public int CompId;

	public TPEAPIProjectObjectEventInfo() {
		_init();
	}

	@Override
	public void _init() {
		if (_init_called)
			return;
		super._init();
	}

}

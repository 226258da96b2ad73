/*
 * Holds one IPEProjectEvents reference in a public field; construction calls _init, which defers
 * to TObject unless _init_called is set.
 */
package com.ralvelor.swtools.core.service.project;

import com.ralvelor.swtools.core.service.application.IPEProjectEvents;
import com.ralvelor.swtools.core.service.runtime.system.TObject;

public class TProjectEvents extends TObject
{

	@Override
	public void _init()
	{
		if(_init_called)
			return;

		super._init();
	}

	public IPEProjectEvents event;

	public TProjectEvents()
	{
		_init();
	}
}

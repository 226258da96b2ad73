/*
 * Empty event-callback type for application events that only keeps the TRefObject init, copy and
 * clone pattern, with no callbacks of its own.
 */
package com.ralvelor.swtools.core.service.application;

public class IPEApplicationEvents extends TRefObject {

	public void _init() {
		if( _init_called ) return; super._init();
	}

	public IPEApplicationEvents(){_init();}

	public void _copy( IPEApplicationEvents _origin) {
		super._copy(_origin);
	}

	public Object _clone() {
		IPEApplicationEvents _result = new IPEApplicationEvents();
		_result._copy( this);
		return _result;
	}
}

/*
 * Keeps a mutable line counter that starts at 0, is advanced by inc and is read by get. _clone
 * returns a separate TLinePos with the same count through _copy.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.core.service.runtime.system.TObject;

public class TLinePos extends TObject {
	protected int L;

	public int get () {
		return L;
	}
	
	public void inc(){
		L++;
	}

	@Override
	public void _init () {
		// The constructor calls _init after super(), so this guard stops a repeated
		// initialization.
		if (_init_called) {
			return;
		};
		super._init();
	}
	public void _copy(TLinePos _origin){
		L = _origin.L;
	}
	public Object _clone(){
		TLinePos dest = new TLinePos();
		dest._copy(this);
		return dest;
	}
	public TLinePos () {
		super();
		_init();
		L = 0;
	}
};

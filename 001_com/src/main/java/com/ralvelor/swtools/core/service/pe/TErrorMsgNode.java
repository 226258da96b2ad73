package com.ralvelor.swtools.core.service.pe;

import com.ralvelor.swtools.core.service.runtime.system.TObject;

/**
 * Application errors objects
 * 
 * TErrorMsgNode = class (TObject)
 * 
 */
public class TErrorMsgNode extends TObject {
	/**
	 * These are the flags as stored by add_Error, with the 0x4000 and 0x400 bits already removed.
	 * Duplicate detection compares them exactly.
	 */
	public int ErrorTypes; // error type bit flags
	

	/**
	 * Delphi method TErrorMsgNode._init
	 */
	@Override
	public void _init() {
		if(_init_called) return;
		super._init();
	}
	
	/**
	 * Delphi method TErrorMsgNode.Create
	 */
	public TErrorMsgNode(int eTypes) {
		this._init();
		ErrorTypes = eTypes;
	}
}

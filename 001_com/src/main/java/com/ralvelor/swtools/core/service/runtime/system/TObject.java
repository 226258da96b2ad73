package com.ralvelor.swtools.core.service.runtime.system;

//--------------------------------------------------------------------------
public class TObject {
	/**
	 * Set only by _init. Nothing shown here reads it.
	 */
	protected boolean _init_called=false;
	
	public void _init() {
		_init_called = true;
	}
	
	/**
	 * Cleanup data structures also in derived classes if they exist!
	 */
	public void Destroy() {}
	
	/**
	 * @return simple name of the runtime class
	 */
	public String getClassName() {
		return getClass().getSimpleName();
	}
	
}

/*
 * Holds shared integer result codes, a 64-bit maximum and the dialog result enum, plus an
 * initializer that a static flag limits to the first call.
 */
package com.ralvelor.swtools.core.service.runtime.system;

import mhc.runtime.pas.SYSTEM;

public class Utils_System {
	
	
	//enum - ModalResult
	public enum ModalResult {
		OK("OK"),
		CANCEL("Cancel"),
		YES("Yes"),
		NO("No"),
		ALL("All"),
		NO_TO_ALL("NoToAll"),
		YES_TO_ALL("YesToAll");
		
		private String text;
		
	    ModalResult(String text) {	        
	        this.text = text;
	    }

	    @Override
	    public String toString() {
	        return this.text;
	    }
		
	};

	

	/**
	 * Set before SYSTEM.initializeModule runs, so a call back into initializeModule during that
	 * work returns at once.
	 */
	static boolean Utils_System_loaded = false;
	
	//----------------------------------------------------------------------
	public static final int E_FAIL = 0x80004005;
	//----------------------------------------------------------------------
	public static final int S_OK = 0x00000000;

	
	//----------------------------------------------------------------------
	public static final long MAX64 = 9223372036854775807L;

	
	// Procedure Initialization Code
	static public void initializeModule() {
		if (Utils_System_loaded) return;
		Utils_System_loaded = true;
		SYSTEM.initializeModule();
	}
	
}

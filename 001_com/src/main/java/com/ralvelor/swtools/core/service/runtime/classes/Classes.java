package com.ralvelor.swtools.core.service.runtime.classes;

import com.ralvelor.swtools.core.service.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

/**
 * This class represents the Delphi module classes.pas <br><br>
 * 
 */
public class Classes {
	//enum - TDuplicates
	public enum TDuplicates {
		dupIgnore,
		dupAccept,
		dupError
	}
	/**
	 * Set before the dependencies initialize, so a cycle that calls back into this module returns
	 * at once.
	 */
	static boolean Classes_loaded = false;

	// Procedure Initialization Code
	public static void initializeModule() {
		if (Classes_loaded)
			return;
		Classes_loaded = true;
		SYSTEM.initializeModule();
		Utils_System.initializeModule();
	}

	@Deprecated
	public static void main(String[] _args) {
		initializeModule();
	}

}

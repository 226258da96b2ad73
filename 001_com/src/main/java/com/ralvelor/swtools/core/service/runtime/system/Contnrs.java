package com.ralvelor.swtools.core.service.runtime.system;

import mhc.runtime.pas.SYSTEM;

/**
 * This class represents the Delphi module Contnrs.pas <br><br>
 * 
 */
public class Contnrs {

	static boolean Contnrs_loaded = false;
	// Procedure Initialization Code
	public static void initializeModule() {
		if (Contnrs_loaded)
			return;
		// Set before SYSTEM initializes, so a re-entrant call returns at once.
		Contnrs_loaded = true;
		SYSTEM.initializeModule();
	}

	@Deprecated
	public static void main(String[] _args) {
		initializeModule();
	}

}

/*
 * On its first call only, this module initializer initializes the runtime SYSTEM, then the system
 * utilities, then the API constants, in that order; later calls return at once.
 */
package com.ralvelor.swtools.core.service.application;

import com.ralvelor.swtools.core.service.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class PE_API_definition{
	static boolean PE_API_definition_loaded=false;
	
	public static void initializeModule(){
		if( PE_API_definition_loaded) return; PE_API_definition_loaded=true;
		SYSTEM.initializeModule();
		Utils_System.initializeModule();

		PE_API_constants.initializeModule();
	}
	/**
	 * @deprecated use initializeModule() instead
	 */
	@Deprecated
	public static void main( String [] _args ){ initializeModule(); }
}

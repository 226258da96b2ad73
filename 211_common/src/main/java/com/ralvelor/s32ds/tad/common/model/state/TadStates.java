package com.ralvelor.s32ds.tad.common.model.state;

/**
 * Class which defines the possible states of the controller.
 */
enum TadStates {
	
	/**
	 * Not running.
	 */
	NONE,
	
	/**
	 * Not running and the debug connection has been just established. 
	 */
	DEBUG_STARTED,
	/**
	 * Initialization state 0.
	 */
	DEBUG_INIT_0,
	
	/**
	 * Initialization state 1.
	 */
	DEBUG_INIT_1,
	
	/**
	 * Debug state suspended.
	 */
	DEBUG_SUSPENDED,
	
	/**
	 * Debug state resumed.
	 */
	DEBUG_RESUMED,
	
	/**
	 * Initialization state 2. Ready. 
	 */
	READY;
}

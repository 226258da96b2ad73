package com.ralvelor.swtools.utils.registers;

/**
 * The callback carries no data, so listeners must re-read the registers themselves.
 */
public interface IRegistersChangeListener {
	
	/**
	 * Invoked when registers change
	 */
	void registersChanged();

}

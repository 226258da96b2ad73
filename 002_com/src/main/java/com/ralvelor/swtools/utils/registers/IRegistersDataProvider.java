package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;

/**
 * The interface for providing register data
 */
public interface IRegistersDataProvider {

	/**
	 * Gets registers.
	 * @return set of registers
	 */
	public @NonNull Collection<@NonNull IRegister> getRegisters();
	
	/**
	 * Sets the registers.
	 * @param registers - registers to be set
	 */
	public void setRegisters(@NonNull Collection<@NonNull IRegister> registers);
	
	/**
	 * Gets set of supported peripherals.
	 * @return set of peripherals names
	 */
	public @NonNull Collection<@NonNull String> getPeripherals();
}

package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.util.Collection;

/**
 * The Interface IRegistersDataProvider.
 */
public interface IRegistersDataProvider {
	
	/**
	 * Gets the registers related to given {@link ProcessorCore}.
	 *
	 * @param core the core
	 * @return the registers
	 */
	@NonNull
	Collection<@NonNull IRegister> getRegisters(@NonNull ProcessorCore core);
	
	/**
	 * Sets the registers which will be returned as result of  {@link #getRegisters(ProcessorCore)} call.
	 *
	 * @param registers the new registers
	 */
	void setRegisters(@NonNull Collection<@NonNull IRegister> registers);
	
	/**
	 * Gets all peripherals contained in {@link #getRegisters(ProcessorCore)}
	 *
	 * @return the peripherals
	 */
	@NonNull
	Collection<@NonNull String> getPeripherals();
}

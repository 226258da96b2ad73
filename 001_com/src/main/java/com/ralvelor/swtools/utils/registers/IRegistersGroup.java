package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;

/**
 * The Interface IRegisterGroup describes group of registers.
 */
interface IRegistersGroup {

	/**
	 * Gets the name.
	 *
	 * @return the name of this register group
	 */
	@NonNull
	public String getName();

	/**
	 * Gets the registers.
	 *
	 * @return the collection of registers in this group
	 */
	@NonNull
	Collection<IRegister> getRegisters();

}

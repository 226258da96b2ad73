/*
 * Package-private contract for a named group that exposes its contained registers.
 */
package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;

interface IRegistersGroup {
	
	public @NonNull String getName();
	
	public @NonNull Collection<IRegister> getRegisters();

}

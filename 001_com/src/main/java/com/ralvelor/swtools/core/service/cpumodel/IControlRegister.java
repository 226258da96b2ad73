/*
 * Describes a control register by the bits set and cleared after reset, and by names for bit
 * masks.
 */
package com.ralvelor.swtools.core.service.cpumodel;

import com.ralvelor.swtools.common.utils.NonNull;

import java.math.BigInteger;

public interface IControlRegister
{
	@NonNull
	BigInteger getAfterResetSetBits();

	@NonNull
	BigInteger getAfterResetClearBits();

	@NonNull
	String getBitFieldName(BigInteger _uiBitmask);
}

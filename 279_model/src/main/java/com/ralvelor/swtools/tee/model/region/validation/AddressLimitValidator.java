package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMemoryRegionConfig;

import java.math.BigInteger;

/** ValidatorType to check that an Address does not exceed a limit value */
public class AddressLimitValidator extends ALimitAddressValidator {

	/**
	 * Constructor for address field excess check with maximum limit address
	 * 
	 * @param limitAddress
	 */
	public AddressLimitValidator(final BigInteger limitAddress) {
		// Checks only the start address; the fix proposes the limit as the new start address.
		super(limitAddress, IScriptMemoryRegionConfig::getStartAddr,
				TeeGenericProblem.TeeProblemType.MEMORY_ADDRESS, Messages.get().MemoryProblem_Source_Address);
	}
}

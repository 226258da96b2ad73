package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMemoryRegionConfig;

import java.math.BigInteger;

/** Validator for addresses below a minimum address */
public class AddressMinValidator extends AMinAddressValidator {

	/**
	 * Constructor for generic address field min validator
	 * 
	 * @param minAddress
	 */
	public AddressMinValidator(final BigInteger minAddress) {
		super(minAddress, IScriptMemoryRegionConfig::getStartAddr,
				TeeGenericProblem.TeeProblemType.MEMORY_ADDRESS, Messages.get().MemoryProblem_Source_Address);

	}

	/** @return a validator that checks for negative addresses */
	public static AddressMinValidator createNegativeValueValidator() {
		// Zero is allowed; only start addresses below zero are reported.
		return new AddressMinValidator(BigInteger.ZERO);
	}
}

package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.problems.ITeeMemoryProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblemResolution;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Validator for addresses below a minimum address */
public abstract class AMinAddressValidator implements IRegionValidator {

	private final BigInteger minAddress;
	private final Function<IMemRegionConfig, BigInteger> addressFunction;
	private final TeeGenericProblem.TeeProblemType problemType;
	private final String resolutionValueName;

	/**
	 * Constructor to create a minimum address validator with caller defined parameters
	 * 
	 * @param minAddress
	 * @param addressFunction
	 * @param problemType
	 * @param resolutionValueName
	 */
	protected AMinAddressValidator(final BigInteger minAddress,
			final Function<IMemRegionConfig, BigInteger> addressFunction,
			final TeeGenericProblem.TeeProblemType problemType, final String resolutionValueName) {
		this.minAddress = minAddress;
		this.addressFunction = addressFunction;
		this.problemType = problemType;
		this.resolutionValueName = resolutionValueName;
	}

	/**
	 * Validate that referred values are not lesser than minimum address
	 * 
	 * @param regionConfig - config to be validated
	 * @return return list of TeeProblems
	 */
	@Override
	public List<TeeMemoryProblem> validate(final IMemRegionConfig regionConfig) {

		final List<TeeMemoryProblem> problems = new ArrayList<>();

		// Only an address strictly below the minimum fails; the minimum itself is accepted.
		if (this.addressFunction.apply(regionConfig).compareTo(this.minAddress) < 0) {

			// The proposed fix is the minimum address.
			final ITeeMemoryProblemResolution resolution = new TeeMemoryProblemResolution(null, this.minAddress,
					this.resolutionValueName);
			// The message is the negative-address text whatever minAddress is; the problem is an
			// error (level 2) on the origin region.
			problems.add(new TeeMemoryProblem(regionConfig.getOriginMemRegionConfig(),
					2, this.problemType, Messages.get().MemoryProblem_Descr_NegativeAddress, resolution));
		}
		return problems;
	}

}

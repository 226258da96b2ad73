/*
 * Reports a region config whose chosen address goes above a fixed upper limit. Each subclass
 * supplies the limit, the function that picks which address to check, the problem type and the
 * name of the value. validate applies the function and compares the result with the limit. When
 * the address is above the limit, validate returns one level-2 problem whose resolution proposes
 * the limit itself as the new value.
 */
package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblemResolution;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * ValidatorType to check that an Address does not exceed a limit value
 */
public abstract class ALimitAddressValidator implements IRegionValidator {

	/**
	 * The long suffix keeps the literal from being an int, where 0xFFFFFFFF would be -1; BIT_32 is
	 * 4294967295.
	 */
	public static final BigInteger BIT_32 = BigInteger.valueOf(0xFFFFFFFFl);
	public static final BigInteger BIT_36 = BigInteger.valueOf(0xFFFFFFFFFl);

	private final BigInteger limitAddress;
	private final Function<IMemRegionConfig, BigInteger> addressFunction;
	private final TeeGenericProblem.TeeProblemType problemType;
	private final String resolutionValueName;

	/**
	 * Constructor
	 * 
	 * @param limitAddress
	 * @param addressFunction
	 * @param problemType
	 * @param resolutionValueName
	 */
	protected ALimitAddressValidator(final BigInteger limitAddress,
			final Function<IMemRegionConfig, BigInteger> addressFunction,
			final TeeGenericProblem.TeeProblemType problemType, final String resolutionValueName) {
		this.limitAddress = limitAddress;
		this.addressFunction = addressFunction;
		this.problemType = problemType;
		this.resolutionValueName = resolutionValueName;
	}

	/**
	 * Validate the address against the maximum limit address
	 * 
	 * @param regionConfig
	 * @return
	 */
	@Override
	public List<TeeMemoryProblem> validate(final IMemRegionConfig regionConfig) {

		final List<TeeMemoryProblem> problems = new ArrayList<>();
		// Strictly greater only: with BIT_32, 0xFFFFFFFF passes and 0x100000000 is reported.
		if (this.addressFunction.apply(regionConfig).compareTo(this.limitAddress) > 0) {
			final TeeMemoryProblemResolution resolution = new TeeMemoryProblemResolution(null, this.limitAddress,
					this.resolutionValueName);
			final String msg = MessageFormat.format(Messages.get().MemoryProblem_Descr_AddrExceedsLimitAddr,
					this.resolutionValueName, RegionConfigUtils.addressToHex(this.limitAddress));
			problems.add(new TeeMemoryProblem(regionConfig.getOriginMemRegionConfig(),
					2, this.problemType, msg, resolution));

		}
		// Empty when the address is within the limit.
		return problems;
	}

}

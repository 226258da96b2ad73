package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.problems.ITeeMemoryProblemResolution;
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
 * Abstract class for data regions validation
 */
public abstract class APortRegionValidator implements IRegionValidator {

	/**
	 * Package-visible and not final, unlike the other fields, so code in this package can replace
	 * it after construction.
	 */
	Function<IMemRegionConfig, @Nullable BigIntRegion> portRegionFunction;
	private final Function<IMemRegionConfig, BigInteger> addressFunction;
	private final TeeGenericProblem.TeeProblemType problemType;
	private final String resolutionValueName;

	/**
	 * 
	 * @param portRegionFunction - the actual port region function
	 * @param addressFunction - the function to extract the addresses
	 * @param problemType - the type of the reported problem
	 * @param resolutionValueName - the name of the value proposed by the resolution
	 */
	protected APortRegionValidator(final Function<IMemRegionConfig, @Nullable BigIntRegion> portRegionFunction,
			final Function<IMemRegionConfig, BigInteger> addressFunction,
			final TeeGenericProblem.TeeProblemType problemType, final String resolutionValueName) {
		this.portRegionFunction = portRegionFunction;
		this.addressFunction = addressFunction;
		this.problemType = problemType;
		this.resolutionValueName = resolutionValueName;
	}

	/** @return the final value for the resolution */
	protected abstract BigInteger getFixValue(final BigIntRegion portRegion, final BigInteger address);

	/**
	 * Validate that the value is contained in the supplied port region. If it is not, set a Resolution for the
	 * respective offending field.
	 */
	@Override
	public List<TeeMemoryProblem> validate(final IMemRegionConfig regionConfig) {

		final List<TeeMemoryProblem> problems = new ArrayList<>();

		final BigIntRegion portRegion = this.portRegionFunction.apply(regionConfig);
		// The address is read even when the port region is null, so addressFunction must accept
		// every config.
		final BigInteger address = this.addressFunction.apply(regionConfig);

		// A null port region skips the check entirely. Otherwise any address outside the region is
		// an error, and its fix value comes from the subclass's getFixValue.
		if (portRegion != null && !portRegion.contains(address)) {
			final ITeeMemoryProblemResolution resolution = new TeeMemoryProblemResolution(null,
					getFixValue(portRegion, address), this.resolutionValueName);
			// The message shows both the offending address and the port region in hex.
			problems.add(new TeeMemoryProblem(regionConfig.getOriginMemRegionConfig(),
					2, this.problemType,
					MessageFormat.format(
							Messages.get().MemoryProblem_Descr_AddrOutOfRegion, RegionConfigUtils.addressToHex(address),
							RegionConfigUtils.regionToHex(portRegion)),
					resolution));
		}
		return problems;
	}

}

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
import java.util.function.ToIntFunction;

/**
 * Validator for address alignment
 */
public class AddressAlignValidator implements IRegionValidator {

	ToIntFunction<IMemRegionConfig> alignValueFunction;

	/**
	 * Constructor for a generic address alignment validator
	 * 
	 * @param alignValueFunction
	 */
	public AddressAlignValidator(final ToIntFunction<IMemRegionConfig> alignValueFunction) {
		this.alignValueFunction = alignValueFunction;
	}

	/**
	 * Function in charge of validating the address field in region
	 * 
	 * @param regionConfig
	 * @return a TeeProblem with a resolution containing the proposed address field
	 */
	@Override
	public List<TeeMemoryProblem> validate(final IMemRegionConfig regionConfig) {

		List<TeeMemoryProblem> problems = new ArrayList<>();

		// The align value must be non-zero, since getLowerAlignedValue divides by it.
		final int regionResolution = this.alignValueFunction.applyAsInt(regionConfig);
		final BigInteger alignValue = BigInteger.valueOf(regionResolution);
		final BigInteger address = regionConfig.getStartAddr();
		if (!SizeAlignValidator.isAligned(address, alignValue)) {
			// The fix rounds the start address down, e.g. 0x1234 with alignment 0x1000 becomes
			// 0x1000.
			final TeeMemoryProblemResolution resolution = new TeeMemoryProblemResolution(null,
					getLowerAlignedValue(address, alignValue), Messages.get().MemoryProblem_Source_Address);

			final String msg = MessageFormat.format(Messages.get().MemoryProblem_Descr_AddressAlign,
					regionConfig.getAttrUnitType().getName(), RegionConfigUtils.sizeToHexAndDecimal(alignValue));

			problems.add(new TeeMemoryProblem(regionConfig.getOriginMemRegionConfig(),
					2, TeeGenericProblem.TeeProblemType.MEMORY_ADDRESS, msg, resolution));
		}

		return problems;
	}

	/**
	 * Round the address down to a multiple of the align value
	 */
	public static BigInteger getLowerAlignedValue(final BigInteger address, final BigInteger alignValue) {

		// divide truncates toward zero, so negative addresses round up: -5 with alignment 4 gives
		// -4. A zero alignValue throws ArithmeticException.
		final BigInteger divisionResult = address.divide(alignValue);
		return alignValue.multiply(divisionResult);
	}

}

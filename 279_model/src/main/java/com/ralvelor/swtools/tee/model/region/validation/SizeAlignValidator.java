package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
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
 * Reports a region whose size is not a multiple of the align value that the function gives for
 * that region. Regions whose attribution unit type is NONE are never reported.
 */
public class SizeAlignValidator implements IRegionValidator {
    /**
     * Function to return the align value for a given region configuration
     */
    ToIntFunction<IMemRegionConfig> alignValueFunction;

    public SizeAlignValidator(ToIntFunction<IMemRegionConfig> alignValueFunction) {
        this.alignValueFunction = alignValueFunction;
    }

    @Override
    public List<TeeMemoryProblem> validate(IMemRegionConfig regionConfig) {
        List<TeeMemoryProblem> problems = new ArrayList<>();

        //get the align value for the region
        int regionResolution = alignValueFunction.applyAsInt(regionConfig);

        // The function must return a positive value, because BigInteger.mod throws
        // ArithmeticException for a zero or negative modulus.
        BigInteger alignValue = BigInteger.valueOf(regionResolution);
        BigInteger size = regionConfig.getSize();
        // size is misaligned if the remainder of the division between region size and align value is different than 0
        if(!isAligned(size, alignValue) && !AttributionUnitType.NONE.equalsId(regionConfig.getAttrUnitType())) {
            // create a quick resolution to fix the size.
            TeeMemoryProblemResolution resolution = new TeeMemoryProblemResolution(
                    null,
                    getHigherAlignedValue(size, alignValue),
                    Messages.get().MemoryProblem_Source_Size);

            // The message names the attribution unit type and shows the align value in both hex
            // and decimal.
            String msg = MessageFormat.format(Messages.get().MemoryProblem_Descr_SizeAlign,regionConfig.getAttrUnitType().getName(),
                    RegionConfigUtils.sizeToHexAndDecimal(alignValue));

            // create the generic problem
            problems.add(new TeeMemoryProblem(regionConfig.getOriginMemRegionConfig(),
                                            2,
                                            TeeGenericProblem.TeeProblemType.MEMORY_SIZE, msg, resolution));
        }

        return problems;
    }

    /**
     *
     * @param address size of the region.
     * @param alignValue - the align value.
     * @return true/false if the address is a multiple of align value or not.
     */
    public static boolean isAligned(BigInteger address,BigInteger alignValue) {
        // A size of zero counts as aligned. Example: 0x1000 mod 0x200 = 0, so it is aligned;
        // 0x1100 mod 0x1000 = 0x100, so it is not.
        if (address.mod(alignValue).compareTo(BigInteger.ZERO) == 0) {
            return true;
        }
        return false;
    }

    /**
     *
     * @param address size of the region.
     * @param alignValue - the align value.
     * @return get higher aligned value for the given address to align value.
     */
    public static BigInteger getHigherAlignedValue(BigInteger address, BigInteger alignValue) {
        // This always moves one full step above the truncated quotient, so an already aligned
        // input is also raised. Example: 0x1100 with 0x1000 gives 0x2000, and 0x2000 gives 0x3000.
        // Here it is only called for misaligned sizes.
        BigInteger divisionResult = address.divide(alignValue);
        return alignValue.multiply(divisionResult.add(BigInteger.ONE));

    }
}

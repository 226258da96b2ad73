package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblemResolution;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports a region whose size is not equal to powerOfValue raised to the index of the size's
 * highest set bit. The proposed fix is that value.
 */
public class SizePowerOfValidator implements IRegionValidator {
    private static final BigInteger POWER_OF_2 = BigInteger.valueOf(2);
    private final BigInteger powerOfValue;

    public SizePowerOfValidator(BigInteger powerOfValue) {
        this.powerOfValue = powerOfValue;
    }

    /**
     * Generic way for the creation of a validator requiring the region size to be a power of 2
     */
    public static SizePowerOfValidator createPowerOf2Validator() {
        return new SizePowerOfValidator(POWER_OF_2);
    }

    @Override
    public List<TeeMemoryProblem> validate(IMemRegionConfig regionConfig) {
        List<TeeMemoryProblem> problems = new ArrayList<>();
        BigInteger size = regionConfig.getSize();

        // For size 0, bitLength is 0, so the exponent is kept at 0 and the expected value is 1,
        // which is reported as a problem.
        int bitLength = Math.max(0, size.bitLength() - 1);
        // The exponent comes from the binary bit length. Example with base 2: size 0x1800 (6144)
        // has bitLength 13 and exponent 12, so expected is 0x1000, which rounds down.
        BigInteger expectedValue = powerOfValue.pow(bitLength);
        // the size is invalid if it differs from the expected power derived from its highest bit
        if (expectedValue.compareTo(size) != 0) {
            TeeMemoryProblemResolution resolution = new TeeMemoryProblemResolution(
                    null,
                    expectedValue,
                    Messages.get().MemoryProblem_Source_Size);

            // The message only names the base, not the current or expected size.
            String msg = MessageFormat.format(Messages.get().MemoryProblem_Descr_SizePowerOfValue, powerOfValue);
            // create the generic problem
            problems.add(new TeeMemoryProblem(regionConfig.getOriginMemRegionConfig(),
                    2,
                    TeeGenericProblem.TeeProblemType.MEMORY_SIZE, msg, resolution));
        }


        return problems;
    }
}

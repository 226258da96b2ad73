/*
 * Checks that a memory region's size is at least a stored minimum, and reports one size problem
 * with a suggested size when it is not. The factory methods supply the common minimums. validate
 * compares the region size against the minimum and returns an empty list when the size passes.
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

public class SizeMinValidator implements IRegionValidator {
	private static final BigInteger MIN_SIZE_32_BYTES = BigInteger.valueOf(32);
    private static final BigInteger MIN_SIZE_1 = BigInteger.ONE;
    private static final BigInteger MIN_SIZE_8_BYTES = BigInteger.valueOf(8);
    /**
     * Size proposed as the fix instead of the minimum itself when only zero sizes are rejected.
     * For example, a size-0 region checked by createZeroSizeValidator gets 0x1000 (4096) suggested
     * rather than 1.
     */
    private static final BigInteger DEFAULT_REGION_SIZE = BigInteger.valueOf(0x1000);
    private final BigInteger minSize;

    public SizeMinValidator(BigInteger minSize) {
        this.minSize = minSize;
    }

    /**
     * Generic way for the creation of the region min size 32 bytes
     */
    public static SizeMinValidator create32BytesMinSizeValidator() {
        return new SizeMinValidator(MIN_SIZE_32_BYTES);
    }

    /**
     * Generic way for the creation of the region min size 8 bytes
     */
    public static SizeMinValidator create8BytesMinSizeValidator() {
        return new SizeMinValidator(MIN_SIZE_8_BYTES);
    }

    /**
     * A minimum of 1 means only sizes below 1, such as 0, are reported.
     */
    public static SizeMinValidator createZeroSizeValidator() {
        return new SizeMinValidator(MIN_SIZE_1);
    }

    @Override
    public List<TeeMemoryProblem> validate(IMemRegionConfig regionConfig) {
        List<TeeMemoryProblem> problems = new ArrayList<>();
        if (regionConfig.getSize().compareTo(minSize) < 0) {
            // This is an identity comparison, so the default size is chosen only for the
            // MIN_SIZE_1 instance passed by createZeroSizeValidator. Otherwise the minimum is
            // proposed; for example, a 16-byte region under the 32-byte validator gets 32.
            BigInteger fixValue = minSize == MIN_SIZE_1 ? DEFAULT_REGION_SIZE : minSize;

            TeeMemoryProblemResolution resolution = new TeeMemoryProblemResolution(
                    null,
                    fixValue,
                    Messages.get().MemoryProblem_Source_Size);

            // The message shows the minimum in hex, not the proposed fix value.
            String msg = MessageFormat.format(Messages.get().MemoryProblem_Descr_MinSize, RegionConfigUtils.addressToHex(minSize));

            // create the generic problem
            problems.add(new TeeMemoryProblem(regionConfig.getOriginMemRegionConfig(),
                                             2,
                                             TeeGenericProblem.TeeProblemType.MEMORY_SIZE, msg, resolution));
        }

        return problems;
    }
}

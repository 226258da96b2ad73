/*
 * Checks that a memory region's start address is a whole multiple of its size and, if it is not,
 * reports one address problem whose quick fix rounds the address down to such a multiple.
 */
package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblemResolution;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class AddressOnSizeValidator implements IRegionValidator {
  @Override
  public List<TeeMemoryProblem> validate(IMemRegionConfig regionConfig) {
    List<TeeMemoryProblem> problems = new ArrayList<>();
    BigInteger address = regionConfig.getStartAddr();
    BigInteger size = regionConfig.getSize();

    // Only a positive size is checked here, because BigInteger.mod throws ArithmeticException for a
    // zero or negative divisor.
    if (size.signum() > 0 && address.mod(size).compareTo(BigInteger.ZERO) != 0) {
      // BigInteger.divide truncates toward zero, so address 5000 with size 4096 gives 1 * 4096 =
      // 4096.
      BigInteger quickFixValue = address.divide(size).multiply(size);
      TeeMemoryProblemResolution resolution = new TeeMemoryProblemResolution(null, quickFixValue,
          Messages.get().MemoryProblem_Source_Address);
      // The problem is attached to the origin region config rather than to the config passed in.
      problems.add(new TeeMemoryProblem(regionConfig.getOriginMemRegionConfig(), 2,
          TeeGenericProblem.TeeProblemType.MEMORY_ADDRESS,
          Messages.get().MemoryProblem_Descr_AddrAlignOnSize,
          resolution));
    }
    // The list is empty when the address is aligned or the size is zero or negative.
    return problems;
  }
}

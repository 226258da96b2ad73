/*
 * Applies the AMinAddressValidator minimum check to a region's end address and reports it against
 * the end-address field.
 */
package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMemoryRegionConfig;

import java.math.BigInteger;

public class EndAddressMinValidator extends AMinAddressValidator {

  public EndAddressMinValidator(BigInteger minAddress) {
    super(minAddress, IScriptMemoryRegionConfig::getEndAddr, TeeGenericProblem.TeeProblemType.MEMORY_END_ADDRESS,
        Messages.get().MemoryProblem_Source_EndAddress);
  }

  /**
   * Uses zero as the lower bound, so end addresses are checked against zero.
   */
  public static EndAddressMinValidator createNegativeValueValidator() {
    return new EndAddressMinValidator(BigInteger.ZERO);
  }

}

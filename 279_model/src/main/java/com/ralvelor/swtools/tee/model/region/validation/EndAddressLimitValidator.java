/*
 * Applies the ALimitAddressValidator check to a region's end address and reports the problem
 * against the end-address field. The comparison with limitAddress and any quick fix come from the
 * base class.
 */
package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMemoryRegionConfig;

import java.math.BigInteger;

public class EndAddressLimitValidator extends ALimitAddressValidator {

  public EndAddressLimitValidator(BigInteger limitAddress) {
    super(limitAddress, IScriptMemoryRegionConfig::getEndAddr, TeeGenericProblem.TeeProblemType.MEMORY_END_ADDRESS,
        Messages.get().MemoryProblem_Source_EndAddress);
  }

}

/*
 * Reports a region that extends past the memory map's highest address. The highest address is read
 * from the map on every call, so later changes to the map are seen. A call returns no problem or a
 * single problem with priority 2.
 */
package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.problems.ITeeMemoryProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblemResolution;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class EndAddressMemoryMapValidator implements IRegionValidator {

  private final MemoryMap memoryMap;

  public EndAddressMemoryMapValidator(MemoryMap memoryMap) {
    this.memoryMap = memoryMap;
  }


  @Override
  public List<TeeMemoryProblem> validate(IMemRegionConfig regionConfig) {
    List<TeeMemoryProblem> problems = new ArrayList<>();
    BigInteger highestAddr = this.memoryMap.getHighestAddr();
    // Only an end strictly above the highest address triggers a problem. An end equal to it is
    // accepted.
    if (regionConfig.getEndAddr().compareTo(highestAddr) > 0) {
      // If the start is also beyond the map, cutting the end back cannot bring the region inside
      // it. So the problem is tied to the start field and has no resolution.
      if (regionConfig.getStartAddr().compareTo(highestAddr) > 0) {
        problems.add(new TeeMemoryProblem(regionConfig.getOriginMemRegionConfig(), 2,
            TeeGenericProblem.TeeProblemType.MEMORY_ADDRESS, Messages.get().MemoryProblem_Descr_RegionExceedsAddrSpace, null));
      } else {
        // Otherwise the fix clamps the end to the highest address. With a highest address of
        // 0x0FFFFFFF and an end of 0x10000FFF, it proposes 0x0FFFFFFF.
        ITeeMemoryProblemResolution resolution = new TeeMemoryProblemResolution(null, highestAddr,
            Messages.get().MemoryProblem_Source_EndAddress);
        problems.add(new TeeMemoryProblem(regionConfig.getOriginMemRegionConfig(), 2,
            TeeGenericProblem.TeeProblemType.MEMORY_END_ADDRESS, Messages.get().MemoryProblem_Descr_RegionExceedsAddrSpace, resolution));
      }
    }
    return problems;
  }

}

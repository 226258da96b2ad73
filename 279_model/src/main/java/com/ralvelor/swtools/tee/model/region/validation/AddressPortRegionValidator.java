/*
 * Checks a region's absolute start address against a port region that the supplied function
 * derives from each config. The shared comparison lives in APortRegionValidator. This subclass
 * picks the start address as both the value checked and the field the quick fix edits, reported as
 * MEMORY_ADDRESS.
 */
package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.util.List;
import java.util.function.Function;

public class AddressPortRegionValidator extends APortRegionValidator {

  public AddressPortRegionValidator(Function<IMemRegionConfig, @Nullable BigIntRegion> portRegionFunction) {
    super(portRegionFunction, AddressPortRegionValidator::absStartAddress, TeeGenericProblem.TeeProblemType.MEMORY_ADDRESS,
          Messages.get().MemoryProblem_Source_Address);
  }

  @Override
  protected BigInteger getFixValue(BigIntRegion region, BigInteger ignored) {
    return region.getStart();
  }

  /**
   * The config is cast to RelativeMemRegionConfig without a check, so any other type raises
   * ClassCastException. The start of the first converted region is used, and the config's own
   * start is the fallback when conversion yields none.
   */
  protected static BigInteger absStartAddress(IMemRegionConfig regionConfig) {
    List<MemRegionConfig> regionConfigs = RegionConfigUtils
        .convertToMemRegionConfigs((RelativeMemRegionConfig) regionConfig, false);
    if (regionConfigs.isEmpty()) {
      return regionConfig.getStartAddr();
    } else {
      return regionConfigs.get(0).getStartAddr();
    }
  }
}

/*
 * Reports each place where an enabled region overlaps a region of the held SAU/IDAU config whose
 * security id is "ns". The held config may be null and can be swapped through
 * updateSauIdauRegions. validate reads the current value on every call. One problem is produced
 * per non-empty overlap. Each problem sits on a copy of the checked config narrowed to that
 * overlap, so it points at the exact conflicting range.
 */
package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class SecureMpuSauIdauValidator implements IRegionValidator {

  /**
   * When this is null, validate returns an empty list. The field is package-private and replaced
   * in place by updateSauIdauRegions.
   */
  @Nullable
  MemConfig<? extends MemRegionConfig> sauIdauMemConfig;

  public SecureMpuSauIdauValidator(@Nullable MemConfig<? extends MemRegionConfig> sauIdauMemConfig) {
    this.sauIdauMemConfig = sauIdauMemConfig;
  }

  @Override
  public List<TeeMemoryProblem> validate(IMemRegionConfig regionConfig) {
    // Disabled regions are skipped. So is every region when no SAU/IDAU config is held.
    if (regionConfig.isEnabled() && sauIdauMemConfig != null) {
      // Only regions whose security level id equals "ns" are collected, reduced to their address
      // ranges.
      List<BigIntRegion> nsSauIdauRegions = this.sauIdauMemConfig.getRegionConfigs().stream()
                                                                 .filter(x -> x.getSecurityLevelId().equals("ns"))
                                                                 .map(IMemRegionConfig::getRegion)
                                                                 .collect(Collectors.toList());
      List<IMemRegionConfig> problematicRegionConfigs = getProblematicRegionConfigs(regionConfig, nsSauIdauRegions);
      if (!problematicRegionConfigs.isEmpty()) {
        // Each problem has priority 0 and type MEMORY_ADDRESS. Its message names the overlapping
        // range, not the whole checked region.
        return problematicRegionConfigs.stream()
                                       .map(x -> new TeeMemoryProblem(x, 0,
                                                                      TeeGenericProblem.TeeProblemType.MEMORY_ADDRESS,
                                                                      MessageFormat.format(
                                                                          Messages.get().ProblematicConfig_ProblemMessage_SecureMpuNsSauIdau,
                                                                          x.getRegion().toUserFriendlyString()
                                                                      )))
                                       .collect(Collectors.toList());
      }
    }
    return Collections.emptyList();
  }

  /**
   * Take a region 0x1000..0x2FFF and "ns" regions 0x0..0x17FF and 0x2800..0x3FFF. The overlaps are
   * 0x1000..0x17FF and 0x2800..0x2FFF, so two narrowed configs are returned. Non-overlapping "ns"
   * regions give invalid intersections and are dropped.
   */
  private static List<IMemRegionConfig> getProblematicRegionConfigs(IMemRegionConfig mpuRegionConfig,
                                                                    List<BigIntRegion> nsSauIdauRegions) {
    BigIntRegion region = mpuRegionConfig.getRegion();
    List<IMemRegionConfig> result = new ArrayList<>();
    List<BigIntRegion> intersections = nsSauIdauRegions.stream()
                                                .map(region::intersection)
                                                .filter(BigIntRegion::isValid)
                                                .collect(Collectors.toList());

    intersections.forEach(x -> {
      // setRegion is called on a new config built from the checked one, not on the checked config
      // itself.
      MemRegionConfig memRegionConfig = new MemRegionConfig(mpuRegionConfig);
      memRegionConfig.setRegion(x);
      result.add(memRegionConfig);
    });

    return result;
  }

  /**
   * Replaces the held config for later validate calls. Passing null turns the check off.
   */
  public void updateSauIdauRegions(@Nullable MemConfig<? extends MemRegionConfig> sauIdauRegions) {
    this.sauIdauMemConfig = sauIdauRegions;
  }

}

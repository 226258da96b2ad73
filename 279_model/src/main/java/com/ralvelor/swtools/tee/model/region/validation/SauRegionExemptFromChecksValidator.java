/*
 * Raises an informational problem, priority 0 with no resolution, for any region touching
 * 0xE0000000..0xEFFFFFFF. The single shared INSTANCE is the only way to get the validator, because
 * the constructor is private. The message is several newline-joined lines: a header naming the
 * range, one line per listed sub-range, and a closing note about instruction fetch.
 */
package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblem;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.StringJoiner;

/**
 * Informs when region overlaps specific region which is exempt from security
 * checks.
 *
 */
public class SauRegionExemptFromChecksValidator extends AAddressRegionFixedValidator {

  /**
   * The validator holds no state beyond its fixed range, so one instance can serve every caller.
   */
  public static final SauRegionExemptFromChecksValidator INSTANCE = new SauRegionExemptFromChecksValidator();

  private SauRegionExemptFromChecksValidator() {
    super(new BigIntRegion(0xe0000000L, 0xefffffffL));
  }

  @Override
  public List<TeeMemoryProblem> validate(IMemRegionConfig regionConfig) {
    if (this.fixedRegion.intersection(regionConfig.getRegion()).isValid()) {
      TeeGenericProblem.TeeProblemType probType;
      // The problem is tied to the start field if the start lies in the range. Otherwise the
      // overlap reaches in from below through the end.
      if (this.fixedRegion.contains(regionConfig.getStartAddr())) {
        probType = TeeGenericProblem.TeeProblemType.MEMORY_ADDRESS;
      } else {
        probType = TeeGenericProblem.TeeProblemType.MEMORY_END_ADDRESS;
      }
      String unformattedMessageHeader = Messages.get().SauRegionExemptFromChecksValidator_ProblemAreaExemptFromSecurityCheckingHeader;
      String messageHeader = MessageFormat.format(unformattedMessageHeader, RegionConfigUtils
          .regionToHex(this.fixedRegion));
      // The header goes first. The sub-ranges and the instruction-fetch note are appended after
      // it, one per line.
      StringJoiner message = new StringJoiner("\n");
      message.add(messageHeader);

      // These five sub-ranges are rebuilt on each call and appear in the message in hex, in this
      // order.
      @SuppressWarnings("boxing")
      List<BigIntRegion> regions = Arrays.asList(
          new BigIntRegion(0xe0000000L, 0xe0002fffL),
          new BigIntRegion(0xe000e000L, 0xe000efffL),
          new BigIntRegion(0xe002e000L, 0xe002efffL),
          new BigIntRegion(0xe0040000L, 0xe0041fffL),
          new BigIntRegion(0xe00ff000L, 0xe00fffffL)
      );
      regions.stream().forEach(region -> message.add(RegionConfigUtils.regionToHex(region)));

      String unformattedInstructionFetchOnly = Messages.get().SauRegionExemptFromChecksValidator_ProblemAreaExemptFromSecurityCheckingForInstructionFetchOnly;
      message.add(MessageFormat.format(unformattedInstructionFetchOnly, RegionConfigUtils
          .regionToHex(new BigIntRegion(0xe0000000L, 0xefffffffL))));

      // This passes the checked config itself rather than getOriginMemRegionConfig, and it uses
      // the constructor without a resolution.
      return Arrays.asList(new TeeMemoryProblem(regionConfig, 0, probType, message.toString()));
    }
    return Collections.emptyList();
  }

}

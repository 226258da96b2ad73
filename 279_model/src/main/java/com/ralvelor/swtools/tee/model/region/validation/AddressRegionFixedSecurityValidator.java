/*
 * Flags a region that overlaps a fixed address range but whose security level differs from the one
 * required there, and proposes moving or shrinking it so it ends below that range. The fixed range
 * comes from the base class. createSecureSauRegionValidator builds the case for
 * 0xF0000000..0xFFFFFFFF with SauIdauChecker.S. The result is either an empty list or a single
 * problem with priority 1.
 */
package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.SauIdauChecker;
import com.ralvelor.swtools.tee.model.problems.ITeeMemoryProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblemResolution;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Warns when region overlaps given fixed region but has wrong security assigned.
 *
 **/
public class AddressRegionFixedSecurityValidator extends AAddressRegionFixedValidator {
  /**
   * The security level that regions overlapping the fixed range must carry. validate compares it
   * by reference (!=), not with equals.
   */
  private final ISecurityLevel regionSecurity;

  public AddressRegionFixedSecurityValidator(BigIntRegion fixedRegion, ISecurityLevel regionSecurity) {
    super(fixedRegion);
    this.regionSecurity = regionSecurity;
  }

  @SuppressWarnings("boxing")
  public static AddressRegionFixedSecurityValidator createSecureSauRegionValidator() {
    return new AddressRegionFixedSecurityValidator(
        new BigIntRegion(BigInteger.valueOf(0xf0000000L), BigInteger.valueOf(0xffffffffL)), SauIdauChecker.S);
  }

  @Override
  public List<TeeMemoryProblem> validate(IMemRegionConfig regionConfig) {
    // A problem needs both a different security level and a non-empty intersection between the
    // fixed range and the region.
    if (regionConfig.getSecurityLevel() != this.regionSecurity
        && this.fixedRegion.intersection(regionConfig.getRegion()).isValid()) {
      ITeeMemoryProblemResolution resolution = null;
      BigInteger startAddr = regionConfig.getStartAddr();
      // When the region starts below the range, the fix shrinks the end to one below the range
      // minimum. A minimum of 0xF0000000 gives an end of 0xEFFFFFFF.
      if (startAddr.compareTo(this.fixedRegion.getMin()) < 0) {
        BigInteger newEndAddress = this.fixedRegion.getMin().subtract(BigInteger.ONE);
        resolution = new TeeMemoryProblemResolution(null, newEndAddress, Messages.get().MemoryProblem_Source_EndAddress);
      } else {
        // Otherwise the start lies inside the range, so the region is moved to end just before it.
        // A size of 0x1000 against a minimum of 0xF0000000 gives a start of 0xEFFFF000. A negative
        // result leaves the resolution null.
        BigInteger newAddress = this.fixedRegion.getMin().subtract(regionConfig.getRegion().getSize());
        if (newAddress.compareTo(BigInteger.ZERO) >= 0) {
          resolution = new TeeMemoryProblemResolution(null, newAddress, Messages.get().MemoryProblem_Source_Address);
        }
      }
      TeeGenericProblem.TeeProblemType probType;
      // The problem is tied to the start field when the start falls inside the range. Otherwise
      // the overlap comes from the end, so it is tied to the end field.
      if (this.fixedRegion.contains(startAddr)) {
        probType = TeeGenericProblem.TeeProblemType.MEMORY_ADDRESS;
      } else {
        probType = TeeGenericProblem.TeeProblemType.MEMORY_END_ADDRESS;
      }
      // The message is filled with the fixed range's start and end, formatted as hex.
      String message = MessageFormat.format(Messages.get().MemoryProblem_Descr_OverlapWithSecure,
          RegionConfigUtils.addressToHex(this.fixedRegion.getStart()),
          RegionConfigUtils.addressToHex(this.fixedRegion.getEnd()));
      return Arrays.asList(new TeeMemoryProblem(regionConfig.getOriginMemRegionConfig(), 1,
          probType, message, resolution));
    }
    return Collections.emptyList();
  }

}

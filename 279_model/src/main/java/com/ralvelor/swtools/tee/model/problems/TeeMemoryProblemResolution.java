/*
 * Resolution for a memory region property. Three constructors build the label from a message
 * pattern, the property name and the BigInteger value written as hex; one constructor takes a
 * ready-made label and any fixed value. Hashing and equality are inherited unchanged from the base
 * class.
 */
package com.ralvelor.swtools.tee.model.problems;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.text.MessageFormat;

public class TeeMemoryProblemResolution extends ProblemResolution implements ITeeMemoryProblemResolution {

	/**
	 * Uses the label as given and accepts any fixed value, not only an address.
	 */
	public TeeMemoryProblemResolution(final String resolutionLabel, @Nullable Integer domainIdx, final Object fixedValue,
			TeeGenericProblem.@Nullable TeeProblemType problemType, @Nullable IMemRegionConfig memRegionCfg) {
		super(resolutionLabel, fixedValue, problemType, memRegionCfg, domainIdx);
	}

	/**
	 * Formats the label from the value name and the hex address; with no problem type and no
	 * target region, getProblemType and getSlaveConfig return null.
	 */
	public TeeMemoryProblemResolution(@Nullable Integer domainIdx, final BigInteger fixedValue,
			final String valueName) {
		super(MessageFormat.format(Messages.get().MemoryProblem_Resolution_SetItemTo, valueName,
				RegionConfigUtils.addressToHex(fixedValue)), fixedValue, null, null, domainIdx);
	}

	/**
	 * Same label as the previous constructor, with a problem type but still no target region.
	 */
	public TeeMemoryProblemResolution(@Nullable Integer domainIdx, final BigInteger fixedValue, final String valueName,
			final TeeGenericProblem.TeeProblemType problemType) {
		super(MessageFormat.format(Messages.get().MemoryProblem_Resolution_SetItemTo, valueName,
				RegionConfigUtils.addressToHex(fixedValue)), fixedValue, problemType, null, domainIdx);
	}

	public TeeMemoryProblemResolution(@Nullable Integer domainIdx, final BigInteger fixedValue, final String valueName,
			final TeeGenericProblem.TeeProblemType problemType, @Nullable final IMemRegionConfig memRegionCfg) {
		super(MessageFormat.format(Messages.get().MemoryProblem_Resolution_SetItemTo, valueName,
				RegionConfigUtils.addressToHex(fixedValue)), fixedValue, problemType, memRegionCfg, domainIdx);
	}

	@Override
	public @Nullable IMemRegionConfig getSlaveConfig() {
		// The cast holds because every constructor passes either an IMemRegionConfig or null as
		// the target config.
		return (IMemRegionConfig) super.getSlaveConfig();
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Defines that 2 resolutions are equal, if they have the same {@link #getLabel() fixed label}, and the same
	 * {@link #getFixedValue() fixed value}.
	 */
	@Override
	public boolean equals(@Nullable Object obj) {
		return super.equals(obj);
	}

}

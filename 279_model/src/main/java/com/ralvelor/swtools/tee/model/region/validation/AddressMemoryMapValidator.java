package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblem;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/** Validates the Address fields with respect to the memory map */
public class AddressMemoryMapValidator implements IRegionValidator {

	private final MemoryMap memoryMap;

	/** constructor with the memory map as parameter */
	public AddressMemoryMapValidator(final MemoryMap memoryMap) {
		this.memoryMap = memoryMap;
	}

	/** test if the region maps to any area, and if the start address is not higher than the highest address in the map */
	@Override
	public List<TeeMemoryProblem> validate(final IMemRegionConfig regionConfig) {
		final List<TeeMemoryProblem> problems = new ArrayList<>();

		final BigInteger highestAddr = this.memoryMap.getHighestAddr();
		// An address equal to the highest address passes. Both checks report warnings (level 1)
		// with no resolution.
		if (regionConfig.getStartAddr().compareTo(highestAddr) > 0) {
			final String msg = MessageFormat.format(
					Messages.get().MemoryProblem_Descr_AddrExceedsLastArea, RegionConfigUtils.addressToHex(highestAddr));
			problems.add(new TeeMemoryProblem(regionConfig.getOriginMemRegionConfig(), 1,
					TeeGenericProblem.TeeProblemType.MEMORY_ADDRESS, msg));
		}

		// This check is independent of the first one, so one region can get both warnings.
		final IMemoryArea area = this.memoryMap.getArea(regionConfig.getRegion());
		if (area == null) {
			problems.add(new TeeMemoryProblem(regionConfig.getOriginMemRegionConfig(), 1,
					TeeGenericProblem.TeeProblemType.MEMORY_ADDRESS, Messages.get().MemoryProblem_Descr_RangeOutsideMemoryMap));
		}
		return problems;

	}

}

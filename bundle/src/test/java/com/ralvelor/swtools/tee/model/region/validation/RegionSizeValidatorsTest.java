package com.ralvelor.swtools.tee.model.region.validation;

import static org.junit.Assert.assertEquals;

import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;

import java.math.BigInteger;

import org.junit.Test;

/**
 * The size validators of a protection unit's regions (the "size" alignment and the "pow_of_2" size
 * restriction) on an empty region, as a new or half-edited MPU region has.
 */
public class RegionSizeValidatorsTest {

	private static MemRegionConfig emptyRegionAt(long start) {
		return new MemRegionConfig(AttributionUnitType.MPU, BigInteger.valueOf(start), BigInteger.ZERO, new SecurityLevel(), null);
	}

	@Test
	public void addressOnSizeLeavesAnEmptyRegionToTheZeroSizeCheck() {
		assertEquals(0, new AddressOnSizeValidator().validate(emptyRegionAt(0x1000)).size());
	}

	@Test
	public void powerOfTwoReportsAnEmptyRegion() {
		assertEquals(1, SizePowerOfValidator.createPowerOf2Validator().validate(emptyRegionAt(0x1000)).size());
	}
}

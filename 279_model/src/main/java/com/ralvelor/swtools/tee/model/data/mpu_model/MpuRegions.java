/*
 * Describes the region capabilities of an MPU read from the XML regions element. It adds a
 * sub-region count and a list of extended permissions to the alignment, size and overlap settings
 * inherited from GenericPuRegions. The constructor seeds 32-byte alignment, a 32-byte minimum size
 * and higher-index-wins overlap, so objects built in code start with these settings. Extended
 * permissions are kept as a string and parsed on each get.
 */
package com.ralvelor.swtools.tee.model.data.mpu_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.tee.model.data.generic_pu_model.GenericPuOverlapResolution;
import com.ralvelor.swtools.tee.model.data.generic_pu_model.GenericPuRegionAlignment;
import com.ralvelor.swtools.tee.model.data.generic_pu_model.GenericPuRegions;
import com.ralvelor.swtools.tee.model.data.generic_pu_model.GenericPuSizeRestriction;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The {@link MpuRegions} class represents a set of MPU regions, including the
 * maximum number of sub-regions and the supported extended permissions. It provides
 * methods for configuring and retrieving information about the regions, as well as
 * performing equality checks.
 */
@Root(name = "regions", strict = false)
public class MpuRegions extends GenericPuRegions {

	private static final GenericPuRegionAlignment DEFAULT_ALIGN = GenericPuRegionAlignment.ON_32_BYTES;
	private static final GenericPuSizeRestriction DEFAULT_SR = GenericPuSizeRestriction.MIN_32_BYTES;
	private static final GenericPuOverlapResolution DEFAULT_ORES = GenericPuOverlapResolution.HIGHER_INDEX_WINS;

	@Attribute(name = "sub_regions_max", required = true)
	private int subregionsMax;

	@Attribute(name = "extended_permissions", required = false)
	private String extendedPermissions = "";

	public MpuRegions() {
		setAlign(DEFAULT_ALIGN);
		setSizeRestrictions(Arrays.asList(DEFAULT_SR));
		setOverlapResolution(Arrays.asList(DEFAULT_ORES));
	}

	public int getSubregionsMax() {
		return subregionsMax;
	}

	public void setSubregionsMax(int subregionsMax) {
		this.subregionsMax = subregionsMax;
	}

	/**
	 * Any positive sub_regions_max counts; zero or a negative value means no sub-regions.
	 */
	public boolean hasSubRegions() {
		if (subregionsMax > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Example: sub_regions_max 3 gives 1 << 3 = 8, and 0 gives 1.
	 */
	public BigInteger getSrdApplicableForSizeMultiples() {
		return BigInteger.ONE.shiftLeft(getSubregionsMax());
	}

	/**
	 * Sets all ones in the low sub_regions_max bits, so 3 gives 8 - 1 = 7 (binary 111) and 0 gives
	 * 0; a negative count makes shiftLeft shift right, giving -1 here.
	 */
	public BigInteger getSrdMask() {
		return BigInteger.ONE.shiftLeft(getSubregionsMax()).subtract(BigInteger.ONE);
	}

	public List<MpuExtendedPermissions> getExtendedPermissions() {
		return EnumUtils.split(extendedPermissions, MpuExtendedPermissions.values());
	}

	public void setExtendedPermissions(List<MpuExtendedPermissions> extendedPermissions) {
		this.extendedPermissions = EnumUtils.joinIds(extendedPermissions);
	}

	@Override
	public int hashCode() {
		// Extended permissions stay out of the hash; equals still compares them, so equal objects
		// hash alike.
		return super.hashCode() + subregionsMax;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		// The cast below assumes that super.equals returned false for null or for objects of
		// another class.
		if (!super.equals(obj)) {
			return false;
		}
		MpuRegions other = Objects.requireNonNull((MpuRegions) obj);
		// Extended permissions compare as raw strings, so the same ids in another order count as
		// different.
		if (subregionsMax != other.subregionsMax || !Objects.equals(extendedPermissions, other.extendedPermissions)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return String.format("%s [%s, %s=%s, %s=%s]", 
				 MpuRegions.class.getSimpleName(),
				 super.toString(),
				"sub_regions_max", String.valueOf(subregionsMax),
				"extended_permissions", String.valueOf(extendedPermissions));
	}
}

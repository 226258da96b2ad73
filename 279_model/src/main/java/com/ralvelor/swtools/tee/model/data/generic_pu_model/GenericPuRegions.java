package com.ralvelor.swtools.tee.model.data.generic_pu_model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;
import java.util.Objects;

/**
 * Model representation of the xml attributes for the regions tag of the generic_pu model.
 *
 */
public class GenericPuRegions {
	/**
	 * Defaults: alignment on size, power-of-two sizes, and the lower region index wins an overlap.
	 */
	private static final GenericPuRegionAlignment DEFAULT_ALIGN = GenericPuRegionAlignment.ON_SIZE;
	private static final String DEFAULT_SIZE_RESTRICTION = GenericPuSizeRestriction.join(GenericPuSizeRestriction.POW_OF_2);
	private static final String DEFAULT_OVERLAP_RESOLUTION = GenericPuOverlapResolution.join(GenericPuOverlapResolution.LOWER_INDEX_WINS);

	/** See {@link GenericPuRegionAlignment} */
	@org.simpleframework.xml.Attribute(name = "align", required = true)
	private String align = DEFAULT_ALIGN.getId();
	/**
	 * See {@link GenericPuSizeRestriction}. Multiple values separated by space. Minimum size is the biggest of the size
	 * restrictions using the minimum attribute.
	 */
	@org.simpleframework.xml.Attribute(name = "size_restrictions", required = true)
	private String sizeRestrictions = DEFAULT_SIZE_RESTRICTION;
	/**
	 * The maximum number of regions described for this checker.
	 */
	@org.simpleframework.xml.Attribute(name = "regions_max", required = true)
	private int regionsMax;
	/** If more than one region can overlap for the same index (address). Default is false. */
	@org.simpleframework.xml.Attribute(name = "overlaps_allowed", required = false)
	private boolean overlapsAllowed;
	/**
	 * Strategy used by the checker to resolve an overlap between its regions. See {@link GenericPuOverlapResolution}.
	 * Default is {@link GenericPuOverlapResolution#LOWER_INDEX_WINS}.
	 */
	@org.simpleframework.xml.Attribute(name = "overlap_resolution", required = false)
	private String overlapResolution = DEFAULT_OVERLAP_RESOLUTION;

	public GenericPuRegionAlignment getAlign() {
		// An align value that matches no constant falls back to ON_SIZE instead of failing. The
		// raw string stays in the field.
		GenericPuRegionAlignment fromString = GenericPuRegionAlignment.fromString(align);
		return fromString != null ? fromString : DEFAULT_ALIGN;
	}

	public void setAlign(GenericPuRegionAlignment align) {
		this.align = align.getId();
	}

	public List<GenericPuSizeRestriction> getSizeRestrictions() {
		// Parsed on every call, and unknown tokens are dropped, so the result can be empty.
		return GenericPuSizeRestriction.split(sizeRestrictions);
	}

	public void setSizeRestrictions(List<GenericPuSizeRestriction> values) {
		// Stored as a space-separated id string, the same form the XML attribute uses.
		this.sizeRestrictions = GenericPuSizeRestriction.join(values.toArray(new GenericPuSizeRestriction[values.size()]));
	}

	public int getRegionsMax() {
		return regionsMax;
	}

	public void setRegionsMax(int regionsMax) {
		this.regionsMax = regionsMax;
	}

	/**
	 * The largest minimum wins. For example, "8_bytes_min pow_of_2" gives max(8, 1) = 8, and an
	 * empty list gives 0.
	 */
	public int getMinSize() {
		return GenericPuSizeRestriction.getMinSize(getSizeRestrictions());
	}

	public boolean areOverlapsAllowed() {
		return overlapsAllowed;
	}

	public void setOverlapsAllowed(boolean overlapsAllowed) {
		this.overlapsAllowed = overlapsAllowed;
	}

	public List<GenericPuOverlapResolution> getOverlapResolution() {
		return GenericPuOverlapResolution.split(overlapResolution);
	}

	public void setOverlapResolution(List<GenericPuOverlapResolution> values) {
		this.overlapResolution = GenericPuOverlapResolution.join(values.toArray(new GenericPuOverlapResolution[values.size()]));
	}

	@Override
	public int hashCode() {
		// Hashing only sizeRestrictions keeps to the equals contract, because equal objects always
		// have equal sizeRestrictions strings.
		return sizeRestrictions.hashCode();
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		GenericPuRegions other = (GenericPuRegions) obj;
		// The stored strings are compared, not the parsed values. Token order and unknown tokens
		// therefore count.
		if (!align.equals(other.align) //
			|| !sizeRestrictions.equals(other.sizeRestrictions) //
			|| regionsMax != other.regionsMax //
			|| overlapsAllowed != other.overlapsAllowed //
			|| !Objects.equals(overlapResolution, other.overlapResolution)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return String.format("%s [%s=%s, %s=%s, %s=%s, %s=%s, %s=%s]", GenericPuRegions.class.getSimpleName(),
			"align", this.align,
			"size_restrictions", this.sizeRestrictions,
			"regions_max", String.valueOf(regionsMax),
			"overlaps_allowed", String.valueOf(overlapsAllowed),
			"overlap_resolution", String.valueOf(overlapResolution));
	}

}

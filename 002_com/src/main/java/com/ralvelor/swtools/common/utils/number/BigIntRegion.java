package com.ralvelor.swtools.common.utils.number;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.Triplet;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class BigIntRegion extends ARegion<@NonNull BigInteger> {

	private final static int MINIMUM_NUMBER_OF_HEXA_DIGITS = 8;
	/**
	 * Orders by start only; regions sharing a start compare equal whatever their ends.
	 */
	public static final @NonNull Comparator<@NonNull BigIntRegion> START_COMPARATOR = (a, b) -> a.getStart()
			.compareTo(b.getStart());
	public static final @NonNull Comparator<@NonNull BigInteger> BIGINT_COMPARATOR = (a, b) -> a.compareTo(b);

	public BigIntRegion(final @NonNull BigInteger start, final @NonNull BigInteger end) {
		super(start, end);
	}

	public BigIntRegion(final long start, final long end) {
		this(BigInteger.valueOf(start), BigInteger.valueOf(end));
	}

	public BigIntRegion(final @NonNull LongRegion longRegion) {
		// Endpoints are copied from the long values.
		this(longRegion.getStartLong(), longRegion.getEndLong());
	}

	/**
	 * @param start The first address in the region.
	 * @param size  The size of the region
	 * @return A region starting at <code>start</code> and spanning <code>size</code> bytes.<br/>
	 * {@code return new BigIntRegion(start, start + size - 1);}
	 */
	public static @NonNull BigIntRegion create(final @NonNull BigInteger start, final @NonNull BigInteger size) {
		// Start 0x100 with size 0x10 ends at 0x10F; size 0 gives end = start - 1, which isValid
		// rejects.
		return new BigIntRegion(start, start.add(size).subtract(BigInteger.ONE));
	}

	/**
	 * @param start The first address in the region.
	 * @param size  The size of the region
	 * @return A region starting at <code>start</code> and spanning <code>size</code> bytes.<br/>
	 * {@code return new BigIntRegion(start, start + size - 1);}
	 */
	public static @NonNull BigIntRegion create(final long start, final long size) {
		return create(BigInteger.valueOf(start), BigInteger.valueOf(size));
	}

	@Override
	public BigInteger getSize() {
		// Both ends are inclusive, so [0x10, 0x1F] has size 16; an end below start gives zero or a
		// negative size.
		return this.getEnd().subtract(this.getStart()).add(BigInteger.ONE);
	}

	@Override
	public boolean isValid() {
		// Rejects empty or reversed regions and any negative start.
		if (this.getSize().compareTo(BigInteger.ZERO) > 0 && this.getStart().compareTo(BigInteger.ZERO) >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public @NonNull BigInteger getRelativeAddress(final @NonNull BigInteger absoluteAddress) {
		return absoluteAddress.subtract(this.getStart());
	}

	public Range<BigInteger> getRange() {
		return new Range<>(this.getStart(), this.getEnd());
	}

	@Override
	public String toString() {
		// FIXME : try to make it more user friendly, so that values could be simple
		// numbers
		return "Region [start=" //$NON-NLS-1$
				+ NumberFormatter.formatHexadecimalWithHexaPrefix(this.getStart(), MINIMUM_NUMBER_OF_HEXA_DIGITS)
				+ ", end=" //$NON-NLS-1$
				+ NumberFormatter.formatHexadecimalWithHexaPrefix(this.getEnd(), MINIMUM_NUMBER_OF_HEXA_DIGITS) + "]"; //$NON-NLS-2$ //$NON-NLS-3$
	}

	public String toUserFriendlyString() {
		// FIXME : try to make it more user friendly, so that values could be simple
		// numbers
		return NumberFormatter.formatHexadecimalWithHexaPrefix(this.getStart(), MINIMUM_NUMBER_OF_HEXA_DIGITS) //$NON-NLS-2$
				+ "-" //$NON-NLS-1$
				+ NumberFormatter.formatHexadecimalWithHexaPrefix(this.getEnd(), MINIMUM_NUMBER_OF_HEXA_DIGITS);
	}

	/**
	 * Merges two collections of BigIntRegions.
	 *
	 * @param regions1 the collection to be merged
	 * @param regions2 the second collection to be merged
	 *
	 * @return A list containing all regions contained in both collections and only them.<br/>
	 *         The regions are stored in ascending order.
	 */
	public static @NonNull List<@NonNull BigIntRegion> merge(final Collection<@NonNull BigIntRegion> regions1,
			final Collection<@NonNull BigIntRegion> regions2) {
		// Overlapping input is cut at every boundary rather than united: [0,9] and [5,14] give
		// [0,4], [5,9], [10,14]. Identical regions collapse into one; empty input gives an empty
		// list.
		final List<@NonNull BigIntRegion> configs = new ArrayList<>();
		configs.addAll(regions1);
		configs.addAll(regions2);
		configs.sort(START_COMPARATOR);

		// iterate over all the configurations
		final List<@NonNull BigIntRegion> result = new ArrayList<>();
		// Will contain the FIFO list of regions to inspect
		final LinkedList<BigIntRegion> configsToInspect = new LinkedList<>(configs);
		// Take the first config and we will compare sequentially
		@Nullable BigIntRegion lastConfig = configsToInspect.poll();
		// Process the rest of the list
		while (!configsToInspect.isEmpty()) {
			// The queue stays sorted by start, so config never starts before lastConfig and the
			// lower part from split is final.
			final BigIntRegion config = configsToInspect.poll();
			assert lastConfig != null && config != null;
			final Triplet<@Nullable BigIntRegion, @Nullable BigIntRegion, @Nullable BigIntRegion> mergeResult = split(
					lastConfig, config);

			final BigIntRegion lowerRegion = mergeResult.getFirst();
			final BigIntRegion overlapRegion = mergeResult.getSecond();
			final BigIntRegion higherRegion = mergeResult.getThird();
			if (lowerRegion != null) {
				result.add(lowerRegion);
			}
			if (overlapRegion != null) {
				lastConfig = overlapRegion;
				if (higherRegion != null) {
					// The part past the overlap goes back into the queue, since later regions may
					// still cut it.
					configsToInspect.addFirst(higherRegion);
					// Re-sorting keeps the queue in start order, as the remainder can start after
					// other pending regions.
					configsToInspect.sort(START_COMPARATOR);
				}
			} else {
				lastConfig = higherRegion;
			}
		}
		if (lastConfig != null) {
			// add the last config
			result.add(lastConfig);
		}
		return result;
	}

	/**
	 * Returns the part only in the lower-starting region, the shared part, and the part past the
	 * shared one; first and third are null when empty. For disjoint regions the shared part is
	 * null and both inputs come back unchanged, in start order.
	 */
	private static Triplet<@Nullable BigIntRegion, @Nullable BigIntRegion, @Nullable BigIntRegion> split(
			@NonNull BigIntRegion config1, @NonNull BigIntRegion config2) {
		final BigIntRegion lowerAddrConfig;
		final BigIntRegion higherAddrConfig;

		// order the configs by address
		if (config2.getStart().compareTo(config1.getStart()) < 0) {
			lowerAddrConfig = config2;
			higherAddrConfig = config1;
		} else {
			lowerAddrConfig = config1;
			higherAddrConfig = config2;
		}
		if (lowerAddrConfig.getEnd().compareTo(higherAddrConfig.getStart()) < 0) {
			// No overlap
			return new Triplet<>(lowerAddrConfig, null, higherAddrConfig);
		}
		// need the intersection
		final BigInteger lowerStartAddr;
		final BigInteger higherStartAddr;
		BigInteger lowerEndAddr;
		BigInteger higherEndAddr;
		// Start addresses have the same order than Config objects
		lowerStartAddr = lowerAddrConfig.getStart();
		higherStartAddr = higherAddrConfig.getStart();
		// Order not defined yet for end addresses
		lowerEndAddr = lowerAddrConfig.getEnd();
		higherEndAddr = higherAddrConfig.getEnd();

		BigIntRegion lowestRegion;
		final BigIntRegion overlappingRegion;
		BigIntRegion highestRegion;

		// Here the lower-starting region contains the other, so the ends swap: [0,20] and [5,9]
		// give [0,4], [5,9], [10,20].
		if (lowerAddrConfig.getEnd().compareTo(higherAddrConfig.getEnd()) > 0) {
			lowerEndAddr = higherAddrConfig.getEnd();
			higherEndAddr = lowerAddrConfig.getEnd();
		}
		lowestRegion = new BigIntRegion(lowerStartAddr, higherStartAddr.subtract(BigInteger.ONE));
		overlappingRegion = new BigIntRegion(higherStartAddr, lowerEndAddr);
		highestRegion = new BigIntRegion(lowerEndAddr.add(BigInteger.ONE), higherEndAddr);
		// An empty part has size 0 and fails isValid.
		if (!lowestRegion.isValid()) {
			lowestRegion = null;
		}
		if (!highestRegion.isValid()) {
			highestRegion = null;
		}
		return new Triplet<>(lowestRegion, overlappingRegion, highestRegion);
	}

	public static @NonNull List<@NonNull BigIntRegion> joinSuccessors(
			final @NonNull List<@NonNull BigIntRegion> regionsToJoin) {
		final List<@NonNull BigIntRegion> result = new ArrayList<>();

		// Sorts the caller's list in place.
		regionsToJoin.sort(BigIntRegion.START_COMPARATOR);

		@Nullable
		BigIntRegion lastRegion = null;
		for (BigIntRegion currentRegion : regionsToJoin) {
			if (lastRegion != null) {
				// Only exact adjacency joins: [0,3] and [4,7] become [0,7], while overlapping
				// regions stay separate.
				if (currentRegion.follows(lastRegion)) {
					currentRegion = new BigIntRegion(lastRegion.getStart(), currentRegion.getEnd());
				} else {
					// Not adjacent: store the previous region and start a new one
					result.add(lastRegion);
				}
			}
			lastRegion = currentRegion;
		}
		if (lastRegion != null) {
			result.add(lastRegion);
		}
		return result;
	}

	/**
	 * Find a region in a sorted list of regions, which contain the specified address.
	 */
	public static @Nullable BigIntRegion findRegion(@NonNull final List<@NonNull BigIntRegion> sortedRegions,
			@NonNull final BigInteger address) {
		// The probe compares by start only, so the list must be sorted by start. With starts 0,
		// 16, 32 and address 20 the search returns -3, and index 1 (start 16) is checked. Only the
		// closest region starting at or before the address is ever tested.
		final int foundIdx = Collections.binarySearch(sortedRegions, new BigIntRegion(address, address),
				START_COMPARATOR);

		// Either the segment has been found or the insertion point is returned
		if (foundIdx < 0) {
			// Look for the previous segment that could match the start address
			final int previousRegion = Math.abs(foundIdx) - 2;
			// If the address could be contained within the previous segment
			// Then retrieve the corresponding memory description and return
			if (previousRegion >= 0) {
				final BigIntRegion foundRegion = sortedRegions.get(previousRegion);
				if (foundRegion.contains(address)) {
					return foundRegion;
				}
			}

			// Either no segments are defined yet or no segments could be found for this address
		} else {
			// A region starting at the address has been found
			final BigIntRegion foundRegion = sortedRegions.get(foundIdx);
			if (foundRegion.contains(address)) {
				return foundRegion;
			}
		}

		// Unknown segment
		return null;
	}

	/**
	 * Return whether the current region follows the provided one without any discontinuity.
	 */
	public boolean follows(@NonNull final BigIntRegion prev) {
		// Ends are inclusive, so [0,3] is followed by [4,7] but not by [3,7].
		return prev.getEnd().add(BigInteger.ONE).equals(getStart());
	}

	/**
	 * Tells if two BigIntRegion are overlapping. Non-overlapping regions may be adjacent.
	 *
	 * @param region
	 *
	 * @return <code>true</code> if two BigIntRegions overlaps, <code>false</code> otherwise
	 */
	public boolean overlaps(final BigIntRegion region) {
		// This region starts at or before the other and reaches its start.
		if (this.getStart().compareTo(region.getStart()) <= 0
				&& this.getEnd().compareTo(region.getStart()) >= 0) {
			return true;
		}
		// "this" region does not start in the other one, but ends in it
		if (this.getStart().compareTo(region.getEnd()) <= 0 && this.getEnd().compareTo(region.getEnd()) >= 0) {
			return true;
		}
		// The other region is fully contained in me
		if (this.contains(region)) {
			return true;
		}
		// I'm fully contained in the other region
		if (region.contains(this)) {
			return true;
		}

		// otherwise the two region don't overlap
		return false;
	}

	/**
	 * Trim a region according to the specified boundaries. This doesn't check if there is an intersection between both
	 * regions, the limitations will simply be performed.
	 *
	 * @param boundaries
	 *
	 * @return A new instance containing the remainder of the region that was intersecting with the specified boundaries.
	 */
	public BigIntRegion trim(@NonNull final BigIntRegion boundaries) {
		// Keeps the larger start and the smaller end; disjoint inputs give an end below the start,
		// which fails isValid.
		return new BigIntRegion(this.getStart().compareTo(boundaries.getStart()) >= 0 ? this.getStart()
				: boundaries.getStart(), this.getEnd().compareTo(boundaries.getEnd()) <= 0 ? this.getEnd()
				: boundaries.getEnd());
	}

	@Override
	public @NonNull BigIntRegion move(@NonNull final BigInteger offset) {
		// Both ends shift by offset, so the size is unchanged.
		return new BigIntRegion(this.getStart().add(offset), this.getEnd().add(offset));
	}

	@Override
	public @NonNull BigIntRegion intersection(@NonNull final Range<@NonNull BigInteger> other) {
		final Range<@NonNull BigInteger> intersection = super.intersection(other);
		// Rewraps the Range result so callers keep a BigIntRegion.
		return new BigIntRegion(intersection.getMin(), intersection.getMax());
	}

}

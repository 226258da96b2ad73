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

/**
 * Both bounds are inclusive, so the size is end - start + 1.
 */
public class BigIntRegion extends ARegion<@NonNull BigInteger> {

	/** the minimum number of hexadecimal digits for the address representation */
	private final static int MINIMUM_NUMBER_OF_HEXA_DIGITS = 8;

	/**
	 * A comparator used for sorting the regions by their start address.
	 */
	@NonNull
	public final static Comparator<@NonNull BigIntRegion> START_COMPARATOR = (region1, region2) -> {
		return region1.getStart().compareTo(region2.getStart());
	};

	/**
	 * A comparator using the natural ordering of {@link BigInteger}.
	 */
	@NonNull
	public final static Comparator<@NonNull BigInteger> BIGINT_COMPARATOR = (region1, region2) -> {
		return region1.compareTo(region2);
	};


	public BigIntRegion(@NonNull BigInteger start, @NonNull BigInteger end) {
		super(start, end);
	}

	public BigIntRegion(long start, long end) {
		this(BigInteger.valueOf(start), BigInteger.valueOf(end));
	}

	public BigIntRegion(@NonNull LongRegion longRegion) {
		this(longRegion.getStartLong(), longRegion.getEndLong());
	}


	/**
	 * Create a {@link BigIntRegion} instance from a given start address and size.
	 *
	 * @param start
	 *            the start address
	 * @param size
	 *            the size of the region to create
	 * @return the new region
	 */
	public static @NonNull BigIntRegion create(@NonNull BigInteger start, @NonNull BigInteger size) {
		// The end is inclusive. For example, start 0x100 with size 0x10 gives end 0x10F. A size of
		// 0 gives end = start - 1, which isValid rejects.
		return new BigIntRegion(start, start.add(size).subtract(BigInteger.ONE));
	}

	public static @NonNull BigIntRegion create(long start, long size) {
		return create(BigInteger.valueOf(start), BigInteger.valueOf(size));
	}


	/**
	 * Calculate the length between start and end.
	 *
	 * @return the size of the region
	 */
	@Override
	public BigInteger getSize() {
		// 0-1 -> 2
		// 0-0 -> 1
		return getEnd().subtract(getStart()).add(BigInteger.ONE);
	}

	/**
	 * Evaluates the validity of the current memory range. A valid range must have a size (end - start + 1) greater than
	 * 0 and its start value greater than -1.
	 *
	 * @return <code>true</code> when the range is valid, <code>false</code> otherwise.
	 */
	@Override
	public boolean isValid() {
		// A region whose end is below its start, such as 5-4, has size 0 or less and is invalid. A
		// negative start is invalid too.
		return getSize().compareTo(BigInteger.ZERO) > 0 && getStart().compareTo(BigInteger.ZERO) >= 0;
	}

	/**
	 * Gets the relative address of the given {@link BigInteger}, with respect to the start address of the region.<BR>
	 * <BR>
	 * This method simply subtracts the region's start address from the given one.
	 *
	 * @param absoluteAddress
	 *            the {@link BigInteger} to get the relative address for
	 * @return the relative address, relative to this region
	 */
	@Override
	public @NonNull BigInteger getRelativeAddress(@NonNull BigInteger absoluteAddress) {
		return absoluteAddress.subtract(getStart());
	}


	public Range<BigInteger> getRange() {
		return new Range<>(getStart(), getEnd());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "Region [start=" + NumberFormatter.formatHexadecimalWithHexaPrefix(getStart(), MINIMUM_NUMBER_OF_HEXA_DIGITS) +
			 	   ", end=" + NumberFormatter.formatHexadecimalWithHexaPrefix(getEnd(), MINIMUM_NUMBER_OF_HEXA_DIGITS) + "]";
	}

	public String toUserFriendlyString() {
		return NumberFormatter.formatHexadecimalWithHexaPrefix(getStart(), MINIMUM_NUMBER_OF_HEXA_DIGITS) + "-"
				+ NumberFormatter.formatHexadecimalWithHexaPrefix(getEnd(), MINIMUM_NUMBER_OF_HEXA_DIGITS);
	}

	/**
	 * Merge two list of {@link BigIntRegion} into one list. Overlapping ranges are split into single ranges based on
	 * the overlapping area.
	 *
	 * @param regions1
	 *            the first {@link BigIntRegion} list
	 * @param regions2
	 *            the second {@link BigIntRegion} list
	 * @return the new merged {@link BigIntRegion} list
	 */
	public static @NonNull List<@NonNull BigIntRegion> merge(Collection<@NonNull BigIntRegion> regions1, Collection<@NonNull BigIntRegion> regions2) {
		// The result is sorted and non-overlapping, and every overlap becomes its own region. For
		// example, 0-9 and 5-14 give 0-4, 5-9 and 10-14. Empty input gives an empty list.
		List<@NonNull BigIntRegion> configs = new ArrayList<>();

		// Add the regions of both collections to the new merged list
		configs.addAll(regions1);
		configs.addAll(regions2);

		configs.sort(START_COMPARATOR);

		List<@NonNull BigIntRegion> result = new ArrayList<>();

		LinkedList<BigIntRegion> configsToInspect = new LinkedList<>(configs);
		BigIntRegion lastConfig = configsToInspect.poll();

		while (!configsToInspect.isEmpty()) {
			BigIntRegion config = configsToInspect.poll();

			assert lastConfig != null && config != null;

			final Triplet<@Nullable BigIntRegion, @Nullable BigIntRegion, @Nullable BigIntRegion> mergeResult = BigIntRegion.split(lastConfig, config);
			final BigIntRegion lowerRegion = mergeResult.getFirst();
			final BigIntRegion overlapRegion = mergeResult.getSecond();
			final BigIntRegion higherRegion = mergeResult.getThird();

			if (lowerRegion != null) {
				result.add(lowerRegion);
			}

			if (overlapRegion != null) {
				// The overlap is carried forward so it can be split again against the next region.
				lastConfig = overlapRegion;

				if (higherRegion != null) {
					// The tail may start after other pending regions, so the queue is re-sorted to
					// keep processing in start order.
					configsToInspect.addFirst(higherRegion);

					configsToInspect.sort(BigIntRegion.START_COMPARATOR);
				}
			} else {
				// Without an overlap the lower region is already in the result, and the higher one
				// is compared next.
				lastConfig = higherRegion;
			}
		}

		if (lastConfig != null) {
			result.add(lastConfig);
		}

		return result;
	}

	/**
	 * Splits and merges two {@link BigIntRegion}.
	 *
	 * @param config1
	 *            the first {@link BigIntRegion}
	 * @param config2
	 *            the second {@link BigIntRegion}
	 * @return a triplet of {@link BigIntRegion} containing all ranges (left / overlap / right)<br/>
	 *         <ul>
	 *         <li>first: left range</li>
	 *         <li>second: overlapping range</li>
	 *         <li>third: right range</li>
	 *         </ul>
	 *         In case of <u>no overlap</u> the second is <code>null</code> and first and third are already ordered.
	 */
	private static Triplet<@Nullable BigIntRegion, @Nullable BigIntRegion, @Nullable BigIntRegion> split(@NonNull BigIntRegion config1, @NonNull BigIntRegion config2) {
		BigIntRegion lowerAddrConfig = config1;
		BigIntRegion higherAddrConfig = config2;

		// in any case the configs are always ordered in the first container
		if (config2.getStart().compareTo(config1.getStart()) < 0) {
			lowerAddrConfig = config2;
			higherAddrConfig = config1;
		}

		// check no overlap
		if (lowerAddrConfig.getEnd().compareTo(higherAddrConfig.getStart()) < 0) {
			return new Triplet<BigIntRegion, BigIntRegion, BigIntRegion>(lowerAddrConfig, null, higherAddrConfig);
		}

		// Overlap. Now merge
		BigInteger lowerStartAddr = lowerAddrConfig.getStart();
		BigInteger higherStartAddr = higherAddrConfig.getStart();

		BigInteger lowerEndAddr = lowerAddrConfig.getEnd();
		BigInteger higherEndAddr = higherAddrConfig.getEnd();

		// When the lower region fully contains the higher one, the ends are swapped. For example,
		// 0-20 and 5-9 give 0-4, 5-9 and 10-20.
		if (lowerAddrConfig.getEnd().compareTo(higherAddrConfig.getEnd()) > 0) {
			lowerEndAddr = higherAddrConfig.getEnd();
			higherEndAddr = lowerAddrConfig.getEnd();
		}

		// Equal starts make this region start..start-1, and equal ends do the same for the highest
		// region. Both have size 0 and are dropped below. The overlap always has size 1 or more.
		BigIntRegion lowestRegion = new BigIntRegion(lowerStartAddr, higherStartAddr.subtract(BigInteger.ONE));
		BigIntRegion overlappingRegion = new BigIntRegion(higherStartAddr, lowerEndAddr);
		BigIntRegion highestRegion = new BigIntRegion(lowerEndAddr.add(BigInteger.ONE), higherEndAddr);

		/* validate the regions. This will ensure that range/region without size are not used (e.g. 0-0) */
		if (!lowestRegion.isValid()) {
			lowestRegion = null;
		}

		if (!highestRegion.isValid()) {
			highestRegion = null;
		}

		return new Triplet<BigIntRegion, BigIntRegion, BigIntRegion>(lowestRegion, overlappingRegion, highestRegion);
	}

	/**
	 * Join continuously contained and sorted {@link BigIntRegion}s into one region.<br>
	 * <u>NOTE</u>: For input {@link BigIntRegion}s which are overlapping, no guaranties are given about it's result.
	 *
	 * @param regionsToJoin
	 *            A collection of {@link BigIntRegion}s to join
	 * @return the joined {@link BigIntRegion}s
	 *
	 */
	public static @NonNull List<@NonNull BigIntRegion> joinSuccessors(@NonNull List<@NonNull BigIntRegion> regionsToJoin) {
		List<@NonNull BigIntRegion> result = new ArrayList<>();

		// The caller's list is sorted in place.
		regionsToJoin.sort(BigIntRegion.START_COMPARATOR);

		BigIntRegion lastRegion = null;

		for (BigIntRegion region : regionsToJoin) {
			if (lastRegion != null) {
				// Only exactly adjacent regions are joined. For example, 0-9 and 10-19 give 0-19,
				// while a gap or an overlap keeps the regions apart.
				if (region.follows(lastRegion)) {
					// Join the new region to the old one
					region = new BigIntRegion(lastRegion.getStart(), region.getEnd());
				} else {
					// add the old region to the result
					result.add(lastRegion);
				}
			}
			lastRegion = region;
		}

		if (lastRegion != null) {
			result.add(lastRegion);
		}

		return result;
	}

	/**
	 * Find the region where the associated search result address is contained in.
	 *
	 * @param sortedRegions
	 *            the sorted regions to search in
	 * @param address
	 *            the address to search a region for
	 * @return The related region is contained, &lt;code&gt;null&lt;/code&gt; otherwise
	 */
	public static @Nullable BigIntRegion findRegion(@NonNull List<@NonNull BigIntRegion> sortedRegions, @NonNull BigInteger address) {
		// Only the region with the greatest start not above the address is checked. The list must
		// therefore be sorted by start, and with overlapping regions an earlier region that
		// contains the address can be missed.
		int foundIdx = Collections.binarySearch(sortedRegions, new BigIntRegion(address, address), START_COMPARATOR);

		if (foundIdx < 0) {
			/* Not a direct match - return the previous index from the one found */
			foundIdx = Math.abs(foundIdx) - 2;
		}

		if (foundIdx >= 0) {
			BigIntRegion foundRegion = sortedRegions.get(foundIdx);

			if (foundRegion.contains(address)) {
				return foundRegion;
			}
		}

		return null;
	}

	// --------------------------------------------------------------------------------------------

	public boolean follows(BigIntRegion prev) {
		// Adjacency requires prev.end + 1 == start. Touching is not enough if the regions overlap.
		return prev.getEnd().add(BigInteger.ONE).equals(getStart());
	}

	public BigIntRegion trim(BigIntRegion boundaries) {
		// Both ends are clamped independently. Without overlap the result is invalid rather than
		// null. For example, 0-9 trimmed to 20-29 gives 20-9.
		return new BigIntRegion(getStart().compareTo(boundaries.getStart()) >= 0 ? getStart() : boundaries.getStart(),
				getEnd().compareTo(boundaries.getEnd()) <= 0 ? getEnd() : boundaries.getEnd());
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see com.ralvelor.swtools.common.utils.number.ARegion#move(java.lang.Object)
	 */
	@Override
	public @NonNull BigIntRegion move(@NonNull BigInteger offset) {
		return new BigIntRegion(getStart().add(offset), getEnd().add(offset));
	}


	/**
	 * (non-Javadoc)
	 *
	 * @see com.ralvelor.swtools.common.utils.number.ARegion#intersection(com.ralvelor.swtools.common.utils.number.Range)
	 */
	@Override
	public @NonNull BigIntRegion intersection(@NonNull Range<@NonNull BigInteger> other) {
		Range<@NonNull BigInteger> intersection = super.intersection(other);
		return new BigIntRegion(intersection.getMin(), intersection.getMax());
	}


}

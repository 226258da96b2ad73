package com.ralvelor.swtools.common.utils.number;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.Triplet;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Immutable interval class on {@link BigInteger}, providing convenience methods as
 * compared to {@link BigIntRange}.
 *
 * @see ARegion
 */
public class BigIntRegion extends ARegion<@NonNull BigInteger> {


	public BigIntRegion(@NonNull BigInteger min, @NonNull BigInteger max) {
		super(min, max);
	}

	public BigIntRegion(long min, long max) {
		this(BigInteger.valueOf(min), BigInteger.valueOf(max));
	}

	/**
	 * Creates a big interval out of a machine {@link java.lang.Long long} one.
	 * @param l
	 * 		the long interval
	 */
	public BigIntRegion(@NonNull LongRegion l) {
		this(l.getStartLong(), l.getEndLong());
	}

	public static @NonNull BigIntRegion create(@NonNull BigInteger start, @NonNull BigInteger size) {

		// The end is inclusive, so start 0x1000 with size 0x100 gives end 0x10FF. A size of zero
		// gives end = start - 1, which isValid() rejects.
		return new BigIntRegion(start, start.add(size).subtract(BigInteger.ONE));
	}

	@Override
	public BigInteger getSize() {
		// A single address such as [5:5] has size 1. An end below the start yields a size of zero
		// or less.
		return (getEnd().subtract(getStart())).add(BigInteger.ONE);
	}

	@Override
	public boolean isValid() {
		// A region is valid only if it is non-empty and does not start below zero.
		if (getSize().compareTo(BigInteger.ZERO) > 0 && getStart().compareTo(BigInteger.ZERO) >= 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public @NonNull BigInteger getRelativeAddress(final @NonNull BigInteger absoluteAddress) {
		return absoluteAddress.subtract(getStart());
	}

	@Override
	public @NonNull String toString() {
		// Both bounds are padded to at least eight hexadecimal digits.
		return "Region [start=" + NumberFormatter.formatHexadecimalWithHexaPrefix(getStart(), MINIMUM_NUMBER_OF_HEXA_DIGITS) +
				", end=" + NumberFormatter.formatHexadecimalWithHexaPrefix(getEnd(), MINIMUM_NUMBER_OF_HEXA_DIGITS) + "]";
	}

	/**
	 * Comparator ordering regions by their start address.
	 */
	 @NonNull
	public static Comparator<@NonNull BigIntRegion> START_COMPARATOR = ((b1, b2) -> b1.getStart().compareTo(b2.getStart()));

		/**
		 * This is a compile-time constant, so it can be declared after the comparator that
		 * precedes it.
		 */
		private static final int MINIMUM_NUMBER_OF_HEXA_DIGITS = 8;

	/**
	 * Merge two Collections of {@link BigIntRegion}. All regions are sorted by their start
	 * address; overlapping regions are split into their lower, overlapping and higher
	 * parts, so that the result contains no overlapping regions.
	 * 
	 * @param list1
	 *            the first list of {@link BigIntRegion}.
	 * @param list2
	 *            the second list of {@link BigIntRegion}.
	 * @return the merge of the two lists.
	 */
	public static @NonNull List<@NonNull BigIntRegion> merge(final Collection<@NonNull BigIntRegion> list1,
			final Collection<@NonNull BigIntRegion> list2) {
		List<@NonNull BigIntRegion> configs = new ArrayList<>();
		configs.addAll(list1);
		configs.addAll(list2);

		// The loop below requires lastConfig to be the lowest remaining region. Only then can a
		// lower part it emits be final and never overlapped again.
		configs.sort(START_COMPARATOR);
		List<@NonNull BigIntRegion> result = new ArrayList<>();

		// Take the lowest range and compare it to other ranges until it is not own by
		// that range, then put it into the result list
		LinkedList<BigIntRegion> configsToInspect = new LinkedList<>(configs);
		@Nullable
		BigIntRegion lastConfig = configsToInspect.poll();
		while (!configsToInspect.isEmpty()) {
			@Nullable
			BigIntRegion config = configsToInspect.poll();
			// lastConfig never becomes null inside the loop. Without an overlap, split always
			// returns a non-null higher region.
			assert lastConfig != null && config != null;
			Triplet<@Nullable BigIntRegion, @Nullable BigIntRegion, @Nullable BigIntRegion> mergeResult = split(
					lastConfig, config);
			@Nullable
			BigIntRegion lowerRegion = mergeResult.getFirst();
			@Nullable
			BigIntRegion overlapRegion = mergeResult.getSecond();
			@Nullable
			BigIntRegion higherRegion = mergeResult.getThird();
			// Register any lower other region that is not hided
			if (lowerRegion != null) {
				result.add(lowerRegion);
			}
			// Then continue working with overlapping regions if any
			if (overlapRegion != null) {
				// The overlap may still intersect later regions, so it is compared again on the
				// next pass instead of being emitted.
				lastConfig = overlapRegion;
				// Keep the higher regions from the non-overlapping part if any and put it
				// in the inspect queue
				if (higherRegion != null) {
					configsToInspect.addFirst(higherRegion);
					// The re-queued part can start after other pending regions, so the queue is
					// re-sorted to keep the lowest one first.
					configsToInspect.sort(START_COMPARATOR);
				}
			} else {
				// If there was no overlapping region, then the higher region becomes the
				// new lastConfig
				lastConfig = higherRegion;
			}
		}

		if (lastConfig != null) {
			result.add(lastConfig);
		}

		return result;
	}

	/**
	 * Split two regions which may overlap each other. If the two regions overlap, the
	 * result will be a triplet. It the two regions are just one after the other
	 * otherwise without any overlap, the result will be the two regions with the lower
	 * region in first position of the triplet. If the region who are not going to be
	 * split if some configuration are not valid, then they will be <code>null</code>.
	 * Examples of return value for overlapping ranges:
	 * 
	 * <pre>
	 * C1 = [0x8000:0x8100]
	 * C2 = [0x8050:0x8120]
	 * return value = ([0x8000:0x804F], [0x8050:0x8100], [0x8101:0x8120])
	 * </pre>
	 * 
	 * Example of return value for ranges that don't overlap:
	 * 
	 * <pre>
	 * C1 = [0x0000:0x0100]
	 * C2 = [0x1500:0x2500]
	 * return value = ([0x0000:0x0100], null, [0x1500:0x2500])
	 * </pre>
	 * 
	 *
	 * @param config1
	 *            the first interval to consider.
	 * @param config2
	 *            the second interval to consider.
	 * @return a {@link Triplet} containing the various intervals generated from the
	 *         comparison of the two intervals. They can be regions A, A+B and B and
	 *         configuration that will be altered
	 */
	private static Triplet<@Nullable BigIntRegion, @Nullable BigIntRegion, @Nullable BigIntRegion> split(
			final @NonNull BigIntRegion config1, final @NonNull BigIntRegion config2) {
		BigIntRegion lowerAddrConfig = config1;
		BigIntRegion higherAddrConfig = config2;
		// Order by start so that the lower region's start is the smallest address.
		if (config2.getStart().compareTo(config1.getStart()) < 0) {
			lowerAddrConfig = config2;
			higherAddrConfig = config1;
		}

		// The two configurations don't overlap
		if (lowerAddrConfig.getEnd().compareTo(higherAddrConfig.getStart()) < 0) {
			return new Triplet<>(lowerAddrConfig, null, higherAddrConfig);
		}

		// Here, it is assured that conf1.start <= conf2.start <= min(conf1.end,
		// confs.end) <= max(conf1.end, confs.end)
		// But it could be possible that there start addresses are the same, but their
		// ends are different, so it has to be sanitized
		BigInteger lowerStartAddr = lowerAddrConfig.getStart();
		BigInteger higherStartAddr = higherAddrConfig.getStart();
		BigInteger lowerEndAddr = lowerAddrConfig.getEnd();
		BigInteger higherEndAddr = higherAddrConfig.getEnd();

		// If the lower region contains the other one, the two ends are swapped. For [0:100] and
		// [10:50] this gives [0:9], [10:50] and [51:100], and the last part comes from the first
		// region.
		if (lowerAddrConfig.getEnd().compareTo(higherAddrConfig.getEnd()) > 0) {
			lowerEndAddr = higherAddrConfig.getEnd();
			higherEndAddr = lowerAddrConfig.getEnd();
		}

		// With equal starts this is [s:s-1], which has size 0 and is set to null below.
		BigIntRegion lowestRegion = new BigIntRegion(lowerStartAddr, higherStartAddr.subtract(BigInteger.ONE));
		BigIntRegion overlappingRegion = new BigIntRegion(higherStartAddr, lowerEndAddr);
		// With equal ends this starts after its own end and is set to null below.
		BigIntRegion highestRegion = new BigIntRegion(lowerEndAddr.add(BigInteger.ONE), higherEndAddr);
		// Check if the lower region is a valid one
		if (!lowestRegion.isValid()) {
			lowestRegion = null;
		}

		// Check if the higher region is a valid one
		if (!highestRegion.isValid()) {
			highestRegion = null;
		}

		return new Triplet<>(lowestRegion, overlappingRegion, highestRegion);
	}

}

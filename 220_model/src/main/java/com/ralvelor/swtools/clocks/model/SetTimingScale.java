/*
 * Models a timing scale as a finite, ascending array of rational values rather than a range. The
 * constructor sorts the given list, copies it into validVals, sets from, to and numOfScales, and
 * then computes an MD5 digest of every value, which feeds both hashCode and equals. Lookups check
 * the value against from and to, then binary-search validVals. shrinkScale drops values at regular
 * steps and builds a new instance. The MessageDigest is static, fetched lazily once and shared by
 * every instance.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.logging.Logger;

public class SetTimingScale extends TimingScale {
	@NonNull
	protected final static Logger LOGGER = LogManager.getLogger(SetTimingScale.class);
	@Nullable
	private static MessageDigest md5 = null;
	private static boolean triedToGetMD5 = false;
	@NonNull
	/* package */final BigRational validVals[/* (0..n-1) */];
	private byte[] md5hash = null;
	private int hash;

	/**
	 * Feeds each value's numerator bytes, then its denominator bytes, in sorted order. Two scales
	 * built from the same values in any input order therefore get equal digests.
	 */
	private void mkMD5hash() {
		if (!triedToGetMD5) {
			try {
				md5 = MessageDigest.getInstance("MD5");
			} catch (final Exception dc) {
				/* no md5 yet is still good */
			}
			// Set even when getInstance threw, so a failed lookup is not retried for later
			// instances.
			triedToGetMD5 = true;
		}

		MessageDigest xxMD5 = md5;

		if (xxMD5 != null) {
			xxMD5.reset();
			for (int i = 0; i < validVals.length; i++) {
				xxMD5.update(validVals[i].getNumerator().toByteArray());
				xxMD5.update(validVals[i].getDenominator().toByteArray());
			}
			md5hash = xxMD5.digest();
		}
	}

	/**
	 * XORs each digest byte into the type's hash, shifting it by 0, 8, 16, 24, then 0 again. For
	 * example, byte 4 lands at shift 0 beside byte 0. Java sign-extends bytes when widening them
	 * to int, so a negative byte also flips the higher bits.
	 */
	private void mkHash() {
		byte[] xxMD5hash = md5hash;
		if (xxMD5hash != null) {
			hash = type.hashCode();
			int i = 0;
			int sh = 0;
			while (i < xxMD5hash.length) {
				hash ^= (xxMD5hash[i] << sh);
				i++;
				sh = (sh + 8) % 32;
			}
		} else {
			hash = type.hashCode() ^ from.getNumerator().intValue() ^ from.getDenominator().intValue()
					^ to.getNumerator().intValue() ^ to.getDenominator().intValue() ^ numOfScales.intValue();
		}
	}

	/**
	 * The caller's list is changed in place. An empty list gets ONE added, and the list is sorted
	 * by natural order, since the comparator is null. Duplicate values are kept.
	 */
	public SetTimingScale(@NonNull List<@NonNull BigRational> scales) {
		BigInteger locNumOfVals = ZERO;
		this.nxt = null;
		this.type = EScaleType.SetSmall;

		if (scales.isEmpty()) {
			LOGGER.warning("Empty scales not allowed. Default value (1) will be used");
			scales.add(BigRational.ONE);
		}

		scales.sort(null);
		validVals = new BigRational[scales.size()];

		int i = 0;
		for (@NonNull
		final BigRational scale : scales) {
			locNumOfVals = addNN(locNumOfVals, ONE);
			validVals[i++] = scale;
		}
		this.numOfScales = locNumOfVals;

		// Sorting makes these the smallest and largest values.
		this.from = validVals[0];
		this.to = validVals[validVals.length - 1];

		// This order is required because mkHash reads md5hash.
		mkMD5hash();
		mkHash();
	}

	@Override
	public boolean equals(final Object arg) {
		if (arg == this)
			return true;
		if (arg == null)
			return false;

		if (arg.getClass() != this.getClass())
			return false;

		final SetTimingScale as = (SetTimingScale) arg;

		if (type != as.type)
			return false;

		byte[] locMD5h = md5hash;
		byte[] argMD5h = as.md5hash;

		// The cheap checks on endpoints and count run before the digest bytes are compared. If
		// either digest is null, the result is false.
		if (locMD5h != null && argMD5h != null) {
			if (!from.equals(as.from))
				return false;
			if (!to.equals(as.to))
				return false;
			if (!numOfScales.equals(as.numOfScales))
				return false;

			for (int i = 0; i < locMD5h.length; i++) {
				if (locMD5h[i] != argMD5h[i])
					return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return this.hash;
	}

	@Override
	public void printVals() {
		for (@NonNull
		final BigRational scale : validVals)
			System.out.println(scale);
	}

	@Override
	public boolean inRange(@Nullable final BigRational value) {
		if (value == null)
			return false;
		// Both bounds are inclusive.
		if ((value.compareTo(from) >= 0) && (value.compareTo(to) <= 0))
			return true;
		return false;
	}

	/**
	 * Binary search. For example, with {1, 2, 4} and 3: middle 1 holds 2, below 3, so left becomes
	 * 2. Middle 2 holds 4, above 3, so right becomes 1. Now left > right, and the result is false.
	 */
	@Override
	public boolean elem(@Nullable final BigRational value) {
		if (!inRange(value))
			return false;
		int left = 0;
		int right = validVals.length - 1;
		int middle = right / 2; /* int division */

		while (true) {
			int cmp = validVals[middle].compareTo(value);
			if (cmp == 0)
				/* equal on middle */
				return true;
			else if (cmp < 0)
				/* equal is on the right */
				left = middle + 1;
			else
				/* equal is on the left */
				right = middle - 1;
			middle = (left + right) / 2; /* int division */
			if (left > right)
				return false;
		}
	}

	/**
	 * When there is no exact match, the loop ends with right = left - 1 and validVals[right] < cmp
	 * < validVals[left]. Both indices are valid because cmp lies inside [from, to].
	 */
	@Override
	public @NonNull BigRational closest(@NonNull final BigRational cmp) {
		if (cmp.compareTo(from) < 0)
			return from;
		if (cmp.compareTo(to) > 0)
			return to;

		int left = 0;
		int right = validVals.length - 1;
		int middle = right / 2; /* int division */
		int c;

		while (true) {
			c = validVals[middle].compareTo(cmp);
			if (c == 0)
				/* equal on middle */
				return cmp;
			else if (c < 0)
				/* equal is on the right */
				left = middle + 1;
			else
				/* equal is on the left */
				right = middle - 1;
			if (right < left)
				break;
			middle = (left + right) / 2; /* int division */
		}

		// A tie goes to the larger value. With {1, 4}, cmp 2 gives 1 < 2, so 1 is returned; cmp
		// 2.5 gives 1.5 vs 1.5, so 4 is returned.
		if ((cmp.subtract(validVals[right]).compareTo(cmp.subtract(validVals[left]).negate()) < 0))
			return validVals[right];
		return validVals[left];
	}

	/**
	 * Returns the smallest value >= cmp, or null when cmp is above to.
	 */
	@Override
	public @Nullable BigRational closestUp(@NonNull final BigRational cmp) {
		if (cmp.compareTo(from) < 0)
			return from;
		if (cmp.compareTo(to) > 0)
			return null;

		int left = 0;
		int right = validVals.length - 1;
		int middle = right / 2; /* int division */
		int c;

		while (true) {
			c = validVals[middle].compareTo(cmp);
			if (c == 0)
				/* equal on middle */
				return cmp;
			else if (c < 0)
				/* equal is on the right */
				left = middle + 1;
			else
				/* equal is on the left */
				right = middle - 1;
			if (right < left)
				break;
			middle = (left + right) / 2; /* int division */
		}

		return validVals[left];
	}

	/**
	 * Returns the largest value <= cmp, or null when cmp is below from.
	 */
	@Override
	public @Nullable BigRational closestDown(@NonNull final BigRational cmp) {
		if (cmp.compareTo(from) < 0)
			return null;
		if (cmp.compareTo(to) > 0)
			return to;

		int left = 0;
		int right = validVals.length - 1;
		int middle = right / 2; /* int division */
		int c;

		while (true) {
			c = validVals[middle].compareTo(cmp);
			if (c == 0)
				/* equal on middle */
				return cmp;
			else if (c < 0)
				/* equal is on the right */
				left = middle + 1;
			else
				/* equal is on the left */
				right = middle - 1;
			if (right < left)
				break;
			middle = (left + right) / 2; /* int division */
		}

		return validVals[right];
	}

	@Override
	public Iterator<BigRational> iterator() {
		// Walks validVals in ascending order; remove() is not overridden.
		final Iterator<BigRational> it = new Iterator<BigRational>() {
			@NonNull
			private BigRational @NonNull [] values;
			private int i;

			{
				this.values = validVals;
				this.i = 0;
			}

			@Override
			public boolean hasNext() {
				if (i < values.length)
					return true;
				return false;
			}

			@Override
			public BigRational next() {
				if (i >= values.length)
					throw new NoSuchElementException();
				@NonNull
				final BigRational ret = values[i++];
				return ret;
			}

		};
		return it;
	}

	@Override
	public @NonNull IntervalNarrowingContext getInitialMiddle() {
		// The starting middle is (n + 1) / 2; for example, 5 values give 3.
		return new SetIntervalNarrowingContext(from, to, validVals.length, (validVals.length + 1) / 2, validVals);
	}

	@Override
	public @NonNull TimingScale shrinkScale(@Nullable final BigInteger maxNumberOfScales) {
		// A null limit, or one at or above the current count, returns this instance unchanged.
		if (maxNumberOfScales == null || maxNumberOfScales.compareTo(numOfScales) >= 0)
			return this;

		final BigInteger numOfValuesToRemove = numOfScales.subtract(maxNumberOfScales);
		// For example, 10 values with a limit of 7 give 3 to remove and removeEach 3.
		BigInteger removeEach = numOfScales.divide(numOfValuesToRemove);

		final List<@NonNull BigRational> newSet = new LinkedList<BigRational>();
		// removeEach is 1 once at least half must go. For example, 10 values with a limit of 4
		// give takeEach 3, which keeps indices 0, 3, 6, 9.
		if (removeEach.compareTo(BigInteger.ONE) == 0) {
			/*
			 * approximation will be used when shrinking the set. We will
			 * distribute chosen values equally (more or less)
			 */

			final BigInteger takeEach = takeEach(numOfScales, maxNumberOfScales);
			// The do-while always keeps index 0, then steps by takeEach.
			int counter = 0;
			do {
				newSet.add(this.validVals[counter]);
				counter += takeEach.intValue();
			} while (counter < this.validVals.length);
		} else {
			// The counter cycles 1..removeEach and skips each value where it reaches removeEach.
			// With 10 values and removeEach 3, indices 2, 5 and 8 are dropped and 7 values remain.
			BigInteger counter = BigInteger.ONE;
			for (final @NonNull
			BigRational value : this.validVals) {
				if (counter.compareTo(removeEach) >= 0) {
					counter = BigInteger.ONE;
				} else {
					newSet.add(value);
					counter = counter.add(BigInteger.ONE);
				}
			}
		}

		// The constructor sorts and hashes the kept values again.
		return new SetTimingScale(newSet);
	}

	@Override
	/* package */@NonNull
	IntervalNarrowingContext getValInMiddleR(@NonNull final IntervalNarrowingContext interval) {
		interval.halfMidVal();
		interval.newMidVal();
		return interval;
	}
}

package com.ralvelor.swtools.common.utils.number;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Objects;

/**
 * This class models an arithmetic range from min to max (both inclusive).
 * Both minimum and maximum can be {@code null} so that e.g. a range of ]-Inf, max] can be represented.
 */
public class Range<T extends Comparable<T>> {

	/**
	 * A null bound means the range is unbounded on that side.
	 */
	private final T max;

	private final T min;

	/**
	 * Default constructor
	 *
	 * @param min the range minimum
	 * @param max the range maximum
	 */
	public Range(T min, T max) {
		super();
		this.min = min;
		this.max = max;
	}

	/**
	 * @return <code>true</code> if the given value lies in this range, <code>false</code> otherwise
	 */
	public boolean contains(T value) {
		// A single value is checked as the range [value, value], and a null value gives false.
		return contains(value, value);
	}

	/**
	 * @return <code>true</code> if the given range is completely in this range, <code>false</code> otherwise
	 */
	public boolean contains(Range<T> other) {
		return contains(other.getMin(), other.getMax());
	}

	private boolean contains(T rangeMin, T rangeMax) {
		// A checked range with a null bound is unbounded on that side, and such a range is never
		// contained, not even by an unbounded range.
		if ((rangeMin == null) || (rangeMax == null)) {
			return false;
		}

		final T minLoc = min;
		final T maxLoc = max;
		// Both bounds are inclusive. Only a min above rangeMin or a max below rangeMax rejects the
		// range; a null own bound accepts anything on that side.
		if (((minLoc != null) && (minLoc.compareTo(rangeMin) > 0)) || ((maxLoc != null) && (maxLoc.compareTo(rangeMax) < 0))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * @return <code>true</code> if the whole range is above the given value, <code>false</code> otherwise
	 */
	public boolean isAbove(T value) {
		if (value == null) {
			return false;
		}

		final T minLoc = min;
		if (minLoc == null) {
			return false;
		}
		// The comparison is strict, so a range whose min equals value is not above it. An
		// unbounded min is never above any value.
		if (minLoc.compareTo(value) > 0) {
			return true;
		}

		return false;
	}

	/**
	 * @return <code>true</code> if the whole range is below the given value, <code>false</code> otherwise
	 */
	public boolean isBelow(T value) {
		if (value == null) {
			return false;
		}

		final T maxLoc = max;
		if (maxLoc == null) {
			return false;
		}
		if (maxLoc.compareTo(value) < 0) {
			return true;
		}

		return false;
	}

	/**
	 * Calculates intersection between this range and the given range
	 * <p>
	 *
	 * @return a new range which contains the intersection. If there is no intersection, an invalid range is returned
	 *         (e.g. max < min)
	 */
	public @NonNull Range<T> intersection(@NonNull Range<T> other) {
		final T min1 = getMin();
		final T min2 = other.getMin();
		final T max1 = getMax();
		final T max2 = other.getMax();
		T minLoc, maxLoc;
		if (min1 == null) {
			minLoc = min2; // may be null
		} else if (min2 == null) {
			minLoc = min1;
		} else {
			// The intersection takes the larger min and the smaller max. A null bound sets no
			// limit, so the other range's bound is used. Disjoint ranges give min > max, which
			// isValid reports as false.
			minLoc = (min1.compareTo(min2) < 0) ? min2 : min1;
		}
		if (max1 == null) {
			maxLoc = max2; // may be null
		} else if (max2 == null) {
			maxLoc = max1;
		} else {
			maxLoc = (max1.compareTo(max2) < 0) ? max1 : max2;
		}
		return new Range<>(minLoc, maxLoc);
	}

	/**
	 * @return The range maximum
	 */
	public T getMax() {
		return max;
	}

	/**
	 * @return The range minimum
	 */
	public T getMin() {
		return min;
	}

	/**
	 * @return <code>false</code> only if both min and max are non-null and min > max. Otherwise return <code>true</code>.
	 */
	public boolean isValid() {
		final T minLoc = min;
		final T maxLoc = max;
		if ((minLoc == null) || (maxLoc == null) || (minLoc.compareTo(maxLoc) <= 0)) {
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = (prime * result) + Objects.hashCode(max);
		result = (prime * result) + Objects.hashCode(min);
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing classes means an instance of a subclass never equals a plain Range.
		if (getClass() != obj.getClass()) {
			return false;
		}
		Range<?> other = (Range<?>) obj;
		if (!Objects.equals(max, other.max)) {
			return false;
		}
		if (!Objects.equals(min, other.min)) {
			return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "Range [max=" + max + ", min=" + min + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

}

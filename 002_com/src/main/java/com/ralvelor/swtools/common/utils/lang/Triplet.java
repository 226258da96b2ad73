package com.ralvelor.swtools.common.utils.lang;

import java.util.Objects;

/**
 * Immutable group of three values. Two triplets are equal when all three values are equal, so triplets can be
 * used as keys of maps and in sets.
 *
 * @param <U> type of the first value
 * @param <V> type of the second value
 * @param <W> type of the third value
 */
public class Triplet<U, V, W> {
	private final U first;
	private final V second;
	private final W third;

	public Triplet(U first, V second, W third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public U getFirst() {
		return first;
	}

	public V getSecond() {
		return second;
	}

	public W getThird() {
		return third;
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second, third);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || (getClass() != obj.getClass())) {
			return false;
		}
		Triplet<?, ?, ?> other = (Triplet<?, ?, ?>) obj;
		return Objects.equals(first, other.first) && Objects.equals(second, other.second)
				&& Objects.equals(third, other.third);
	}

	@SuppressWarnings("nls")
	@Override
	public String toString() {
		return "(" + first + ", " + second + ", " + third + ")";
	}
}

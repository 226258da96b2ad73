/*
 * Checks TimingScale subclasses: shrinking a set scale and a linear scale to a value limit,
 * GeometricTimingScale's rounded-down root on a number that is not a perfect power, and the end of
 * a CalculatedTimingScale's iterator. count walks a scale through its Iterable to count its
 * values.
 */
package com.ralvelor.swtools.clocks.model;

import static org.junit.Assert.assertEquals;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

/**
 * The clock model's timing scales: the divider and multiplier values the computation walks.
 */
public class TimingScaleTest {

	/**
	 * Relies on TimingScale being Iterable over BigRational; the loop only counts, so the value
	 * itself is unused.
	 */
	private static int count(TimingScale scale) {
		int n = 0;
		for (BigRational value : scale) {
			n++;
		}
		return n;
	}

	@Test
	public void shrunkSetKeepsAtMostTheLimit() {
		List<BigRational> values = new ArrayList<>();
		for (int i = 1; i <= 10; i++) {
			values.add(new BigRational(i));
		}
		assertEquals(4, count(new SetTimingScale(values).shrinkScale(BigInteger.valueOf(4))));
		// A limit of zero still leaves one value, not an empty scale.
		assertEquals(1, count(new SetTimingScale(values).shrinkScale(BigInteger.ZERO)));
	}

	/**
	 * The timeout fails the test if the root search on 3 never ends.
	 */
	@Test(timeout = 10000)
	public void geometricRootOfANonPowerEnds() {
		// 3 is not a perfect square, and its square root, about 1.73, rounds down to 1 in both the
		// BigInteger and BigRational forms.
		assertEquals(BigInteger.ONE, GeometricTimingScale.sqrtRoundLow(BigInteger.valueOf(3), BigInteger.TWO));
		assertEquals(BigRational.ONE, GeometricTimingScale.sqrtRoundLow(new BigRational(3), new BigRational(2)));
	}

	@Test
	public void shrunkLinearScaleEndsWithinTheRange() {
		TimingScale shrunk = new LinearTimingScale(BigInteger.ONE, BigInteger.valueOf(1000), BigInteger.ONE)
				.shrinkScale(BigInteger.valueOf(10));
		// 1..1000 shrunk to ten values runs from 128 to 896, and both ends stay inside the
		// original range.
		assertEquals(new BigRational(128), shrunk.from);
		assertEquals(new BigRational(896), shrunk.to);
	}

	@Test(expected = NoSuchElementException.class)
	public void iteratorStopsAfterTheLastValue() {
		Iterator<BigRational> it = new CalculatedTimingScale(new ICalculus() {
			@Override
			public Pair<BigRational, Long[]> calculate(Object interval) {
				return null;
			}

			@Override
			public Object getProblematicConstraint() {
				return null;
			}
		}).iterator();
		// The test passes only if a next call throws NoSuchElementException; with calculate
		// returning null, the scale yields no second value.
		it.next();
		it.next();
	}
}

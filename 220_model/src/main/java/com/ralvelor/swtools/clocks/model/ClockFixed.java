/*
 * Fixes a clock source's frequency at construction and rejects any later change: each
 * setOutputFrequency overload throws UnsupportedOperationException. Because its type is
 * ClockFixed, Clock.prepareAuto never imports a frequency from the child for it.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;

/** Node that represents a clock source of a fixed frequency. */
public class ClockFixed extends Clock {

	/**
	 * The frequency is assigned directly, without the checkOutputFreq call that setOutputFrequency
	 * makes in Clock.
	 */
	public ClockFixed(@NonNull String id, @NonNull BigRational freq) {
		super(id, ENodeType.ClockFixed);
		this.freq = freq;
	}

	@Override
	public boolean setOutputFrequency(@NonNull BigRational freq) {
		throw new UnsupportedOperationException("Method seFrequency node is not applicable.");
	}

	@Override
	public boolean setOutputFrequency(@NonNull BigInteger freq) {
		throw new UnsupportedOperationException("Method seFrequency node is not applicable.");
	}

	@Override
	public boolean setOutputFrequency(byte freq) {
		throw new UnsupportedOperationException("Method seFrequency node is not applicable.");
	}

	@Override
	public boolean setOutputFrequency(short freq) {
		throw new UnsupportedOperationException("Method seFrequency node is not applicable.");
	}

	@Override
	public boolean setOutputFrequency(int freq) {
		throw new UnsupportedOperationException("Method seFrequency node is not applicable.");
	}

	@Override
	public boolean setOutputFrequency(long freq) {
		throw new UnsupportedOperationException("Method seFrequency node is not applicable.");
	}

}

package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;

/**
 * Output frequency bounds passed to the computation node. minEq and maxEq tell whether each bound
 * itself is allowed.
 */
@NonNullByDefault
public class FnPllRange{

		
	private BigInteger min;
	private BigInteger max;
	private boolean minEq;
	private boolean maxEq;
	
	/**
	 * Default range MIN and MAX are off.
	 */
	public static final FnPllRange DEFAULT_RANGE = new FnPllRange(BigRational.valueOf(-1L), BigRational.valueOf(1L), true, true);

	/**
	 * 
	 * @param min - minimal value
	 * @param max - maximal value
	 * @param minEq - true if equal minimum value is allowed
	 * @param maxEq - true if equal maximum value is allowed
	 */
	public FnPllRange(BigRational min, BigRational max, boolean minEq, boolean maxEq) {
		super();
		// Converted with toBigInteger, so a fractional bound does not keep its fraction.
		this.min = min.toBigInteger();
		this.max = max.toBigInteger();
		this.minEq = minEq;
		this.maxEq = maxEq;
	}

	public BigInteger getMin() {
		return min;
	}

	public BigInteger getMax() {
		return max;
	}

	public boolean isMinEqAllowed() {
		return minEq;
	}

	public boolean isMaxEqAllowed() {
		return maxEq;
	}

}

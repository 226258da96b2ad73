package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A scale of values from, from*mul, from*mul^2 and so on up to to. For example, from 1, to 8 and
 * mul 2 give 1, 2, 4, 8 and numOfScales 4.
 */
public class GeometricTimingScale extends TimingScale {

	/**
	 * Largest numOfScales accepted by getInitialMiddle.
	 */
	private static final @NonNull BigInteger MAX_EXPONENT = BigRational.NewBigInteger(256);

	protected  @NonNull  BigRational mul;
	
	protected @NonNull INextVal prev;
	
	/*
	 * Calculates power of n, exponent is positive. It is equivalent of BigInteger.pow(k), but 
	 *     using faster algorithm, because exponent could be relatively high.
	 *   @return power of n
	 *   @param n number to calculate power to
	 *   @param k exponent, must be positive
	 */
	protected final static @NonNull BigInteger powBI(@NonNull BigInteger n, int k) {
		// Each round takes the largest power-of-two exponent i not above the remaining exponent.
		// It builds n^i by squaring from n and multiplies it in, so k=13 uses n^8, n^4 and n^1. A
		// k of 0 or less returns ONE.
		@NonNull BigInteger tmpc; // local  temporary variable of result order
		int texp; // temporary exponent
		int i;
		tmpc=ONE; 
		texp=k;
		while (texp>0) {
			@NonNull BigInteger x; // initial number to power of 2 - to be multiplied with others if required
			x=n;
			i=1;
			while (i*2<texp) {
				x=mulNN(x,x);
				i*=2;
			}
			if (i*2==texp) { // i*2<=texp not sufficient because of i*2<texp in loop (e.g. w/o special handling exponent 17 passed (abs) when exp==16)
				i*=2; // assure e.g. verification below for exponent 17 have worked transformed to 16
				x=mulNN(x,x); 
			}
			// Now x is full power of 2^i, which should be subtracted from the exponent
			texp-=i;
			tmpc=mulNN(tmpc,x);
		}
		return tmpc;
	}
	
	
	/*
	 * Calculates nearest lower (rounded) square root of x, composed of powers of base, using only BigIntegers in the algorithm.
	 *   @return rounded-down root
	 *   @param x number to calculate the root of, must be positive
	 *   @param base base whose powers make up the result
	 */
	protected final static @NonNull BigInteger sqrtRoundLow(@NonNull BigInteger x,@NonNull BigInteger base) {
		@NonNull BigInteger res;
		switch ( ONE.compareTo(x) ) {
		case -1: break;
		case 0: return ONE;
		case 1: assert false : "Negative input for sqrtRoundLow x";
		default:assert false : "Method compareTo returned other value than expected -1,0,1";
		}
		// An x not above base gives ONE.
		if (base.compareTo(x)>=0) return ONE;
		res=ONE;
		@NonNull BigInteger storedBase=ONE; 
		@NonNull BigInteger actualBase=base;
		@NonNull BigInteger oldStoredBase=ONE;
		@NonNull BigInteger xModified=x;
		// Worked example with x=64 and base=2. Squaring overshoots at 256, so 4 (two steps back)
		// goes into the result and x becomes 64/16=4. The restart then meets 4 exactly and
		// multiplies in 2, giving 8.
		for (;;) {
			if (actualBase.compareTo(xModified)>=0) {
				if (actualBase.equals(xModified)) {
					res=mulNN(res,storedBase);
					return res;
				}
				if (storedBase.equals(ONE)) return res;
				res=mulNN(res,oldStoredBase);
				xModified=divNN(xModified,storedBase);
				storedBase=ONE; actualBase=base; oldStoredBase=ONE;
			} else {
				oldStoredBase=storedBase;
				storedBase=actualBase;
				actualBase=mulNN(actualBase,actualBase);
			}
		}
	}

	
	/**
	 * Calculates nearest lower (rounded) square root of x, composed of powers of base, for rational values.
	 *   @return rounded-down root
	 *   @param x number to calculate the root of, must be positive
	 *   @param base base whose powers make up the result
	 */

	protected final static @NonNull BigRational sqrtRoundLow(@NonNull BigRational x,@NonNull BigRational base) {
		@NonNull BigRational res;
		switch ( BigRational.ONE.compareTo(x) ) {
		case -1: break;
		case 0: return BigRational.ONE;
		case 1: assert false : "Negative input for sqrtRoundLow x";
		default:assert false : "Method compareTo returned other value than expected -1,0,1";
		}
		// Same steps as the BigInteger version, but the division keeps fractions.
		if (base.compareTo(x)>=0) return BigRational.ONE;
		res=BigRational.ONE;
		@NonNull BigRational storedBase=BigRational.ONE; 
		@NonNull BigRational actualBase=base;
		@NonNull BigRational oldStoredBase=BigRational.ONE;
		@NonNull BigRational xModified=x;
		for (;;) {
			if (actualBase.compareTo(xModified)>=0) {
				if (actualBase.equals(xModified)) {
					res=res.multiply(storedBase);
					return res;
				}
				if (storedBase.equals(BigRational.ONE)) return res;
				res=res.multiply(oldStoredBase);
				xModified=xModified.divide(storedBase);
				storedBase=BigRational.ONE; actualBase=base; oldStoredBase=BigRational.ONE;
			} else {
				oldStoredBase=storedBase;
				storedBase=actualBase;
				actualBase=actualBase.multiply(actualBase);
			}
		}
		
	}
	
	
	public GeometricTimingScale(@NonNull BigInteger fromScale,@NonNull BigInteger toScale,@NonNull BigInteger mulFactor) {
		this(new BigRational(fromScale),new BigRational(toScale),new BigRational(mulFactor));
		// Rebinds the step functions to the BigInteger factor after the rational constructor has
		// set them.
		nxt=(p)->p.multiply(mulFactor);
		prev=(q)->q.divide(mulFactor);
	}

	
	public GeometricTimingScale(@NonNull BigRational fromScale,@NonNull BigRational toScale,@NonNull BigRational mulFactor) {
		from=fromScale;
		nxt=(p)->p.multiply(mulFactor);
		prev=(q)->q.divide(mulFactor);
		to=toScale;
		mul=mulFactor;
		type=EScaleType.GeometricSmall;
		// Equal bounds form a one-value scale.
		if (!toScale.equals(fromScale)) { 
			// Note: Optimization possible
			int exp=0; // aggregated exponent level
			@NonNull BigRational actRatio=toScale.divide(fromScale); // but Note : this ratio is not ok, if toContainer a fraction :-(
			for(;;) {
				// A remaining ratio below the factor means to/from is not a whole power of it.
				if (actRatio.compareTo(mulFactor)<0) throw new ArithmeticException("Not a propper geometric scaling! (scale range not a power of multiplying factor)");
				@NonNull BigRational actMulFactor=mulFactor; // actual constant factor
				@NonNull BigRational oldMulFactor=actMulFactor; // older exponent of constant factor actualMulFactor
				int partialExp=1; // current exponent of the constant (base) level
				// Squares the factor until it reaches the remaining ratio. partialExp is the
				// exponent of actMulFactor, and oldMulFactor keeps the last power below it.
				while (actMulFactor.compareTo(actRatio)<0) {
					oldMulFactor=actMulFactor;
					actMulFactor=actMulFactor.multiply(actMulFactor);
					partialExp*=2;
				}
				if (actMulFactor.compareTo(actRatio)==0) { 
					exp+=partialExp;
					actRatio=toScale.divide(fromScale); // safety finish - this ratio is ok, if fraction used
					// Re-checks mulFactor^exp against the full to/from before accepting it.
					@NonNull BigRational tmpc=powBI(mulFactor,exp); // safety finish - this ratio is ok, if fraction used
					if (!tmpc.equals(actRatio)) throw new ArithmeticException("Not a propper geometric scaling! (scale range not a power of multiplying factor)");
					// Packs exp big-endian into four bytes, which new BigInteger reads as two's
					// complement, so numOfScales = exp+1.
					byte[] arr=new byte[4];
					arr[3]=(byte)(exp&0xFF);
					arr[2]=(byte)((exp>>=8)&0xFF);
					arr[1]=(byte)((exp>>=8)&0xFF);
					arr[0]=(byte)((exp>>=8)&0xFF);
					numOfScales=addNN(ONE,new BigInteger(arr)); // slow, probably convert directly into BigInteger, if really required
					return;
				}
				// Divides out the last power below the ratio, whose exponent is partialExp/2. For
				// ratio 8 and factor 2, it overshoots at 16, divides by 4, adds 2 to exp and
				// leaves 2 for the next round.
				actRatio=actRatio.divide(oldMulFactor);
				exp+=partialExp/2;
			}
		} else {
			numOfScales=ONE;
		}
	}
	
	
	@Override
	public int hashCode() {
		// Combines the same fields that equals compares, using only the low 32 bits of each
		// numerator.
		return from.getNumerator().intValue() ^ to.getNumerator().intValue() ^ 
				numOfScales.intValue() ^ mul.getNumerator().intValue() ^ type.ordinal();  
	}

	@Override
	public boolean equals(Object arg) {
		if (arg == this) return true;
		if (arg == null) return false;
		if (arg.getClass() != getClass()) return false; // note: instanceof is not suitable here, because of symmetry deficiency
		GeometricTimingScale as = (GeometricTimingScale) arg;
		if (!(type == as.type)) return false;
		if (!from.equals(as.from)) return false;
		if (!to.equals(as.to)) return false;
		if (!(numOfScales.equals(as.numOfScales))) return false;
		if (!(mul.equals(as.mul))) return false;
		return true;
	}
	
	@Override
	public boolean inRange(@Nullable BigRational value) {
		// Both bounds are inclusive. Only the bounds are checked, not whether the value lies on
		// the geometric grid.
		if (value==null) return false;
		if (value.compareTo(from)>=0 && value.compareTo(to)<=0) return true;
		return false;
	}
	
	
	@Override
	public Iterator<BigRational> iterator() {
		// Yields from, from*mul and so on while the value is at most to. next throws past to.
		Iterator<BigRational> it=new Iterator<BigRational>() {
			private @NonNull BigRational p = from;
			
			@Override
			public boolean hasNext() {
				if (p.compareTo(to)<=0) return true;
				return false;
			}
			
			@Override
			public BigRational next() {
				if (p.compareTo(to)>0) throw new NoSuchElementException();
				@NonNull BigRational ret=p;
				p=p.multiply(mul);
				return ret;
			}
		};
		return it;
	}
	
	
	@Override
	public @NonNull IntervalNarrowingContext getInitialMiddle() {
		// Limiting numOfScales to 256 keeps intValue and the exponent below exact.
		if (numOfScales.compareTo(MAX_EXPONENT)>0) {
			throw new ArithmeticException("Exponent out of range");
		}
		int numOfValsLong=numOfScales.intValue(); 
		// The middle index counts from 0. For 4 values, ncount is 2, numsMid is 3 and midVal is
		// from*mul^2, which is 4 on the 1..8 scale.
		int ncount=numOfValsLong/2;
		int numsMid=ncount+1; // 1 or 1+.5 if even
		@NonNull BigRational midVal=from.multiply(powBI(mul,ncount));
		return new IntIntervalNarrowingContext(from,midVal,to,numOfValsLong,numsMid,mul,true);
	}
	
	
	@Override
	@NonNull IntervalNarrowingContext getValInMiddleR(@NonNull IntervalNarrowingContext interval) {
		// Updates the given context in place and returns that same object.
		interval.halfMidVal();
		interval.newMidVal();
		return interval;
	}
	
	
	@Override
	public @NonNull INextVal getPrevValFun() {
		return prev;
	}
	
}

/*
 * Models a clock generator whose output is the input frequency times mul plus
 * numerator/denominator, with each factor and the fraction kept within configurable limits.
 * Forward computation (computeForInput, evalNewValues, setGeneratorValues) turns the factors into
 * an output frequency. reverseCompute and findNearFrequency go the other way: they split a wanted
 * output ratio into an integer part and a fraction fitted to the limits. The fields mul,
 * numerator, denominator, freq and inputFreq are shared state that these methods read and
 * overwrite. compute and computeAutoWR pass the resulting output frequency on to the single child
 * node.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRatComparator;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.List;

/**
 * Rational clock generator, output = input * (mul + numerator / denominator)
 */
public class ClockGeneratorRational extends Clock {
	/** Lower limit of the integer part multiplier */
	@NonNull
	private BigInteger multiplierMin;
	/** Upper limit of the integer part multiplier */
	@NonNull
	private BigInteger multiplierMax;
	/** Integer part multiplier */
	@NonNull
	private BigInteger mul;
	/** Lower limit of the fraction numerator */
	@NonNull
	private BigInteger numeratorMin;
	/** Upper limit of the fraction numerator */
	@NonNull
	private BigInteger numeratorMax;
	/** Fraction numerator */
	@NonNull
	private BigInteger numerator;
	/** Lower limit of the fraction denominator */
	@NonNull
	private BigInteger denominatorMin;
	/** Upper limit of the fraction denominator */
	@NonNull
	private BigInteger denominatorMax;
	/** Fraction denominator */
	@NonNull
	private BigInteger denominator;
	/** Lower bound of the numerator / denominator fraction */
	@NonNull
	private BigInteger fractionMin;
	/** Upper bound of the numerator / denominator fraction */
	@NonNull
	private BigInteger fractionMax;
	/** Lower bound of the fraction range is inclusive */
	private boolean fractionMinEq;
	/** Upper bound of the fraction range is inclusive */
	private boolean fractionMaxEq;

	/**
	 * Candidate output frequencies for the search in computeAutoWR; while this is null that search
	 * returns ClockNotSet.
	 */
	@Nullable
	private List<@NonNull BigRational> suitableFrequencies;
	/**
	 * Input frequency used by every forward and reverse computation; it starts at one and
	 * setInputFreq cannot set it back to null.
	 */
	@Nullable
	private BigRational inputFreq;

	/**
	 * Starts with mul and numerator at zero and denominator at one, so the configured ratio is
	 * zero. Each limit pair holds a single value until setAllowedLimits widens it.
	 */
	@SuppressWarnings("null")
	public ClockGeneratorRational(@NonNull String id) {
		super(id, ENodeType.ClockGeneratorRat);
		multiplierMin = multiplierMax = mul = TimingScale.ZERO;
		numeratorMin = numeratorMax = numerator = TimingScale.ZERO;
		denominatorMin = denominatorMax = denominator = TimingScale.ONE;
		fractionMin = fractionMax = TimingScale.ONE;
		fractionMinEq = fractionMaxEq = true;

		// inputFreq starts at one so the computations that assert it is non-null can run before
		// the first compute call.
		suitableFrequencies = null;
		inputFreq = BigRational.ONE;
	}

	/**
	 * Accepts an output only when the base class accepts it and reverseCompute can then derive
	 * factors within the limits and accuracy; on success reverseCompute also overwrites mul,
	 * numerator, denominator and freq.
	 */
	@Override
	public boolean setOutputFrequency(@NonNull BigRational freq) {
		boolean res;
		res = super.setOutputFrequency(freq);

		if (!res) {
			return false;
		}

		EErrorType qualRes;
		qualRes = reverseCompute(freq);
		if (qualRes != EErrorType.None) {
			// A failure is reported through logFLE only when a logger is attached and this node is
			// enabled; the method returns false either way.
			FreqLimitErrorI freqLimitLogger;
			freqLimitLogger = logFLE;
			if ((freqLimitLogger != null) && enabled) {
					freqLimitLogger.logFreqLimitError(false, this);
			}
			return false;
		}

		return true;
	}

	/**
	 * Prints this node as one tree line: the id, the predecessor id in parentheses and, when an
	 * output frequency exists, the frequency with mul, numerator and denominator. It then recurses
	 * into the single child. An empty prefLast makes the child's prefix pref plus a vertical bar;
	 * otherwise the child is indented under prefLast with spaces only. Example: pref "" and
	 * prefLast "" give the child the prefix "|    ".
	 */
	@SuppressWarnings("null")
	@Override
	public void printT(@NonNull Node callee, @NonNull String pref, @NonNull String prefLast) {
		String ps = null;
		if (pred != null) {
			ps = pred.id;
		} else {
			ps = "";
		}
		String fs = null;
		if (freq != null) {
			fs = "&" + freq + "M:" + mul + "N:" + numerator + "D:" + denominator;
		} else {
			fs = "";
		}
		System.out.println(pref + "+--" + id + "(" + ps + ")" + fs); 
		if (child != null) {
			if ("".equals(prefLast)) {
				child.printT(this, pref + "|    ", pref + "|    ");
			} else {
				child.printT(this, prefLast + "     ", prefLast + "     ");
			}
		}
	}

	/**
	 * Builds the same text as printT into a buffer instead of printing it, ends each node with a
	 * newline and appends the child's subtree text after it.
	 */
	@Override
	public @NonNull StringBuffer stringT(@NonNull Node callee, @NonNull String pref, @NonNull String prefLast) {
		StringBuffer ps = new StringBuffer();
		if (pred != null) {
			ps.append(pred.id);
		}
		StringBuffer fs = new StringBuffer();
		if (freq != null) {
			fs.append('&');
			fs.append(freq);
			fs.append("M:");
			fs.append(mul);
			fs.append("N:");
			fs.append(numerator);
			fs.append("D:");
			fs.append(denominator);
		}
		StringBuffer res = new StringBuffer(pref);
		res.append("+--");
		res.append(id);
		res.append('(');
		res.append(ps);
		res.append(')');
		res.append(fs);
		res.append('\n');
		if (child != null) {
			if ("".equals(prefLast)) {
				res.append(child.stringT(this, pref + "|    ", pref + "|    "));
			} else {
				res.append(child.stringT(this, prefLast + "     ", prefLast + "     "));
			}
		}
		return res;
	}

	/**
	 * Null is rejected because the forward and reverse computations assert that inputFreq is
	 * non-null.
	 */
	public void setInputFreq(@Nullable BigRational inputFreq) {
		if (inputFreq == null) {
			throw new UnsupportedOperationException("Method setInputFreq requires non-null input for this class");
		}

		this.inputFreq = inputFreq;
	}

	/**
	 * Both input limits reject null, and each change clears inputFrequencyRanges, so that field
	 * never outlives a change to a limit.
	 */
	@Override
	public void setMinInputFreq(@Nullable BigRational minInputFreq) {
		if (minInputFreq == null) {
			throw new UnsupportedOperationException("Method setMinInputFreq requires non-null input for this class");
		}

		this.minInputFreq = minInputFreq;
		this.inputFrequencyRanges = null;
	}

	@Override
	public void setMaxInputFreq(@Nullable BigRational maxInputFreq) {
		if (maxInputFreq == null) {
			throw new UnsupportedOperationException("Method setMaxInputFreq requires non-null input for this class");
		}

		this.maxInputFreq = maxInputFreq;
		this.inputFrequencyRanges = null;
	}

	/**
	 * Recomputes the output from the current factors as input*mul + input*numerator/denominator
	 * and adopts it only when testOutputFreq reports no error. Adoption goes through
	 * setOutputFrequency, so reverseCompute runs again on the result and may rewrite the factors;
	 * the boolean it returns is ignored. Example: input 10, mul 2 and 1/4 give 20 + 2.5 = 22.5.
	 */
	@SuppressWarnings("null")
	private boolean evalNewValues() {
		BigRational inputFreqLoc = inputFreq;
		assert inputFreqLoc != null;

		BigRational res, fres;

		res = inputFreqLoc.multiply(mul);
		fres = inputFreqLoc.multiply(numerator).divide(denominator);

		res = res.add(fres);

		if (testOutputFreq(res) != EErrorType.None) {
			return false;
		}

		this.setOutputFrequency(res);
		return true;
	}

	/**
	 * Stores the new limits, pulls each current factor back inside them and, if any factor moved,
	 * tries to keep a valid output. Order matters: denominatorMin is first raised to at least one,
	 * and the denominator is clamped before the numerator is capped at it. Example: denominator 10
	 * and numerator 8 with new denominatorMax 5 and numeratorMax 12 give denominator 5, after
	 * which numerator 8 is cut to 5.
	 */
	@Override
	public void setAllowedLimits(@NonNull BigInteger mulLow, @NonNull BigInteger mulMax,
			@NonNull BigInteger numMax, @NonNull BigInteger denMax,
			@NonNull BigInteger numMin, @NonNull BigInteger denMin,
			@NonNull BigInteger fractionMin,  @NonNull BigInteger fractionMax,
			boolean fractionMinEq, boolean fractionMaxEq) {
		boolean recompute;
		
		this.multiplierMin = mulLow;
		this.multiplierMax = mulMax;
		this.numeratorMax = numMax;
		this.denominatorMax = denMax;
		this.numeratorMin = numMin;
		this.denominatorMin = denMin;
		this.fractionMin = fractionMin;
		this.fractionMax = fractionMax;
		this.fractionMinEq = fractionMinEq;
		this.fractionMaxEq = fractionMaxEq;

		recompute = false;
		// denominator at least 1
		if (denominatorMin.compareTo(TimingScale.ONE) < 0 ) {
			denominatorMin = TimingScale.ONE;
		}

		if (denominator.compareTo(denominatorMax) > 0) {
			recompute = true;
			denominator = denominatorMax;
		} else if (denominator.compareTo(denominatorMin) < 0) {
			recompute = true;
			denominator = denominatorMin;
		}

		if (numerator.compareTo(numeratorMax) > 0) {
			recompute = true;
			numerator = numeratorMax;
		} else if (numerator.compareTo(numeratorMin) < 0) {
			recompute = true;
			numerator = numeratorMin;
		}

		if (numerator.compareTo(denominator) > 0) {
			recompute = true;
			numerator = denominator;
		}

		if (mul.compareTo(multiplierMax) > 0) {
			recompute = true;
			mul = multiplierMax;
		} else if (mul.compareTo(multiplierMin) < 0) {
			recompute = true;
			mul = multiplierMin;
		}

		// Runs only when a factor was clamped. The clamped factors are kept if their output passes
		// testOutputFreq. Otherwise the previous output frequency is retried under the new limits.
		// If that fails or there was no output, the generator falls back to a zero ratio with no
		// output frequency.
		if (recompute) {
			if (evalNewValues()) {
				return;
			} else {
				BigRational actFreq;
				actFreq = freq;
				if ((actFreq == null) || (reverseCompute(actFreq) != EErrorType.None)) {
					// no output clock or cannot even reach zero configuration
					mul = TimingScale.ZERO;
					numerator = TimingScale.ZERO;
					denominator = TimingScale.ONE;
					freq = null;
				}
			}
		}
	}

	/**
	 * Accuracy is the relative tolerance used by computeForInput and reverseCompute: a result
	 * passes when the larger value over the smaller, minus one, does not exceed it. The
	 * non-negative check runs only with assertions enabled.
	 */
	@Override
	public void setAccuracy(@NonNull BigRational acc) {
		accuracy = acc;
		assert accuracy.compareTo(BigRational.ZERO) >= 0;
	}

	/**
	 * Accepts explicit factors only when each lies within its own inclusive limits and
	 * numerator/denominator lies in the fraction range; any violation returns false before state
	 * is touched. Example: input 8, mulFactor 3 and 1/2 give 24 + 4 = 28.
	 */
	@Override
	public boolean setGeneratorValues(@NonNull BigInteger mulFactor, @NonNull BigInteger numerator,
			@NonNull BigInteger denominator) {
		if ((mulFactor.compareTo(multiplierMin) >= 0) && (mulFactor.compareTo(multiplierMax) <= 0)) {
			if ((numerator.compareTo(numeratorMin) >= 0) && (numerator.compareTo(numeratorMax) <= 0)) {
				if ((denominator.compareTo(denominatorMin) >= 0) && (denominator.compareTo(denominatorMax) <= 0)) {
					if(isFnRangeAllowed(numerator, denominator) == false) {
						return false;
					}
					BigRational res, fres;
					BigRational inputFreqLoc = inputFreq;
					assert inputFreqLoc != null;

					res = inputFreqLoc.multiply(mulFactor);
					fres = inputFreqLoc.multiply(numerator).divide(denominator);
					res = res.add(fres);
					// The result of reverseCompute is ignored. The requested factors are written
					// after it, so they replace any factors it stored.
					freq = res;
					this.reverseCompute(res);
					this.mul = mulFactor;
					this.numerator = numerator;
					this.denominator = denominator;
					// The output is checked only after state is updated, so a false return here
					// still leaves the new factors and freq in place.
					if (testOutputFreq(res) != EErrorType.None) {
						return false;
					}
					return true;
				} else
					return false;
			} else
				return false;

		} else
			return false;
	}
	
	/**
	 * Checks numerator/denominator against fractionMin and fractionMax, with each end open or
	 * closed according to its flag. Example: with fractionMin 0 exclusive, 0/4 compares equal to
	 * the minimum and is rejected; with fractionMin inclusive it passes.
	 */
	private boolean isFnRangeAllowed(@NonNull BigInteger num, @NonNull BigInteger denom) {
		/** create rational representation of actual numerator and denominator */
		BigRational fraction;
		fraction = new BigRational(num, denom);
		/** compare fraction to fractionMin and fractionMax */
		int fnMin = fraction.compareTo(fractionMin);
		int fnMax = fraction.compareTo(fractionMax);
		/** logic on the result with open/closed ends of FNRange */
		boolean isAboveMin = fractionMinEq ? (fnMin >= 0) : (fnMin > 0);
		boolean isBellowMax = fractionMaxEq ? (fnMax <= 0) : (fnMax < 0);
		
		if(isAboveMin && isBellowMax) {
			return true;
		} else
			return false;
	}

	/**
	 * Single forward pass: the called flag guards against a second visit, the given clock becomes
	 * the input, and the output is recomputed from the current factors whatever the limits say.
	 */
	@Override
	public boolean compute(@NonNull Node callee, @NonNull BigRational clock) {
		assert (!called) : "Node " + id + " called 2nd times, now from " + callee.id;
		called = true;

		this.wasComputed = true;
		setInputFreq(clock);
		this.computeForInput();

		BigRational locFreq = freq;
		assert (locFreq != null) : "Clock " + id + "not initialized properly";

		boolean res;
		res = true;

		// The non-short-circuit &= runs the input check, the output check and the child
		// computation even after an earlier failure; the result is true only if all three succeed.
		res &= checkInputFreq(clock);
		res &= checkOutputFreq(freq);
		res &= child.compute(this, locFreq);

		return res;
	}

	/**
	 * Firstly set input clock frequency
	 * then you can use this function to update freq
	 * @return None when no problem, tooFast TooSlow otherwise
	 */
	@NonNull
	private EErrorType computeForInput() {
		BigRational inputFreqLoc = inputFreq;
		assert inputFreqLoc != null : "The input frequency must be set, it is the only required value!";
		BigRational locMaxOutputFreq;
		locMaxOutputFreq =  maxOutputFreq;
		BigRational locMinOutputFreq;
		locMinOutputFreq =  minOutputFreq;

		BigRational resultingFreq, rationalTmpFreq, ac;
		EErrorType res;
		// The fraction is built as a rational before multiplying, whereas evalNewValues divides
		// afterwards; both give the same value.
		resultingFreq = inputFreqLoc.multiply(mul);

		rationalTmpFreq = inputFreqLoc.multiply(new BigRational(numerator, denominator));

		resultingFreq = resultingFreq.add(rationalTmpFreq);

		ac = BigRational.ZERO;
		res = EErrorType.None;
		// The distance outside a limit is relative: result/max - 1 above the maximum, min/result -
		// 1 below the minimum. Example: result 102 against max 100 gives 0.02, which is reported
		// as TooFast only if accuracy is below 0.02.
		if ((locMaxOutputFreq != null) && (resultingFreq.compareTo(locMaxOutputFreq) > 0)) {
			ac = resultingFreq.divide(locMaxOutputFreq);
			ac = ac.subtract(BigRational.ONE);
			res = EErrorType.TooFast;
		} else if ((locMinOutputFreq != null) && (resultingFreq.compareTo(locMinOutputFreq) < 0)){
			ac = locMinOutputFreq.divide(resultingFreq);
			ac = ac.subtract(BigRational.ONE);
			res = EErrorType.TooSlow;
		}

		// freq is updated even when the result lies outside the limits, so callers must rely on
		// the returned error.
		this.freq = resultingFreq;

		if (ac.compareTo(this.accuracy)>0) {
			return res;
		}
		return EErrorType.None;
	}

	/**
	 * Marks the node as visited and forwards preparation to the child with sendFreq false; this
	 * class returns no frequency list of its own.
	 */
	@SuppressWarnings("null")
	@Override
	public BigRational[] prepareAuto(@NonNull Node callee, boolean sendFreq) {
		assert (!called) : "Node " + id + " called 2nd times, now from " + callee.id;
		called = true;
		child.prepareAuto(this, false);
		return null;
	}

	/**
	 * Has no work to do for this generator at the end of an automatic run.
	 */
	@SuppressWarnings("null")
	@Override
	public void closeAuto() {

	}

	/**
	 * Automatic setup. A node that already has an output frequency keeps it and only checks the
	 * subtree. Otherwise it tries the current factors, then searches suitableFrequencies for an
	 * output the factors can reach and the child accepts. On success it returns the
	 * input-frequency test result rather than None, so an input problem is still reported when the
	 * subtree is satisfied.
	 */
	@SuppressWarnings("null")
	@Override
	public @NonNull EErrorType computeAutoWR(@NonNull Node callee, @NonNull BigRational clock) {
		if (!enabled) {
			return EErrorType.NotEnabled;
		}
		// lastComp moves from NoComp to AlwaysFailes on the first visit and is raised to
		// OnceSatisfied and then OnceSubtreeOK as later steps succeed.
		if (lastComp == ECompState.NoComp) {
			this.lastComp = ECompState.AlwaysFailes;
		}
		assert (child != null) : "Null child in clock source " + id;

		BigRational locFreq;
		EErrorType res, actRes;
		locFreq = freq;

		// Fixed output: the child's error is returned as is, and NotEnabled from the child counts
		// as success.
		if (locFreq != null) {
			res = testInputFreq(clock);

			this.wasComputed = true;
			lastComp = ECompState.OnceSatisfied;
			actRes = child.computeAutoWR(this, locFreq);

			if ((actRes == EErrorType.None) || (actRes == EErrorType.NotEnabled)) {
				lastComp = ECompState.OnceSubtreeOK;
			} else
				return actRes;
			return res;
		}

		List<@NonNull BigRational> tmpSuitableFreqs;
		int i, high, mid, low;
		tmpSuitableFreqs = suitableFrequencies;
		// Without candidate frequencies there is nothing to search, so the node reports
		// ClockNotSet rather than CannotSetup.
		if (tmpSuitableFreqs == null) {
			return EErrorType.ClockNotSet;
		}
		// For an empty list high is -1, so the binary search below is skipped; mid = -1/2 is 0 in
		// Java integer division but is never read.
		low = 0;
		high = tmpSuitableFreqs.size()-1;
		mid = high / 2;

		// The input test result is kept for the return value, but the clock is adopted as input
		// even when that test fails.
		res = testInputFreq(clock);
		setInputFreq(clock);

		this.wasComputed = true;
		// freq is null here, because the fixed-output case returned above. When a factor is zero,
		// computeForInput is skipped, freq stays null and the attempt with the current factors
		// below is passed over.
		if (mul.equals(BigInteger.ZERO) ||
				numerator.equals(BigInteger.ZERO) ||
				denominator.equals(BigInteger.ZERO)) {
			// zero frequency -- just init to correct values
		} else {
			this.computeForInput();
		}
		locFreq = freq;

		actRes = EErrorType.CannotSetup;

		// First attempt: the current factors are used if their output passes checkOutputFreq and
		// the child accepts it.
		if ((locFreq != null) &&
				checkOutputFreq(locFreq)) {
			actRes = child.computeAutoWR(this, locFreq);
			if ((actRes == EErrorType.None) || (actRes == EErrorType.NotEnabled)) {
				lastComp = ECompState.OnceSubtreeOK;
				return res;
			}
		}

		// Binary search over the sorted candidates. The error that steers it may come from
		// testOutputFreq, from reverseCompute or from the child; TooSlow moves up and TooFast
		// moves down. Example with five entries: mid is 2, TooSlow gives low 3 and mid 3, then
		// TooFast gives high 2 and ends the loop.
		while (low <= high) {
			locFreq = tmpSuitableFreqs.get(mid);

			actRes = this.testOutputFreq(locFreq);
			if (actRes == EErrorType.None) {
				actRes = this.reverseCompute(locFreq);
				if (actRes == EErrorType.None) {
					lastComp = ECompState.OnceSatisfied;
					actRes = child.computeAutoWR(this, locFreq);
					if ((actRes == EErrorType.None) || (actRes == EErrorType.NotEnabled)) {
						lastComp = ECompState.OnceSubtreeOK;
						return res;
					}
				}
			}
			if (actRes == EErrorType.TooSlow) {
				low = mid+1;
			} else if (actRes == EErrorType.TooFast) {
				high = mid -1;
			} else {
				// Any other error stops the search; only BothFastSlow leads on to the linear scan.
				break;
			}
			mid = (high+low)/2;
		}

		// BothFastSlow gives no direction, so every candidate is tried in list order with the same
		// three checks.
		if (actRes == EErrorType.BothFastSlow)
			// try linear search
			for (i=0; i<tmpSuitableFreqs.size(); i++) {
				locFreq = tmpSuitableFreqs.get(i);
				actRes = this.testOutputFreq(locFreq);
				if (actRes == EErrorType.None) {
					actRes = this.reverseCompute(locFreq);
					if (actRes == EErrorType.None) {
						lastComp = ECompState.OnceSatisfied;
						actRes = child.computeAutoWR(this, locFreq);
						if  ((actRes == EErrorType.None) || (actRes == EErrorType.NotEnabled)) {
							lastComp = ECompState.OnceSubtreeOK;
							return res;
						}
					}
				}
			}

		// Reached when neither search found a candidate. Any reverseCompute that succeeded along
		// the way has already changed the factors and freq.
		return EErrorType.CannotSetup;
	}

	/**
	 * Derives factors for a required output. The target is first pulled onto an output limit when
	 * it is within accuracy of that limit. The ratio target/input is then split into an integer
	 * multiplier and a fraction, and the fraction is fitted to the numerator and denominator
	 * limits. State changes only when the achieved frequency is within accuracy of the target.
	 */
	@Override
	public EErrorType reverseCompute(@NonNull BigRational requiredFreq) {
		BigRational inputFreqLoc = inputFreq;
		assert inputFreqLoc != null : "The input frequency limit must be set, it is the required only possible value!";
		BigRational locMaxOutputFreq;
		locMaxOutputFreq =  maxOutputFreq;
		BigRational locMinOutputFreq;
		locMinOutputFreq =  minOutputFreq;

		// reverse computation on theoretical frequency
		if ((locMaxOutputFreq != null) && (requiredFreq.compareTo(locMaxOutputFreq) > 0)) {
			BigRational ac;
			ac = requiredFreq.divide(locMaxOutputFreq);
			ac = ac.subtract(BigRational.ONE);
			if (ac.compareTo(accuracy) > 0) {
				return EErrorType.TooFast;
			}
			requiredFreq = locMaxOutputFreq;
		} else if ((locMinOutputFreq != null) && (requiredFreq.compareTo(minOutputFreq) < 0)){
			BigRational ac;
			ac = locMinOutputFreq.divide(requiredFreq);
			ac = ac.subtract(BigRational.ONE);
			if (ac.compareTo(accuracy) > 0) {
				return EErrorType.TooSlow;
			}
			requiredFreq = locMinOutputFreq;
		}

		BigRational requiredRatio, rationalPart, resultingFreq, ac, rationalTmpRes;
		BigInteger intPart;
		EErrorType res;
		requiredRatio = requiredFreq.divide(inputFreqLoc);
		// BigInteger division truncates toward zero, which is the floor for non-negative ratios.
		// Example: ratio 27/8 gives intPart 3 and fraction 3/8.
		intPart = requiredRatio.getNumerator().divide(requiredRatio.getDenominator());
		assert(intPart != null);

		// The multiplier is not adjusted here, so an integer part outside its limits fails
		// immediately.
		if (intPart.compareTo(multiplierMin) < 0) {
			return EErrorType.TooSlow;
		}
		if (intPart.compareTo(multiplierMax) > 0) {
			return EErrorType.TooFast;
		}
		rationalPart = requiredRatio.subtract(intPart);
		assert (rationalPart.compareTo(BigRational.ONE) <= 0);
		BigInteger tmpDen;
		// A numerator above numeratorMax is replaced by numeratorMax, and the denominator is
		// scaled by the same factor and truncated. Example: 5/7 with numeratorMax 3 gives 21/5 =
		// 4, so the fraction becomes 3/4.
		if(rationalPart.getNumerator().compareTo(numeratorMax) > 0) {
			tmpDen = rationalPart.getDenominator().multiply(numeratorMax);
			assert tmpDen != null;
			tmpDen = tmpDen.divide(rationalPart.getNumerator());
			assert tmpDen != null;
			rationalPart = new BigRational(numeratorMax, tmpDen, true);
		} else if (rationalPart.getNumerator().compareTo(numeratorMin) < 0) {
			tmpDen = rationalPart.getDenominator().multiply(numeratorMin);
			assert tmpDen != null;
			// A zero numerator cannot be scaled, so numeratorMin/denominatorMax is used instead.
			// Example: 0 with numeratorMin 1 and denominatorMax 16 gives 1/16.
			tmpDen = (rationalPart.getNumerator().signum() == 0) ? denominatorMax : tmpDen.divide(rationalPart.getNumerator());
			assert tmpDen != null;
			rationalPart = new BigRational(numeratorMin, tmpDen, true);
		}
		// A denominator out of range is replaced by the nearest limit, and the numerator is scaled
		// to it, truncated and clamped to the numerator limits. Example: 3/1000 with
		// denominatorMax 100 gives 300/1000 = 0, which then becomes numeratorMin.
		if (rationalPart.getDenominator().compareTo(denominatorMax) > 0) {
			BigInteger tmpNum = rationalPart.getNumerator().multiply(denominatorMax);
			assert tmpNum != null;
			tmpNum = tmpNum.divide(rationalPart.getDenominator());
			assert tmpNum != null;
			if (tmpNum.compareTo(numeratorMin) < 0) {
				tmpNum = numeratorMin;
			} else if (tmpNum.compareTo(numeratorMax) > 0) {
				tmpNum = numeratorMax;
			}
			rationalPart = new BigRational(tmpNum, denominatorMax, true);
		} else if (rationalPart.getDenominator().compareTo(denominatorMin) < 0) {
			BigInteger tmpNum = rationalPart.getNumerator().multiply(denominatorMin);
			assert tmpNum != null;
			tmpNum = tmpNum.divide(rationalPart.getDenominator());
			assert tmpNum != null;
			if (tmpNum.compareTo(numeratorMin) < 0) {
				tmpNum = numeratorMin;
			} else if (tmpNum.compareTo(numeratorMax) > 0) {
				tmpNum = numeratorMax;
			}
			rationalPart = new BigRational(tmpNum, denominatorMin, true);
		}

		// The achieved frequency uses the fitted fraction, so truncation can make it differ from
		// the target.
		resultingFreq = inputFreqLoc.multiply(intPart);

		rationalTmpRes = inputFreqLoc.multiply(rationalPart);

		resultingFreq = resultingFreq.add(rationalTmpRes);

		// The gap is the larger value over the smaller, minus one. If it exceeds accuracy, the
		// error is TooSlow when the achieved value is above the target and TooFast otherwise.
		if (resultingFreq.compareTo(requiredFreq) > 0) {
			ac = resultingFreq.divide(requiredFreq);
			res = EErrorType.TooSlow;
		} else {
			ac = requiredFreq.divide(resultingFreq);
			res = EErrorType.TooFast;
		}
		ac = ac.subtract(BigRational.ONE);
		if (ac.compareTo(accuracy) > 0) {
			return res;
		}

		this.mul = intPart;
		// Numerator and denominator are replaced only when the fitted fraction differs in value,
		// so an equal pair written differently, such as 2/4 against 1/2, is kept.
		if (new BigRational(numerator, denominator).compareTo(rationalPart) != 0) {
			numerator = rationalPart.getNumerator();
			denominator = rationalPart.getDenominator();
		}
		this.freq = resultingFreq;

		return EErrorType.None;
	}

	@Override
	public @NonNull BigInteger getMul() {
		return mul;
	}

	@Override
	public @NonNull BigInteger getNumerator() {
		return numerator;
	}

	@Override
	public @NonNull BigInteger getDenominator() {
		return denominator;
	}

	/**
	 * The given list is sorted in place with BigRatComparator and kept by reference, so later
	 * changes to the caller's list show up here. The binary search in computeAutoWR moves to
	 * higher indices on TooSlow, so it expects this order to put higher frequencies later.
	 */
	@Override
	public void setSuitableFrequencies(
			@Nullable List<@NonNull BigRational> suitableFrequencies) {
		List<@NonNull BigRational> tmpSuitableFreqs;
		tmpSuitableFreqs = suitableFrequencies;

		if (tmpSuitableFreqs != null) {
			tmpSuitableFreqs.sort(new BigRatComparator());
		}

		this.suitableFrequencies = tmpSuitableFreqs;
	}

	/**
	 * Dropping freq makes the next computeAutoWR search for a new output instead of keeping a
	 * fixed one.
	 */
	@Override
	public void clean() {
		this.freq = null;
	}

	@Override
	public @Nullable BigRational getOutputClock() {
		return freq;
	}

	/**
	 * Returns the reachable output closest to requiredFreq while the locked factors keep their
	 * current values; freq is never changed. The target is clamped to the output limits and split
	 * as in reverseCompute, then one branch per lock pattern picks the result. Some branches also
	 * store the numerator, denominator or mul they chose.
	 */
	public @NonNull BigRational findNearFrequency(@NonNull BigRational requiredFreq,
			boolean mulLocked, boolean numLocked, boolean denomLocked) {
		BigRational inputFreqLoc = inputFreq;
		assert inputFreqLoc != null : "The input frequency limit must be set, it is the required only possible value!";

		// With every factor locked the output cannot move, so freq is returned, or the value of
		// the current factors when freq is null.
		if(mulLocked && numLocked && denomLocked) {
			return (freq != null) ? freq : inputFreqLoc.multiply(new BigRational(numerator, denominator).add(mul));
		}

		BigRational locMaxOutputFreq;
		locMaxOutputFreq =  maxOutputFreq;
		BigRational locMinOutputFreq;
		locMinOutputFreq =  minOutputFreq;

		// reverse computation on theoretical frequency
		if ((locMaxOutputFreq != null) && (requiredFreq.compareTo(locMaxOutputFreq) > 0)) {
			requiredFreq = locMaxOutputFreq;
		} else if ((locMinOutputFreq != null) && (requiredFreq.compareTo(minOutputFreq) < 0)){
			requiredFreq = locMinOutputFreq;
		}

		BigRational requiredRatio, rationalPart;
		BigInteger intPart;
		requiredRatio = requiredFreq.divide(inputFreqLoc);
		intPart = requiredRatio.getNumerator().divide(requiredRatio.getDenominator());
		rationalPart = requiredRatio.subtract(intPart);

		assert(rationalPart.compareTo(BigRational.ONE) <= 0);

		// An integer part below the multiplier limits uses the lowest multiplier with no fraction.
		// Above them it uses the highest multiplier with the largest fraction denominatorMax
		// allows. Example: denominatorMax 16 gives 15/16.
		if (intPart.compareTo(multiplierMin) < 0) {
			intPart = multiplierMin;
			rationalPart = BigRational.ZERO;
		} else if (intPart.compareTo(multiplierMax) > 0) {
			intPart = multiplierMax;
			rationalPart = new BigRational(denominatorMax.subtract(BigInteger.ONE), denominatorMax);
		}

		// fix numerator and denominator
		BigInteger tmpDen;
		// Numerator and denominator are fitted to their limits exactly as in reverseCompute.
		if(rationalPart.getNumerator().compareTo(numeratorMax) > 0) {
			tmpDen = rationalPart.getDenominator().multiply(numeratorMax);
			tmpDen = tmpDen.divide(rationalPart.getNumerator());
			rationalPart = new BigRational(numeratorMax, tmpDen, true);
		} else if (rationalPart.getNumerator().compareTo(numeratorMin) < 0) {
			tmpDen = rationalPart.getDenominator().multiply(numeratorMin);
			tmpDen = (rationalPart.getNumerator().signum() == 0) ? denominatorMax : tmpDen.divide(rationalPart.getNumerator());
			rationalPart = new BigRational(numeratorMin, tmpDen, true);
		}

		if (rationalPart.getDenominator().compareTo(denominatorMax) > 0) {
			BigInteger tmpNum = rationalPart.getNumerator().multiply(denominatorMax);
			tmpNum = tmpNum.divide(rationalPart.getDenominator());
			if (tmpNum.compareTo(numeratorMin) < 0) {
				tmpNum = numeratorMin;
			} else if (tmpNum.compareTo(numeratorMax) > 0) {
				tmpNum = numeratorMax;
			}
			rationalPart = new BigRational(tmpNum, denominatorMax, true);
		} else if (rationalPart.getDenominator().compareTo(denominatorMin) < 0) {
			BigInteger tmpNum = rationalPart.getNumerator().multiply(denominatorMin);
			tmpNum = tmpNum.divide(rationalPart.getDenominator());
			if (tmpNum.compareTo(numeratorMin) < 0) {
				tmpNum = numeratorMin;
			} else if (tmpNum.compareTo(numeratorMax) > 0) {
				tmpNum = numeratorMax;
			}
			rationalPart = new BigRational(tmpNum, denominatorMin, true);
		}

		if (!mulLocked) {
			if(numLocked && denomLocked) {
				BigRational lockedRational = new BigRational(numerator, denominator);
				// Only the multiplier can move. The difference between the wanted fraction and the
				// locked fraction, rounded half up, is added to it. Example: wanted 0.9 and locked
				// 0.2 give 0.7, which rounds to 1, so the multiplier rises by one and 0.2 is kept.
				BigInteger addition = rationalPart.subtract(lockedRational).toBigIntegerRounded(RoundingMode.HALF_UP);
				intPart = intPart.add(addition);
				if (intPart.compareTo(multiplierMin) < 0) {
					intPart = multiplierMin;
				} else if (intPart.compareTo(multiplierMax) > 0) {
					intPart = multiplierMax;
				}
				return inputFreqLoc.multiply(lockedRational.add(intPart));
			} else if (!numLocked && !denomLocked) {
				return inputFreqLoc.multiply(rationalPart.add(intPart));
			} else if (!numLocked && denomLocked) {
				// The numerator ranges from numeratorMin up to the smaller of numeratorMax and
				// denominator-1; these two endpoints give the lowest and highest outputs for this
				// multiplier.
				BigInteger maximalNumerator = (numeratorMax.compareTo(denominator) < 0) ? numeratorMax : denominator.subtract(BigInteger.ONE);
				BigRational highest = inputFreqLoc.multiply(new BigRational(maximalNumerator, denominator).add(intPart));
				BigRational lowest = inputFreqLoc.multiply(new BigRational(numeratorMin , denominator).add(intPart));
				BigRational highestAndRequiredDiff = highest.subtract(requiredFreq);
				BigRational lowestAndRequiredDiff = lowest.subtract(requiredFreq);
				// A negative product of the two differences means the target lies strictly between
				// the endpoints. The numerator is then scaled to the locked denominator, truncated
				// and clamped, and this branch stores numerator and mul in the fields.
				if (highestAndRequiredDiff.multiply(lowestAndRequiredDiff).compareTo(BigRational.ZERO) < 0) {
					BigInteger tmpNum = rationalPart.getNumerator().multiply(denominator);
					tmpNum = tmpNum.divide(rationalPart.getDenominator());
					if (tmpNum.compareTo(numeratorMin) < 0) {
						tmpNum = numeratorMin;
					} else if (tmpNum.compareTo(numeratorMax) > 0) {
						tmpNum = numeratorMax;
					}
					rationalPart = new BigRational(tmpNum, denominator, true);
					this.numerator = tmpNum;
					this.mul = intPart;
					return inputFreqLoc.multiply(rationalPart.add(intPart));
				} else if (highestAndRequiredDiff.abs().compareTo(lowestAndRequiredDiff.abs()) < 0 ) {
					return highest;
				} else {
					return lowest;
				}
			} else {
				// With the numerator locked, the fraction is largest at the smallest denominator
				// that keeps it below one (denominatorMin, or numerator+1) and smallest at
				// denominatorMax. upper is the next multiplier with that smallest fraction.
				BigInteger minimalDenominator = (denominatorMin.compareTo(numerator) > 0) ? denominatorMin : numerator.add(BigInteger.ONE);
				BigRational upper = inputFreqLoc.multiply(new BigRational(numerator, denominatorMax).add(intPart.add(BigInteger.ONE)));
				BigRational highest = inputFreqLoc.multiply(new BigRational(numerator, minimalDenominator).add(intPart));
				BigRational lowest = inputFreqLoc.multiply(new BigRational(numerator, denominatorMax).add(intPart));
				BigRational highestAndRequiredDiff = highest.subtract(requiredFreq);
				BigRational lowestAndRequiredDiff = lowest.subtract(requiredFreq);
				// When the target is inside the range, the denominator is solved as numerator
				// divided by the wanted fraction, truncated and clamped, and it is stored together
				// with mul.
				if (highestAndRequiredDiff.multiply(lowestAndRequiredDiff).compareTo(BigRational.ZERO) < 0) {
					tmpDen = rationalPart.getDenominator().multiply(numerator);
					tmpDen = tmpDen.divide(rationalPart.getNumerator());
					if (tmpDen.compareTo(denominatorMin) < 0) {
						tmpDen = denominatorMin;
					} else if (tmpDen.compareTo(denominatorMax) > 0) {
						tmpDen = denominatorMax;
					}
					rationalPart = new BigRational(numerator, tmpDen, true);
					this.denominator = tmpDen;
					this.mul = intPart;
					return inputFreqLoc.multiply(rationalPart.add(intPart));
				} else if (highestAndRequiredDiff.abs().compareTo(lowestAndRequiredDiff.abs()) < 0 ) {
					// When highest is nearer, the next multiplier with its smallest fraction is
					// checked as well, since it may land closer to the target.
					if (upper.subtract(requiredFreq).abs().compareTo(highestAndRequiredDiff.abs()) < 0) {
						return upper;
					}
					return highest;
				} else {
					return lowest;
				}
			}
		}

		// Multiplier locked, fraction free. Equal integer parts use the fitted fraction. A lower
		// wanted integer part can only give mul with no fraction. A higher one gives mul plus a
		// fraction just below one.
		if (!numLocked && !denomLocked) {
			int comparison = intPart.compareTo(mul);
			if (comparison == 0) {
				return inputFreqLoc.multiply(rationalPart.add(mul));
			} else if (comparison < 0) {
				return inputFreqLoc.multiply(mul);
			} else {
				// Example: numeratorMax 8 and denominatorMax 16 give 7/8; denominatorMax 4 with
				// the same numeratorMax gives 3/4.
				if (denominatorMax.compareTo(numeratorMax) > 0) {
					rationalPart = new BigRational(numeratorMax.subtract(BigInteger.ONE), numeratorMax);
				} else {
					rationalPart = new BigRational(denominatorMax.subtract(BigInteger.ONE), denominatorMax);
				}
				return inputFreqLoc.multiply(rationalPart.add(mul));
			}
		} else if (!numLocked && denomLocked) {
			// Same endpoint and interpolation logic as the unlocked-multiplier case, but around
			// the locked mul; only the numerator field is stored.
			BigInteger maximalNumerator = (numeratorMax.compareTo(denominator) < 0) ? numeratorMax : denominator.subtract(BigInteger.ONE);
			BigRational highest = inputFreqLoc.multiply(new BigRational(maximalNumerator, denominator).add(mul));
			BigRational lowest = inputFreqLoc.multiply(new BigRational(numeratorMin , denominator).add(mul));
			BigRational highestAndRequiredDiff = highest.subtract(requiredFreq);
			BigRational lowestAndRequiredDiff = lowest.subtract(requiredFreq);
			if (highestAndRequiredDiff.multiply(lowestAndRequiredDiff).compareTo(BigRational.ZERO) < 0) {
				BigInteger tmpNum = rationalPart.getNumerator().multiply(denominator);
				tmpNum = tmpNum.divide(rationalPart.getDenominator());
				if (tmpNum.compareTo(numeratorMin) < 0) {
					tmpNum = numeratorMin;
				} else if (tmpNum.compareTo(numeratorMax) > 0) {
					tmpNum = numeratorMax;
				}
				rationalPart = new BigRational(tmpNum, denominator, true);
				this.numerator = tmpNum;
				return inputFreqLoc.multiply(rationalPart.add(mul));
			} else if (highestAndRequiredDiff.abs().compareTo(lowestAndRequiredDiff.abs()) < 0 ) {
				return highest;
			} else {
				return lowest;
			}
		} else {
			// Numerator locked: the same logic as the unlocked-multiplier case, without the
			// next-multiplier check, and only the denominator field is stored.
			BigInteger minimalDenominator = (denominatorMin.compareTo(numerator) > 0) ? denominatorMin : numerator.add(BigInteger.ONE);
			BigRational highest = inputFreqLoc.multiply(new BigRational(numerator, minimalDenominator).add(mul));
			BigRational lowest = inputFreqLoc.multiply(new BigRational(numerator, denominatorMax).add(mul));
			BigRational highestAndRequiredDiff = highest.subtract(requiredFreq);
			BigRational lowestAndRequiredDiff = lowest.subtract(requiredFreq);
			if (highestAndRequiredDiff.multiply(lowestAndRequiredDiff).compareTo(BigRational.ZERO) < 0) {
				tmpDen = rationalPart.getDenominator().multiply(numerator);
				tmpDen = tmpDen.divide(rationalPart.getNumerator());
				if (tmpDen.compareTo(denominatorMin) < 0) {
					tmpDen = denominatorMin;
				} else if (tmpDen.compareTo(denominatorMax) > 0) {
					tmpDen = denominatorMax;
				}
				rationalPart = new BigRational(numerator, tmpDen, true);
				this.denominator = tmpDen;
				return inputFreqLoc.multiply(rationalPart.add(mul));
			} else if (highestAndRequiredDiff.abs().compareTo(lowestAndRequiredDiff.abs()) < 0 ) {
				return highest;
			} else {
				return lowest;
			}
		}
	}

}
